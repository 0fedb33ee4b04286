package fr.quavivo.bootstrap.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide counters held in static state; nothing here resets them, so values carry over from
 * one download to the next.
 */
public class ProgressBarHelper {

    public static AtomicLong downloadedFiles = new AtomicLong();

    private static AtomicLong downloadedBytes = new AtomicLong(0);
    private static AtomicLong totalBytesToDownload = new AtomicLong(0);

    private static long totalFilesNeedToDownload = 0;

    /**
     * Increment the number of downloaded files.
     */
    public static void incrementDownloadedFiles() {
        downloadedFiles.incrementAndGet();
    }

    /**
     * Get the number of downloaded files.
     *
     * @return The number of downloaded files.
     */
    public static long getDownloadedFiles() {
        return downloadedFiles.get();
    }

    /**
     * Get the number of files that will be downloaded.
     *
     * @return The number of files that will be downloaded.
     */
    public static long getTotalFilesNeedToDownload() {
        return totalFilesNeedToDownload;
    }

    /**
     * Increment the number of files that will be downloaded.
     */
    public static void incrementTotalFilesNeedToDownload() {
        totalFilesNeedToDownload++;
    }

    /**
     * Increment the number of downloaded bytes.
     *
     * @param bytes The number of bytes downloaded.
     */
    public static void incrementDownloadedBytes(long bytes) {
        // The value is added as given, so a negative argument lowers the total.
        downloadedBytes.addAndGet(bytes);
    }

    /**
     * Get the number of downloaded bytes.
     *
     * @return The number of downloaded bytes.
     */
    public static long getDownloadedBytes() {
        return downloadedBytes.get();
    }

    /**
     * Set the total bytes to download.
     *
     * @param totalBytes The total bytes to download.
     */
    public static void setTotalBytesToDownload(long totalBytes) {
        // Replaces the total only; the downloaded byte count is left as it is.
        totalBytesToDownload.set(totalBytes);
    }

    /**
     * Get the total bytes to download.
     *
     * @return The total bytes to download.
     */
    public static long getTotalBytesToDownload() {
        return totalBytesToDownload.get();
    }
}
