package ley.jensmemes;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ley.jensmemes.model.response.CategoriesResponse;
import ley.jensmemes.model.response.MemeResponse;
import ley.jensmemes.model.response.MemesResponse;

/**
 * GET requests to the memes API, whose base address is the system property memes.api.
 */
public class HTTPClient {
    /**
     * Shared by all requests: a field without the Expose annotation is skipped when a body is
     * read, so each response field must carry Expose to be filled.
     */
    static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static CategoriesResponse categories() throws IOException, URISyntaxException {
        return get("/categories", CategoriesResponse.class);
    }

    public static MemesResponse memes(String category, String user, String search) throws IOException, URISyntaxException {
        // Each non-null argument adds an &name=value pair and each null one adds nothing; the
        // leading & of the first pair becomes ?, e.g. category "cats" and search "CAT" give
        // /memes?category=cats&search=CAT, and with all three null the path stays /memes.
        String query = param("category", category)+param("user", user)+param("search", search);
        return get("/memes"+query.replaceFirst("^&", "?"), MemesResponse.class);
    }

    public static MemeResponse meme(int id) throws IOException, URISyntaxException {
        return get("/meme?id="+id, MemeResponse.class);
    }

    static String param(String name, String value) {
        if(value == null) {
            return "";
        }
        // URL-encoding as UTF-8 turns a space into + and & into %26, so typed text can't split the
        // query into extra pairs.
        return "&"+name+"="+URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static <T> T get(String path, Class<T> type) throws IOException, URISyntaxException {
        String base = System.getProperty("memes.api", "http://localhost:8080");
        // No request method is set, so the default GET is sent.
        HttpURLConnection con = (HttpURLConnection) new URI(base+path).toURL().openConnection();
        // An error answer carries status and error in its body too.
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        // The try block closes the reader and with it the response stream once Gson has read the
        // body.
        try(Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }
}
