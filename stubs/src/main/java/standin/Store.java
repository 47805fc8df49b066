// Stand-in server (not the app's real server): the data it holds, in memory. Each table starts
// from the resource standin/NAME.json (a JSON array of objects), or from NAME.json in the folder
// that the system property standin.data names, and changes as requests add, edit or delete rows.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();

    /** The rows of a table, loaded on first use. Callers lock on the store while they change it. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = load(name);
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject first(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest value of the field in the table. */
    public synchronized int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull()) {
                max = Math.max(max, row.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** Starts a session for the user and returns its token. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    private static List<JsonObject> load(String name) {
        List<JsonObject> rows = new ArrayList<>();
        try {
            JsonElement data = null;
            String dir = System.getProperty("standin.data");
            File file = dir == null ? null : new File(dir, name + ".json");
            if (file != null && file.isFile()) {
                data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                InputStream in = Store.class.getResourceAsStream("/standin/" + name + ".json");
                if (in != null) {
                    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        data = JsonParser.parseReader(r);
                    }
                }
            }
            if (data != null) {
                JsonArray array = data.getAsJsonArray();
                for (JsonElement e : array) {
                    rows.add(e.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + name + ": " + e.getMessage(), e);
        }
        return rows;
    }
}
