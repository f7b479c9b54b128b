import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend, which can't be had here: it serves each section's game feed and
 * its images from the data folder beside it, and accepts the registerdevice/ POST, printing what
 * it got. The app's URLs name .example hosts, so the app reaches this server as its HTTP proxy:
 * start it with `java stubs/backend/Backend.java [port]` (port 8089 unless given) and run the app
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089.
 */
public class Backend {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/data")).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Backend serving " + data + " on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        System.out.println(method + " " + exchange.getRequestURI());

        if (method.equals("POST") && path.endsWith("/registerdevice/")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("registerdevice: " + body);
            boolean complete = body.contains("\"destinationId\"") && body.contains("\"registrationId\"");
            respond(exchange, complete ? 200 : 400, "application/json",
                    (complete ? "{\"status\":\"registered\"}" : "{\"status\":\"incomplete\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }

        Path file = data.resolve(path.substring(1)).normalize();
        if (method.equals("GET") && file.startsWith(data) && Files.isRegularFile(file)) {
            String type = file.toString().endsWith(".png") ? "image/png" : "application/json";
            respond(exchange, 200, type, Files.readAllBytes(file));
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
