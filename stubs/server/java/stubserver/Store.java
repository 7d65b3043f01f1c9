/*
 * Part of the backend stand-in (see Backend): the in-memory state. At start every JSON file in
 * stubs/server/data/ is read; each top-level key becomes a table (an array of objects) or a value
 * (anything else). Keys starting with "_" are notes (passwords, codes) that main prints. Keys must
 * be unique across the files: prefix them with the area where a clash could come.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> values = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> notes = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);

    /** A store seeded from every *.json in the data directory. */
    static Store seeded() throws IOException {
        Store s = new Store();
        File dir = new File("stubs/server/data"); // Maven runs tests and exec:java in the project directory
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no data directory " + dir);
        Arrays.sort(files);
        for (File f : files) s.load(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        return s;
    }

    /** Reads one data file's text into the store. */
    void load(String text) {
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (key.startsWith("_")) {
                notes.put(key, v);
            } else if (v.isJsonArray() && (v.getAsJsonArray().size() == 0 || v.getAsJsonArray().get(0).isJsonObject())) {
                List<JsonObject> rows = table(key);
                for (JsonElement row : v.getAsJsonArray()) rows.add(row.getAsJsonObject());
            } else {
                values.put(key, v);
            }
        }
    }

    Map<String, JsonElement> seedNotes() {
        return notes;
    }

    // ---------------------------------------------------------------- tables

    /** The live rows of a table (created empty when absent). Changes are seen by later reads. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row whose field (as text) equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) if (value.equals(str(row, field))) return row;
        return null;
    }

    /** Rows whose field (as text) equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        return filter(table, row -> value != null && value.equals(str(row, field)));
    }

    public List<JsonObject> filter(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (keep.test(row)) out.add(row);
        return out;
    }

    /** Adds a row; gives it a new "id" when it has none. Returns the row. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; true when any was removed. */
    public boolean remove(String table, String field, String value) {
        return table(table).removeIf(row -> value != null && value.equals(str(row, field)));
    }

    /** A new unique id (text of a number). */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- values

    /** A non-table value from the data files (or put later), or null. */
    public JsonElement value(String key) {
        return values.get(key);
    }

    public void put(String key, JsonElement value) {
        values.put(key, value);
    }

    // ---------------------------------------------------------------- helpers

    /** A field as text ("" for JSON null; objects/arrays as JSON text), or null when absent. */
    public static String str(JsonObject row, String field) {
        if (row == null || !row.has(field)) return null;
        JsonElement v = row.get(field);
        if (v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Copies request params into a row (text values), e.g. for an insert or an update. */
    public static JsonObject set(JsonObject row, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) row.addProperty(e.getKey(), e.getValue());
        return row;
    }

    /** A deep copy of a row (to reply with a changed view without changing the state). */
    public static JsonObject copy(JsonObject row) {
        return row.deepCopy();
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- paging

    /** The rows of the requested page: page/limit, or the CRM's pageNum/pageSize; page counts from 1, default 10 rows. */
    public static <T> List<T> page(List<T> all, Req r) {
        int limit = r.intParam("limit", r.intParam("pageSize", 10));
        int from = (Math.max(r.intParam("page", r.intParam("pageNum", 1)), 1) - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
