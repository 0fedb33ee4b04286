/*
 * Runs DownloadManager against a local HttpServer that serves the bodies in served, records every
 * requested path and answers 404 for any other path. The tests check what is fetched on a first
 * run, an up-to-date run and after a file changes, what the listener hears, and that a missing
 * instance.json or a body with the wrong hash is an IOException.
 */
package fr.quavivo.bootstrap.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadManagerTest
{
    /**
     * Maps request path to body; requests and heard keep what the server was asked for and what
     * the listener was told, in order.
     */
    private final Map<String, String> served = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private final DownloadJob job = new DownloadJob("launcher", "", new DownloadListener()
    {
        public void onDownloadJobStarted(DownloadJob job) { heard.add("started"); }
        public void onDownloadProgress(DownloadJob job, String info) { heard.add(info); }
        public void onDownloadJobFinished(DownloadJob job) { heard.add("finished"); }
    });
    private HttpServer server;

    @TempDir
    File folder;

    @BeforeEach
    void serve() throws IOException
    {
        // Port 0 lets the system pick a free port, which url reads back.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange ->
        {
            var body = this.served.get(exchange.getRequestURI().getPath());
            this.requests.add(exchange.getRequestURI().getPath());
            // A length of -1 sends no body; for a 200 the string's char count is its byte count
            // because the bodies here are ASCII.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
            if (body != null)
                exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        this.server.start();
    }

    @AfterEach
    void stop() { this.server.stop(0); }

    private String url(String path) { return "http://127.0.0.1:" + this.server.getAddress().getPort() + path; }

    /**
     * Builds one instance.json entry whose size and sha1 are those of content, so the manager
     * accepts exactly that body.
     */
    private static String entry(String path, String url, String content) throws Exception
    {
        var sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(content.getBytes()));
        return "{\"path\": \"" + path + "\", \"url\": \"" + url + "\", \"size\": " + content.length() + ", \"sha1\": \"" + sha1 + "\"}";
    }

    @Test
    void missingOrChangedFilesAreFetchedAndTheListenerHearsIt() throws Exception
    {
        // One URL is relative and one absolute, so both ways file.url is resolved get fetched.
        this.served.put("/json/instance.json", "{\"files\": [" + entry("launcher.jar", "../files/launcher.jar", "one") + ", "
                + entry("libraries/a.jar", this.url("/files/libraries/a.jar"), "two") + "]}");
        this.served.put("/files/launcher.jar", "one");
        this.served.put("/files/libraries/a.jar", "two");
        var manager = new DownloadManager(this.url("/json/instance.json"), this.job, this.folder);

        manager.download();
        assertEquals("one", Files.readString(new File(this.folder, "launcher.jar").toPath()));
        assertEquals("two", Files.readString(new File(this.folder, "libraries/a.jar").toPath()));
        assertEquals(List.of("started", "1/2", "2/2", "finished"), this.heard);

        // Both files now match their hashes, so a second run only reads the listing.
        this.requests.clear();
        manager.download();
        assertEquals(List.of("/json/instance.json"), this.requests, "up to date: nothing fetched");

        // Changing one file on disk makes only that file outdated, and the rerun restores its
        // listed content.
        Files.writeString(new File(this.folder, "launcher.jar").toPath(), "old");
        this.requests.clear();
        manager.download();
        assertEquals(List.of("/json/instance.json", "/files/launcher.jar"), this.requests);
        assertEquals("one", Files.readString(new File(this.folder, "launcher.jar").toPath()));
    }

    @Test
    void missingInstanceOrWrongContentIsAnIOException() throws Exception
    {
        var missing = assertThrows(IOException.class, () -> new DownloadManager(this.url("/json/instance.json"), this.job, this.folder).download());
        assertTrue(missing.getMessage().contains("404"), missing.getMessage());

        this.served.put("/json/instance.json", "{\"files\": [" + entry("launcher.jar", "../files/launcher.jar", "one") + "]}");
        // The served body differs from the listed hash, so the download throws after writing it.
        this.served.put("/files/launcher.jar", "tampered");
        var mismatch = assertThrows(IOException.class, () -> new DownloadManager(this.url("/json/instance.json"), this.job, this.folder).download());
        assertTrue(mismatch.getMessage().contains("SHA-1"), mismatch.getMessage());
    }
}
