/*
 * Works out where the application keeps its files and exposes those paths. init must be called
 * before anything else: it resolves the per-platform application folder, creates it if missing,
 * and derives the launcher jar and bundled Java 8 paths beneath it, none of which it creates.
 * prepareJavaRuntimeInstallation creates the runtime folders on demand, and the getters for the
 * application, launcher and runtime folders run Util.checkFolder on each call and throw a
 * RuntimeException when it fails. getJavaExecutablePath falls back to the running JVM's own java
 * when no downloaded runtime is present.
 */
package fr.quavivo.bootstrap.file;

import fr.quavivo.bootstrap.utils.Constants;
import fr.quavivo.bootstrap.utils.OperatingSystem;
import fr.quavivo.bootstrap.utils.Util;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.File;

public class FileManager
{
    private static final Logger LOGGER = Logger.getLogger("FileManager");

    private File appFolder;
    private File launcherFolder;
    private File launcherFile;
    private File runtimeFolder;
    private File javaRuntimeFolder;
    private File javaExecutable;

    public void init()
    {
        LOGGER.info("Initialising file manager...");

        // A false result from mkdirs turns into a RuntimeException naming the absolute path, which
        // stops the whole bootstrap.
        this.appFolder = this.resolveAppFolderPath();
        if (!this.appFolder.exists())
        {
            if (!this.appFolder.mkdirs())
                throw new RuntimeException("Couldn't create application folder: " + this.appFolder.getAbsolutePath());
        }

        // These are only paths here; the launcher and runtime folders are not created by init.
        this.launcherFolder = new File(this.appFolder, "launcher");
        this.launcherFile = new File(this.launcherFolder, "launcher.jar");

        this.runtimeFolder = new File(this.appFolder, "runtimes");
        this.javaRuntimeFolder = new File(this.runtimeFolder, "java-8");
        // For example, on Windows this gives <app folder>/runtimes/java-8/bin/java.exe.
        this.javaExecutable = this.resolveJavaExecutablePath(this.javaRuntimeFolder);

        LOGGER.info("File manager initialised");
        LOGGER.info("Runtime folder: {}", this.runtimeFolder.getAbsolutePath());
        LOGGER.info("Java 8 runtime: {}", this.javaRuntimeFolder.getAbsolutePath());
    }

    /**
     * Windows and macOS are matched explicitly; the default branch covers every other platform
     * value, not just Linux, and environment variables are only used when they are set.
     */
    private File resolveAppFolderPath()
    {
        switch (OperatingSystem.getCurrentPlatform())
        {
            case WINDOWS:
                // Windows: %APPDATA%\BonkersLauncher
                var appData = System.getenv("APPDATA");
                if (appData != null)
                    return new File(appData, Constants.APP_FOLDER);
                else
                    return new File(System.getProperty("user.home"), "AppData/Roaming/" + Constants.APP_FOLDER);

            case MACOS:
                // macOS: ~/Library/Application Support/BonkersLauncher
                return new File(System.getProperty("user.home"), "Library/Application Support/" + Constants.APP_FOLDER);

            default:
                // Linux: ~/.local/share/BonkersLauncher
                var xdgDataHome = System.getenv("XDG_DATA_HOME");
                if (xdgDataHome != null)
                    return new File(xdgDataHome, Constants.APP_FOLDER);
                else
                    return new File(System.getProperty("user.home"), ".local/share/" + Constants.APP_FOLDER);
        }
    }

    /**
     * Only WINDOWS gets the .exe suffix; every other platform uses a plain java binary.
     */
    private File resolveJavaExecutablePath(File javaFolder)
    {
        return switch (OperatingSystem.getCurrentPlatform())
        {
            case WINDOWS -> new File(javaFolder, "bin" + File.separator + "java.exe");
            default -> new File(javaFolder, "bin" + File.separator + "java");
        };
    }

    /**
     * Needs both existence and execute permission, whereas getJavaExecutablePath only checks
     * existence.
     */
    public boolean isJavaRuntimeInstalled()
    {
        return this.javaExecutable.exists() && this.javaExecutable.canExecute();
    }

    /**
     * Without a downloaded runtime this returns <java.home>/bin/java (java.exe on Windows), the
     * JVM currently running the bootstrap.
     */
    public String getJavaExecutablePath()
    {
        if (this.javaExecutable.exists())
        {
            LOGGER.info("Using downloaded Java runtime: {}", this.javaExecutable.getAbsolutePath());
            return this.javaExecutable.getAbsolutePath();
        }

        LOGGER.warn("Downloaded Java runtime not found, falling back to system Java");
        return System.getProperty("java.home") +
                File.separator + "bin" +
                File.separator + (OperatingSystem.getCurrentPlatform() == OperatingSystem.WINDOWS ? "java.exe" : "java");
    }

    /**
     * Existing folders are left untouched; a folder that cannot be created aborts with a
     * RuntimeException naming its path.
     */
    public void prepareJavaRuntimeInstallation()
    {
        if (!this.runtimeFolder.exists())
        {
            if (!this.runtimeFolder.mkdirs())
                throw new RuntimeException("Couldn't create runtime folder: " + this.runtimeFolder.getAbsolutePath());
        }

        if (!this.javaRuntimeFolder.exists())
        {
            if (!this.javaRuntimeFolder.mkdirs())
                throw new RuntimeException("Couldn't create Java runtime folder: " + this.javaRuntimeFolder.getAbsolutePath());
        }
    }

//region Getters
    public File getAppFolder()
    {
        // Util.checkFolder runs on every call, so this getter can throw even after init succeeded.
        if (!Util.checkFolder(this.appFolder))
            throw new RuntimeException("Couldn't get application folder");
        return this.appFolder;
    }

    public File getLauncherFolder()
    {
        if (!Util.checkFolder(this.launcherFolder))
            throw new RuntimeException("Couldn't get launcher folder");
        return this.launcherFolder;
    }

    /**
     * Unlike the folder getters, this and the Java runtime getters return the stored File with no
     * check.
     */
    public File getLauncherFile() { return this.launcherFile; }

    public File getRuntimeFolder()
    {
        if (!Util.checkFolder(this.runtimeFolder))
            throw new RuntimeException("Couldn't get runtime folder");
        return this.runtimeFolder;
    }

    public File getJavaRuntimeFolder() { return this.javaRuntimeFolder; }

    public File getJavaExecutable() { return this.javaExecutable; }
//endregion
}
