package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Stand-in for the track server and Strava: an HTTP file store. PUT /a/b/NAME stores, GET returns it
 * (or 404), GET /a/b/?page=N lists 100 names a page. Run: java stubs/server/TrackServer.java PORT FOLDER
 */
public final class TrackServer implements HttpHandler {
    final Path root;

    TrackServer(Path folder) {
        root = folder;
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new TrackServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    @Override public void handle(HttpExchange exchange) throws IOException {
        Path path = root.resolve(exchange.getRequestURI().getPath().substring(1));
        String query = exchange.getRequestURI().getQuery();
        byte[] body = new byte[0];
        int code = 200;
        if (!exchange.getRequestMethod().equals("GET")) {
            Files.createDirectories(path.getParent());
            Files.copy(exchange.getRequestBody(), path, StandardCopyOption.REPLACE_EXISTING);
        } else if (query != null && query.startsWith("page=")) {
            String[] names = path.toFile().list();
            if (names != null) {
                Arrays.sort(names);
                int first = Math.min(names.length, (Integer.parseInt(query.substring(5)) - 1) * 100);
                body = String.join("\n", Arrays.copyOfRange(names, first, Math.min(names.length, first + 100))).getBytes();
            }
        } else if (Files.isRegularFile(path)) {
            body = Files.readAllBytes(path);
        } else {
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
