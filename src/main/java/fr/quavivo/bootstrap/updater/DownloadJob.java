package fr.quavivo.bootstrap.updater;

/**
 * Names a download, for the status line, and the listener that follows it.
 */
public class DownloadJob
{
    private final String name;
    private final String prefix;
    private final DownloadListener listener;

    public DownloadJob(String name, String prefix, DownloadListener listener)
    {
        this.name = name;
        this.prefix = prefix;
        this.listener = listener;
    }

    public String getName() { return this.name; }
    public String getPrefix() { return this.prefix; }
    public DownloadListener getListener() { return this.listener; }
}
