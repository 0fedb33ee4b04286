package fr.quavivo.bootstrap.utils;

import fr.quavivo.bootstrap.file.FileManager;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.File;

/**
 * The check for Java environment that the launcher requires.
 *
 */
public class JavaChecker {

    private static final Logger LOGGER = Logger.getLogger("JavaChecker");
    private final FileManager fileManager;

    /**
     * Create a new Java checker.
     *
     * @param fileManager The file manager.
     */
    public JavaChecker(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    /**
     * Checks whether the Java binary, Java folder and JavaFX libraries exist.
     *
     * @return True if the Java binary and JavaFX libraries exist, false otherwise.
     */
    public boolean check() {
        // Both checks run before being combined, so each one logs its own result even when the
        // first one fails.
        boolean javaInstalled = checkJavaInstallation();
        boolean javaFXValid = isJavaFXValid();
        boolean javaValid = javaInstalled && javaFXValid;

        // ANSI green or red escape codes wrap the status, and only javaInstalled decides which one
        // is shown.
        LOGGER.info("Java Installation: ", javaInstalled ? Logger.colored("OK", "\u001B[32m") : Logger.colored("NO", "\u001B[31m"));

        return javaValid;
    }

    /**
     * Check whether the Java binary exists.
     *
     * @return True if OK, false otherwise.
     */
    private boolean checkJavaInstallation() {
        File javaFolder = fileManager.getJavaRuntimeFolder();
        File jreFolder = new File(javaFolder, "jre");

        // A missing jre folder, or one that is not a directory, fails early, before the executable
        // is looked up.
        if (!(jreFolder.exists() && jreFolder.isDirectory())) {
            LOGGER.error("Java folder doesn't exist or isn't a directory");
            return false;
        }

        // The executable path comes from FileManager, not from jreFolder, so this check does not
        // assume it lies inside jre.
        File javaBinary = fileManager.getJavaExecutable();
        boolean javaBinaryExists = javaBinary.exists();

        if (javaBinaryExists) {
            LOGGER.info("Java binary found at: " + javaBinary.getAbsolutePath());
        } else {
            LOGGER.error("Java binary not found at: " + javaBinary.getAbsolutePath());
        }

        return javaBinaryExists;
    }

    /**
     * Check whether the JavaFX libraries for the Java installation version exists.
     *
     * @return True if OK, false otherwise.
     */
    private boolean isJavaFXValid() {
        File javaFolder = fileManager.getJavaRuntimeFolder();
        File jreFolder = new File(javaFolder, "jre");

        // This returns false without logging, because checkJavaInstallation already logs the
        // missing folder.
        if (!(jreFolder.exists() && jreFolder.isDirectory())) {
            return false;
        }

        // JavaFX is looked up at <jre>/lib/ext/jfxrt.jar.
        boolean javaFXExists = false;

        File jfxrtJar = new File(jreFolder, "lib" + File.separator + "ext" + File.separator + "jfxrt.jar");
        // isFile rejects a directory that happens to be named jfxrt.jar.
        if (jfxrtJar.exists() && jfxrtJar.isFile()) {
            LOGGER.info("JavaFX found at: " + jfxrtJar.getAbsolutePath());
            javaFXExists = true;
        }

        return javaFXExists;
    }
}
