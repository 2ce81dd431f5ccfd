package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the weather API and the feedback endpoint, on 127.0.0.1 at the port that the
 * string resources name. GET /forecast answers with the forecast JSON file it was given; POST
 * /feedback needs an x-api-key header, prints and records the JSON body, and answers a JSON object.
 * Run: java -cp target/classes stubserver.StubServer stubs/forecast.json
 */
public class StubServer {

    public static final int PORT = 8088;

    /** Each feedback body received, in order. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public StubServer(final Path forecastFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/forecast", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Read on each request, so an edited file is served as it is now.
                answer(exchange, 200, Files.readAllBytes(forecastFile));
            }
        });
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, "{\"error\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
                } else if (exchange.getRequestHeaders().getFirst("x-api-key") == null) {
                    answer(exchange, 403, "{\"error\":\"no x-api-key\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    feedback.add(body);
                    System.out.println("feedback received: " + body);
                    answer(exchange, 200, "{\"received\":true}".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Paths.get(args[0])).start();
        System.out.println("Stub server on http://127.0.0.1:" + PORT + "/ serving " + args[0]);
    }
}
