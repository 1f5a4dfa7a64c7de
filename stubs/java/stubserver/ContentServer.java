/*
 * Stand-in for the app's web server (not to be had here): a small HTTP server on this machine
 * that serves the files under data/ beside it (the category feed shayari.json, the in-house ad
 * feed inhouse.json, the privacy policy and the images) and answers the sticker POST with
 * data/stickers/<gdid>.json for the group id it is sent, or an empty list for an unknown one.
 * It counts the in-house ad clicks POSTed to /inhouseads.php per clicked package and answers with
 * the package and the number of clicks counted for it so far.
 * strings.xml points the app at http://localhost:8731/. Run alone: java stubserver.ContentServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    public static final int PORT = 8731;
    private static final Path DATA = Paths.get("stubs/java/stubserver/data").toAbsolutePath().normalize();
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern TO_PACKAGE = Pattern.compile("\"topkg\"\\s*:\\s*\"([^\"]*)\"");
    private static final Map<String, Integer> CLICKS = new HashMap<>();
    private static HttpServer server;

    private ContentServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * Starts the server once; later calls find it running.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/stickers")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Path group = DATA.resolve("stickers/" + groupId(form) + ".json");
                answer(exchange, 200, JSON, Files.isRegularFile(group)
                        ? Files.readAllBytes(group) : "{\"stickers\": []}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/inhouseads.php")) {
                answer(exchange, 200, JSON, recordClick(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = DATA.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if ("GET".equals(exchange.getRequestMethod()) && file.startsWith(DATA) && Files.isRegularFile(file)) {
                answer(exchange, 200, typeOf(file), Files.readAllBytes(file));
            } else {
                answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Counts a click by the package its JSON body names and answers {"topkg": ..., "clicks": n}.
     */
    private static synchronized String recordClick(String body) {
        String toPackage = topPackage(body);
        int clicks = CLICKS.merge(toPackage, 1, Integer::sum);
        return "{\"topkg\": \"" + toPackage + "\", \"clicks\": " + clicks + "}";
    }

    private static String topPackage(String body) {
        Matcher matcher = TO_PACKAGE.matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The gdid field of a form body, digits only; "" when it has none.
     */
    private static String groupId(String form) {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("gdid")) {
                return URLDecoder.decode(pair[1], StandardCharsets.UTF_8).replaceAll("[^0-9]", "");
            }
        }
        return "";
    }

    private static String typeOf(Path file) {
        String name = file.getFileName().toString();
        return name.endsWith(".json") ? JSON : name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
