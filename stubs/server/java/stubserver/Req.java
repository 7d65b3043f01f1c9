/*
 * Part of the backend stand-in (see Backend): one request as a route handler reads it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {
    /** One part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Backend backend;
    private final String rest;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final byte[] body;
    private final String contentType;
    private JsonObject json;

    Req(Backend backend, HttpExchange ex, String rest) throws IOException {
        this.backend = backend;
        this.rest = rest;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue());
        }
        this.query = parseForm(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        String ct = header("Content-Type");
        this.contentType = ct == null ? "" : ct;
        this.form = contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
    }

    public Backend backend() { return backend; }
    public Store store() { return backend.store; }
    /** For prefix routes: the (URL-decoded) part of the path after the prefix, e.g. the id. */
    public String rest() { return decode(rest); }
    public byte[] body() { return body; }

    /** First value of a header (case-insensitive), or null. */
    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The JSON body when it is an object, else an empty object. */
    public JsonObject jsonObject() {
        if (json == null) {
            JsonElement j = contentType.contains("json") ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)) : null;
            json = j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
        }
        return json;
    }

    /**
     * A parameter wherever the Element put it: query, form body or top-level JSON field. Null when
     * absent. Note: Volley sends a null value as the text "null".
     */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        JsonObject o = jsonObject();
        if (o.has(name) && !o.get(name).isJsonNull()) {
            JsonElement v = o.get(name);
            return v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
        return null;
    }

    /** param(name), with null, "" and "null" read as the default. */
    public String param(String name, String dflt) {
        String v = param(name);
        return v == null || v.isEmpty() || "null".equals(v) ? dflt : v;
    }

    public int intParam(String name, int dflt) {
        String v = param(name, null);
        if (v == null) return dflt;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Every parameter (query, form, JSON top level), later sources not overriding. */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        form.forEach(all::putIfAbsent);
        for (Map.Entry<String, JsonElement> e : jsonObject().entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            all.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return all;
    }

    /** The first part of a multipart body that carries a file (has a filename), or null. */
    public Part filePart() {
        if (!contentType.startsWith("multipart/")) return null;
        for (Part p : Multipart.parse(contentType, body)) if (p.filename != null) return p;
        return null;
    }

    /** The token of the "Authorization: Bearer <token>" header (ConfigUtil.getRequestHeaders), or null. */
    public String token() {
        String auth = header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    /** The logged-in user (a row of table "users") the token belongs to, or null. */
    public JsonObject user() {
        return backend.userForToken(token());
    }

    /** The user's id ("id" of table "users"), or null. */
    public String userId() {
        JsonObject u = user();
        return u == null ? null : Store.str(u, "id");
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.putIfAbsent(k, v);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
