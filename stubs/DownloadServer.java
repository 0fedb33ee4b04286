// Stand-in for the download server, which can't be had here. Run: java stubs/DownloadServer.java ROOT PORT
// Serves, on 127.0.0.1:
//   /api/v1/bootstrap/json/instance.json  made at each request from the files under ROOT/launcher
//   /api/v1/bootstrap/files/<path>         those files
//   /api/v1/bootstrap/java/<platform>.zip  ROOT/java zipped on request, for windows, macos or linux
// Anything else is a 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DownloadServer
{
    private static final String API = "/api/v1/bootstrap/";

    public static void main(String[] args) throws Exception
    {
        var root = Path.of(args[0]).toAbsolutePath();
        var port = Integer.parseInt(args[1]);
        var launcher = root.resolve("launcher");
        var java = root.resolve("java");

        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange ->
        {
            var path = exchange.getRequestURI().getPath();
            System.out.println("[stub server] GET " + path);
            try
            {
                if (path.equals(API + "json/instance.json"))
                    send(exchange, 200, instance(launcher));
                else if (path.startsWith(API + "files/") && Files.isRegularFile(launcher.resolve(path.substring(API.length() + 6))))
                    send(exchange, 200, Files.readAllBytes(launcher.resolve(path.substring(API.length() + 6))));
                else if (path.matches(API + "java/(windows|macos|linux)\\.zip"))
                    send(exchange, 200, zip(java));
                else
                    send(exchange, 404, "Not found\n".getBytes());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                send(exchange, 500, e.toString().getBytes());
            }
        });
        server.start();
        System.out.println("[stub server] serving " + root + " on http://127.0.0.1:" + port);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length);
        try (var out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static List<Path> files(Path folder) throws IOException
    {
        try (var walk = Files.walk(folder))
        {
            return walk.filter(Files::isRegularFile).sorted().toList();
        }
    }

    private static String relative(Path folder, Path file)
    {
        return folder.relativize(file).toString().replace('\\', '/');
    }

    private static byte[] instance(Path launcher) throws Exception
    {
        var entries = new StringBuilder();
        for (var file : files(launcher))
        {
            var path = relative(launcher, file);
            var bytes = Files.readAllBytes(file);
            var sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
            entries.append(entries.length() == 0 ? "\n" : ",\n")
                    .append(String.format("  { \"path\": \"%s\", \"url\": \"../files/%s\", \"size\": %d, \"sha1\": \"%s\" }", path, path, bytes.length, sha1));
        }
        return ("{ \"files\": [" + entries + " ] }\n").getBytes();
    }

    private static byte[] zip(Path java) throws IOException
    {
        var bytes = new ByteArrayOutputStream();
        try (var zip = new ZipOutputStream(bytes))
        {
            for (var file : files(java))
            {
                zip.putNextEntry(new ZipEntry(relative(java, file)));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
