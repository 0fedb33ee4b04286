package fr.quavivo.bootstrap.utils;

public enum OperatingSystem {
    WINDOWS,
    MACOS,
    LINUX;

    /**
     * Reads os.name; every platform other than Windows and macOS counts as Linux.
     *
     * @return The platform the bootstrap runs on.
     */
    public static OperatingSystem getCurrentPlatform() {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("win")) {
            return WINDOWS;
        }
        if (osName.contains("mac")) {
            return MACOS;
        }
        return LINUX;
    }
}
