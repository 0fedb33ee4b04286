package fr.quavivo.bootstrap.utils;

/**
 * Holds values shared across the bootstrap; only the download server is read from configuration,
 * the system property bootstrap.server, once at start.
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
     * The origin of every download
     */
    public static final String DOWNLOAD_SERVER = System.getProperty("bootstrap.server", "https://downloads.example");

    /**
     * The URL of the launcher's instance.json
     */
    public static final String LAUNCHER_URL = DOWNLOAD_SERVER + "/api/v1/bootstrap/json/instance.json";
}
