package fr.quavivo.bootstrap.utils;

import java.io.File;

public class Util {

    /**
     * Create the folder when it is missing.
     *
     * @param folder The folder.
     * @return True if the folder is a directory now, false otherwise.
     */
    public static boolean checkFolder(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.isDirectory();
    }

    /**
     * Scale a value from the range 0..total to the range 0..max.
     *
     * @param value The value.
     * @param total The total the value is part of.
     * @param max   The new maximum.
     * @return value * max / total.
     */
    public static int crossMult(int value, int total, int max) {
        return value * max / total;
    }
}
