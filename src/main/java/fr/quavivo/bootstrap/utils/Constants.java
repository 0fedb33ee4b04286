package fr.quavivo.bootstrap.utils;

/**
 * Holds fixed values shared across the bootstrap; none of them is read from configuration at run
 * time.
 */
public class Constants {

    /**
     * The name of the application
     */
    public static final String APP_NAME = "Bonkers";

    /**
     * The version of the application
     */
    public static final String APP_VERSION = "1.0.0";

    /**
     * The folder name for the application
     */
    public static final String APP_FOLDER = "BonkersLauncher";

    /**
     * The URL of the minecraft instance
     */
    public static final String LAUNCHER_URL = "https://launcher.example/api/v1/bootstrap/json/instance.json";
}
