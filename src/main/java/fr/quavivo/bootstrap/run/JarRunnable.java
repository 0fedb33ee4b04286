/*
 * Builds and starts the child process that runs the launcher. The constructor fixes everything up
 * front: the working directory is the launcher folder, stderr is merged into stdout, the output
 * goes to the bootstrap's own console, and the command line is computed once from the FileManager.
 * run only logs and starts that prepared command, returning the live Process for the caller to
 * watch.
 */
package fr.quavivo.bootstrap.run;

import fr.quavivo.bootstrap.file.FileManager;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JarRunnable
{
    private static final Logger logger = Logger.getLogger(JarRunnable.class);

    private final ProcessBuilder processBuilder;

    public JarRunnable(FileManager fileManager)
    {
        this.processBuilder = new ProcessBuilder();
        this.processBuilder.directory(fileManager.getLauncherFolder());
        this.processBuilder.redirectErrorStream(true);
        this.processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        this.processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);

        this.processBuilder.command(this.buildCommand(fileManager));
    }

    private List<String> buildCommand(FileManager fileManager)
    {
        final List<String> command = new ArrayList<>();

        // The Java executable is either the downloaded runtime or the running JVM's java, as
        // chosen by FileManager.
        command.add(fileManager.getJavaExecutablePath());

        final String classpath = this.buildClasspath(fileManager);
        // With a classpath the main class is named explicitly; the -jar form would rely on the
        // jar's manifest instead.
        if (!classpath.isEmpty())
        {
            command.add("-cp");
            command.add(classpath);
            command.add("fr.quavivo.launcher.Main");
        }
        else
        {
            command.add("-jar");
            command.add(fileManager.getLauncherFile().getAbsolutePath());
        }

        return command;
    }

    private String buildClasspath(FileManager fileManager)
    {
        final var classpath = new StringBuilder();

        classpath.append(fileManager.getLauncherFile().getAbsolutePath());

        var libFolder = new File(fileManager.getLauncherFolder(), "libraries");
        if (libFolder.exists() && libFolder.isDirectory())
        {
            // Only .jar files in launcher/libraries are added; listFiles returns null on an I/O
            // error, which leaves just the launcher jar.
            File[] libraries = libFolder.listFiles((dir, name) -> name.endsWith(".jar"));
            if (libraries != null)
            {
                for (File lib : libraries)
                {
                    // The separator is ";" when os.name contains "win", otherwise ":", e.g.
                    // <launcher.jar>;<lib.jar> on Windows.
                    String separator = System.getProperty("os.name").toLowerCase().contains("win") ? ";" : ":";
                    classpath.append(separator).append(lib.getAbsolutePath());
                }
            }
        }

        return classpath.toString();
    }

    public Process run() throws IOException
    {
        logger.info("Starting process with command: ", this.processBuilder.command());

        // Throws IOException if the executable cannot be started; a process that starts and then
        // dies is left for the caller to detect.
        return this.processBuilder.start();
    }
}
