/*
 * Brings the runtime and the download folders up to date: start fetches and unpacks a Java runtime
 * only after setNeedJavaUpdate(true), then has every added DownloadManager download. The runtime
 * comes as a zip named for the current platform, saved as java-8.zip in the runtime folder,
 * unpacked into the Java runtime folder and deleted once java is marked executable. Any
 * IOException stops start at once, so later managers do not run.
 */
package fr.quavivo.bootstrap.updater;

import fr.quavivo.bootstrap.file.FileManager;
import fr.quavivo.bootstrap.utils.Constants;
import fr.quavivo.bootstrap.utils.OperatingSystem;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

/**
 * Downloads the Java runtime when it is needed, then runs each added DownloadManager in the order
 * added.
 */
public class Updater
{
    private static final Logger LOGGER = Logger.getLogger(Updater.class);

    private final FileManager fileManager;
    private final List<DownloadManager> jobs = new ArrayList<>();
    private boolean needJavaUpdate;

    public Updater(FileManager fileManager)
    {
        this.fileManager = fileManager;
    }

    public void setNeedJavaUpdate(boolean needJavaUpdate) { this.needJavaUpdate = needJavaUpdate; }

    public void addJobToDownload(DownloadManager manager) { this.jobs.add(manager); }

    /**
     * Runs on the updater thread. javaStep hears the Java download's steps, such as 42% and then
     * extracting.
     */
    public void start(Consumer<String> javaStep) throws IOException
    {
        if (this.needJavaUpdate)
            this.downloadJava(javaStep);

        for (var manager : this.jobs)
            manager.download();
    }

    private void downloadJava(Consumer<String> javaStep) throws IOException
    {
        this.fileManager.prepareJavaRuntimeInstallation();
        var javaFolder = this.fileManager.getJavaRuntimeFolder();
        // The platform name is lower-cased, so on Linux this ends in
        // /api/v1/bootstrap/java/linux.zip.
        var url = Constants.DOWNLOAD_SERVER + "/api/v1/bootstrap/java/" + OperatingSystem.getCurrentPlatform().name().toLowerCase() + ".zip";
        LOGGER.info("Downloading Java runtime from {}", url);

        var connection = DownloadManager.connect(url);
        // This is -1 when the server sends no length; the total > 0 test below then skips
        // percentages and never divides by zero.
        var total = connection.getContentLengthLong();
        var archive = new File(this.fileManager.getRuntimeFolder(), "java-8.zip");
        try (var in = connection.getInputStream(); var out = new FileOutputStream(archive))
        {
            var buffer = new byte[8192];
            long done = 0;
            // Set below any real percent so the first chunk always reports; after that a step is
            // sent only when the whole percent changes, e.g. 20000 bytes read in full 8192-byte
            // chunks give 40%, 81%, then 100%.
            long shown = -1;
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0 && done * 100 / total != shown)
                {
                    shown = done * 100 / total;
                    javaStep.accept(shown + "%");
                }
            }
        }

        javaStep.accept("extracting");
        try (var zip = new ZipFile(archive))
        {
            for (var entry : zip.stream().toList())
            {
                var target = new File(javaFolder, entry.getName());
                if (entry.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                // A zip need not hold folder entries (UpdaterTest's has only bin/java and
                // jre/lib/ext/jfxrt.jar), so each file's parent folders are made here.
                target.getParentFile().mkdirs();
                try (var in = zip.getInputStream(entry))
                {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        // Files.copy leaves the extracted files with default permissions, so java is marked
        // runnable here.
        this.fileManager.getJavaExecutable().setExecutable(true);
        Files.delete(archive.toPath());
        LOGGER.info("Java runtime installed in {}", javaFolder);
    }
}
