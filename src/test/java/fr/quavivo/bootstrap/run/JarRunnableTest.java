/*
 * Checks that JarRunnable starts the launcher jar in the launcher folder, with a classpath of that
 * jar followed by the jars under libraries.
 */
package fr.quavivo.bootstrap.run;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.quavivo.bootstrap.TestHome;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

class JarRunnableTest
{
    @Test
    void launcherRunsInItsFolderWithItsJarBeforeTheLibraries() throws Exception
    {
        var fileManager = TestHome.freshFileManager();
        var launcherFolder = fileManager.getLauncherFolder();
        // The launcher jar holds only the compiled test Main, copied from the test classpath.
        try (var jar = new JarOutputStream(new FileOutputStream(fileManager.getLauncherFile()));
             var main = JarRunnableTest.class.getResourceAsStream("/fr/quavivo/launcher/Main.class"))
        {
            jar.putNextEntry(new JarEntry("fr/quavivo/launcher/Main.class"));
            main.transferTo(jar);
        }
        var library = new File(launcherFolder, "libraries/a.jar");
        library.getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(library)).close();

        var process = new JarRunnable(fileManager).run();

        assertEquals(0, process.waitFor());
        // Compared as one exact string, so the order and the platform's path separator both count;
        // finding mark.txt in launcherFolder shows the working folder.
        assertEquals(fileManager.getLauncherFile().getAbsolutePath() + File.pathSeparator + library.getAbsolutePath(),
                Files.readString(new File(launcherFolder, "mark.txt").toPath()));
    }
}
