package fr.quavivo.bootstrap.updater;

/**
 * Hears how a DownloadManager's job goes. Calls come from the updater thread.
 */
public interface DownloadListener
{
    void onDownloadJobStarted(DownloadJob job);

    /**
     * Called after each fetched file, with how far the job is, such as 1/2.
     */
    void onDownloadProgress(DownloadJob job, String info);

    void onDownloadJobFinished(DownloadJob job);
}
