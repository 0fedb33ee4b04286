/*
 * Serves a small zip as the Linux runtime from a local HttpServer, points the bootstrap.server
 * property at it and runs an Updater that needs Java, then checks that the unpacked runtime passes
 * JavaChecker, java is executable, the last steps are 100% and extracting, and the zip is gone.
 */
package fr.quavivo.bootstrap.updater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import fr.quavivo.bootstrap.TestHome;
import fr.quavivo.bootstrap.utils.JavaChecker;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class UpdaterTest
{
    @Test
    void javaRuntimeIsDownloadedAndUnpackedIntoARuntimeThatPassesTheCheck() throws Exception
    {
        var zip = new ByteArrayOutputStream();
        try (var out = new ZipOutputStream(zip))
        {
            // The two files JavaChecker needs, with no folder entries, so extraction has to make
            // the parent folders itself.
            for (var name : List.of("bin/java", "jre/lib/ext/jfxrt.jar"))
            {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only linux.zip is served, so the download succeeds only where os.name reads as neither
        // Windows nor macOS.
        server.createContext("/api/v1/bootstrap/java/linux.zip", exchange ->
        {
            // A known length lets the updater report percentages, ending at 100%.
            exchange.sendResponseHeaders(200, zip.size());
            zip.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        // Read once, when the updater first needs it: this test class runs in a JVM of its own.
        System.setProperty("bootstrap.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try
        {
            var fileManager = TestHome.freshFileManager();
            var updater = new Updater(fileManager);
            updater.setNeedJavaUpdate(true);
            var steps = new ArrayList<String>();

            updater.start(steps::add);

            assertTrue(new JavaChecker(fileManager).check());
            assertTrue(fileManager.getJavaExecutable().canExecute());
            assertEquals(List.of("100%", "extracting"), steps.subList(steps.size() - 2, steps.size()));
            assertArrayEquals(new String[] { "java-8" }, fileManager.getRuntimeFolder().list(), "archive deleted");
        }
        finally
        {
            server.stop(0);
        }
    }
}
