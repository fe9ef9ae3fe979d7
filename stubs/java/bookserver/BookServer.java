package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's book server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the calls RemoteRepository makes (POST or GET on /api/NAME, JSON body and query
 * parameters merged into one object). It works on the data file stubs/server/data.json, loaded
 * into memory at start; requests are handled one at a time, so the routes need no locking.
 */
public class BookServer {

    /** The port of the setting api_base_url. */
    public static final int PORT = 8765;

    final Gson gson = new Gson();
    final JsonObject data;
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    private final HttpServer http;

    public BookServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        AccountRoutes.register(this);
        BookRoutes.register(this);
        ReadRoutes.register(this);
        WalletRoutes.register(this);
        MeRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on PORT with the shipped data file. */
    public static BookServer start() throws IOException {
        BookServer server = new BookServer(PORT, Paths.get(System.getProperty("bookserver.data", "stubs/server/data.json")));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("book server on http://127.0.0.1:" + PORT + "/");
    }

    void route(String name, Function<JsonObject, Object> handler) {
        routes.put(name, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pages/")) {
            page(exchange, path.substring("/pages/".length()));
            return;
        }
        Function<JsonObject, Object> route = routes.get(path.substring(path.lastIndexOf('/') + 1));
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = "{\"ok\":false,\"msg\":\"no such call\"}";
        } else {
            try {
                answer = gson.toJson(route.apply(request(exchange)));
            } catch (RuntimeException e) {
                status = 400;
                JsonObject error = new JsonObject();
                error.addProperty("ok", false);
                error.addProperty("msg", String.valueOf(e.getMessage()));
                answer = error.toString();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The agreement, privacy and disclaimer pages the app's settings point at. */
    private void page(HttpExchange exchange, String name) throws IOException {
        Path file = Paths.get("stubs/server/pages", name);
        boolean found = Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject request(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                request = JsonParser.parseString(body).getAsJsonObject();
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    // ---- the data ----

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The next number of the counter "name", kept in the data. */
    int nextId(String name) {
        JsonObject ids = data.has("nextIds") ? data.getAsJsonObject("nextIds") : new JsonObject();
        data.add("nextIds", ids);
        int id = ids.has(name) ? ids.get(name).getAsInt() : 1;
        ids.addProperty(name, id + 1);
        return id;
    }

    /** The first element of list "name" whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    static String text(JsonObject request, String field) {
        return request.has(field) && !request.get(field).isJsonNull() ? request.get(field).getAsString() : "";
    }

    static JsonObject answer(boolean ok, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", ok);
        answer.addProperty("msg", msg);
        return answer;
    }
}
