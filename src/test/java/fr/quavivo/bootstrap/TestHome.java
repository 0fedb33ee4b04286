/*
 * Gives each test a FileManager on an empty app folder, deleting whatever earlier tests left there
 * before init runs.
 */
package fr.quavivo.bootstrap;

import fr.quavivo.bootstrap.file.FileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public class TestHome
{
    /**
     * A FileManager on an emptied BonkersLauncher folder, under the XDG_DATA_HOME that Surefire
     * points into target/.
     */
    public static FileManager freshFileManager() throws IOException
    {
        var appFolder = Path.of(System.getenv("XDG_DATA_HOME"), "BonkersLauncher");
        if (Files.exists(appFolder))
        {
            try (var walk = Files.walk(appFolder))
            {
                // Reverse order puts children before their parents, so each folder is already
                // empty when it is deleted.
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        var fileManager = new FileManager();
        fileManager.init();
        return fileManager;
    }
}
