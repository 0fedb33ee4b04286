/*
 * Fetches and parses the instance.json at url, then downloads into folder, in listing order, just
 * the listed files that are missing or whose SHA-1 differs, hashing each one as it is written. The
 * outdated files' count and listed sizes go into ProgressBarHelper's static totals before any
 * fetch, and each fetched file bumps its downloaded counters before the listener is told. The
 * listener hears started, one progress call per fetched file, then finished; an IOException ends
 * the run without finished.
 */
package fr.quavivo.bootstrap.updater;

import com.google.gson.Gson;
import fr.quavivo.bootstrap.utils.ProgressBarHelper;
import fr.quavivo.bootstrap.utils.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Brings a folder up to date with the files that an instance.json lists. A file whose copy has the
 * listed SHA-1 is not fetched again.
 */
public class DownloadManager
{
    private static final Logger LOGGER = Logger.getLogger(DownloadManager.class);

    private final String url;
    private final DownloadJob job;
    private final File folder;

    public DownloadManager(String url, DownloadJob job, File folder)
    {
        this.url = url;
        this.job = job;
        this.folder = folder;
    }

    public void download() throws IOException
    {
        Instance instance;
        // A non-200 reply for the listing throws before any file is checked; the reader is closed
        // once Gson has read it.
        try (var reader = new InputStreamReader(connect(this.url).getInputStream(), StandardCharsets.UTF_8))
        {
            instance = new Gson().fromJson(reader, Instance.class);
        }

        final List<InstanceFile> outdated = new ArrayList<>();
        for (var file : instance.files)
        {
            var target = new File(this.folder, file.path);
            // A missing target short-circuits before any stream is opened; otherwise the whole
            // file is hashed into a null stream, and the case-insensitive compare accepts upper-
            // or lower-case hex in the listing.
            if (!target.isFile() || !file.sha1.equalsIgnoreCase(sha1(new FileInputStream(target), OutputStream.nullOutputStream())))
            {
                outdated.add(file);
                ProgressBarHelper.incrementTotalFilesNeedToDownload();
                // The totals are added to and never reset here, so managers run one after another
                // add up to the work of all of them.
                ProgressBarHelper.setTotalBytesToDownload(ProgressBarHelper.getTotalBytesToDownload() + file.size);
            }
        }
        LOGGER.info("{} of {} files to download into {}", outdated.size(), instance.files.size(), this.folder);

        var listener = this.job.getListener();
        listener.onDownloadJobStarted(this.job);
        for (int i = 0; i < outdated.size(); i++)
        {
            var file = outdated.get(i);
            // file.url is resolved against the listing's URL, so ../files/launcher.jar listed at
            // /json/instance.json gives /files/launcher.jar on the same server, while an absolute
            // URL stays as it is.
            var fileUrl = URI.create(this.url).resolve(file.url).toString();
            var target = new File(this.folder, file.path);
            target.getParentFile().mkdirs();

            // The body is written to the target and hashed in one pass, so the check below comes
            // after the file is on disk.
            String sha1 = sha1(connect(fileUrl).getInputStream(), new FileOutputStream(target));
            if (!file.sha1.equalsIgnoreCase(sha1))
                throw new IOException("SHA-1 mismatch for " + fileUrl + ": expected " + file.sha1 + ", got " + sha1);

            ProgressBarHelper.incrementDownloadedFiles();
            ProgressBarHelper.incrementDownloadedBytes(target.length());
            listener.onDownloadProgress(this.job, (i + 1) + "/" + outdated.size());
        }
        listener.onDownloadJobFinished(this.job);
    }

    /**
     * Opens a GET request; any status other than 200 is an IOException.
     */
    static HttpURLConnection connect(String url) throws IOException
    {
        var connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        var status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK)
            throw new IOException("Download of " + url + " failed with HTTP status " + status);
        return connection;
    }

    /**
     * Copies in to out, closing both, and gives the SHA-1 of what passed, in hex.
     */
    private static String sha1(InputStream in, OutputStream out) throws IOException
    {
        MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
        // Both streams are try resources, and closing the DigestOutputStream closes out, so in and
        // out are closed even when the copy fails.
        try (in; var digestOut = new DigestOutputStream(out, digest))
        {
            in.transferTo(digestOut);
        }
        return HexFormat.of().formatHex(digest.digest());
    }

    /**
     * Gson fills these fields by name from JSON shaped as {"files": [{"path", "url", "size",
     * "sha1"}]}; size only feeds the progress total and is never checked.
     */
    private static class Instance
    {
        List<InstanceFile> files;
    }

    private static class InstanceFile
    {
        String path;
        String url;
        long size;
        String sha1;
    }
}
