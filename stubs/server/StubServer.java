// Stand-in for the app's servers, which can't be had here. It holds no answers of its own: it
// serves the files that whoever runs it puts in the data folder.
//
//   java stubs/server/StubServer.java <data dir> <port>
//
// A request is answered with the file <data dir>/<host><path>, where <host> is the Host header's
// name when that is a host name (the app names the host as the first path segment instead when it
// is pointed at this machine, e.g. http://127.0.0.1:8080/api.example/v1/x). A file whose name also
// carries the query string (".../x?page=2") wins over the one without; in such a name, a "*"
// stands for any text (".../x?page=*"). No file: 404. GET, POST,
// PUT and DELETE are answered alike; the method, path and body of the others are appended to
// <data dir>/requests.log.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(root, exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("StubServer serving " + root + " on http://127.0.0.1:" + port);
    }

    static void handle(Path root, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            String line = method + " " + exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8) + "\n";
            synchronized (StubServer.class) {
                Files.write(root.resolve("requests.log"), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String prefix = host.isEmpty() || host.equals("localhost") || host.matches("[\\d.]+|\\[.*]") ? "" : "/" + host;
        Path file = null;
        if (query != null) {
            file = existing(root, prefix + path + "?" + query);
            if (file == null) {
                file = matching(root, prefix + path + "?" + query);
            }
        }
        if (file == null) {
            file = existing(root, prefix + path);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] data = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static Path existing(Path root, String relative) {
        Path file = root.resolve(relative.replaceFirst("^/+", "")).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    /** A file in the request's folder whose name, with "*" standing for any text, matches it. */
    static Path matching(Path root, String relative) throws IOException {
        Path wanted = root.resolve(relative.replaceFirst("^/+", "")).normalize();
        Path dir = wanted.getParent();
        if (dir == null || !dir.startsWith(root) || !Files.isDirectory(dir)) {
            return null;
        }
        String name = wanted.getFileName().toString();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.getFileName().toString().contains("*") && Files.isRegularFile(f)
                    && name.matches(Pattern.quote(f.getFileName().toString()).replace("*", "\\E.*\\Q")))
                    .findFirst().orElse(null);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
