// Stand-in for the memes API server, which can't be had here. It serves the categories and memes of
// a JSON data file on loopback. Arguments: [port (8080)] [data file (stubs/memes.json)].

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MemesApiStub {
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        JsonArray memes = data.getAsJsonArray("memes");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/categories", ex -> answer(ex, 200, "categories", data.get("categories")));
        server.createContext("/memes", ex -> {
            Map<String, String> query = query(ex);
            JsonArray found = new JsonArray();
            for(JsonElement meme : memes) {
                JsonObject m = meme.getAsJsonObject();
                String category = m.get("category").getAsString(), user = m.get("user").getAsString();
                if(query.getOrDefault("category", category).equals(category) && query.getOrDefault("user", user).equals(user)
                        && m.get("link").getAsString().toLowerCase().contains(query.getOrDefault("search", "").toLowerCase())) {
                    found.add(m);
                }
            }
            answer(ex, 200, "memes", found);
        });
        server.createContext("/meme", ex -> {
            String id = query(ex).get("id");
            for(JsonElement meme : memes) {
                if(meme.getAsJsonObject().get("id").getAsString().equals(id)) {
                    answer(ex, 200, "meme", meme);
                    return;
                }
            }
            answer(ex, 404, "error", new JsonPrimitive("no meme with id "+id));
        });
        server.start();
        System.out.println("Memes API stand-in ready on http://localhost:"+server.getAddress().getPort());
        return server;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if(raw != null) {
            for(String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void answer(HttpExchange ex, int status, String name, JsonElement value) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.add(name, value);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try(OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/memes.json");
    }
}
