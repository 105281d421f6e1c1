package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the track server and Strava, which are not rebuilt here: a file store over HTTP.
 * PUT or POST /a/b/NAME stores the body, GET of a file returns it (404 if none), and
 * GET /a/b/?page=N lists the names in that folder, 100 a page, one a line.
 * Run as: java stubs/server/TrackServer.java PORT FOLDER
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
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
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
            int page = Integer.parseInt(query.substring(5));
            if (Files.isDirectory(path)) {
                try (Stream<Path> files = Files.list(path)) {
                    body = files.map(Path::getFileName).map(Path::toString).sorted().skip((page - 1) * 100L)
                            .limit(100).collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8);
                }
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
