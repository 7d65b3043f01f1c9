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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {
    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static final String[] TOKEN_HEADERS = {"Authorization", "access_token", "token", "X-Access-Token", "Access-Token"};

    private final Backend backend;
    private final String method;
    private final String path;
    private final String rest;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final byte[] body;
    private final String contentType;
    private final String rawContentType;
    private JsonElement json;
    private boolean jsonParsed;
    private List<Part> parts;
    private String token;
    private JsonObject user;
    private boolean userResolved;

    Req(Backend backend, HttpExchange ex, String rest) throws IOException {
        this.backend = backend;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = ex.getRequestURI().getRawPath();
        this.rest = rest;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue());
        }
        this.query = parseForm(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        String ct = header("Content-Type");
        this.rawContentType = ct == null ? "" : ct;
        this.contentType = rawContentType.toLowerCase(Locale.ROOT);
        // Form body: by its type, or (when a header map overrode the type) by its look.
        String text = new String(body, StandardCharsets.UTF_8).trim();
        boolean looksForm = !text.isEmpty() && !text.startsWith("{") && !text.startsWith("[") && !text.startsWith("--")
                && !contentType.startsWith("multipart/") && text.contains("=");
        this.form = contentType.startsWith("application/x-www-form-urlencoded") || looksForm
                ? parseForm(text) : new LinkedHashMap<>();
    }

    public Backend backend() { return backend; }
    public Store store() { return backend.store; }
    public String method() { return method; }
    /** The raw request path, e.g. "/s3/wo/orderEngine/selectMyWoList". */
    public String path() { return path; }
    /** For prefix routes: the (URL-decoded) part of the path after the prefix, e.g. the id. */
    public String rest() { return decode(rest); }
    public byte[] body() { return body; }
    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }
    public String contentType() { return contentType; }

    /** First value of a header (case-insensitive), or null. */
    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public Map<String, String> query() { return query; }
    public String query(String name) { return query.get(name); }
    public Map<String, String> form() { return form; }
    public String form(String name) { return form.get(name); }

    /** The body parsed as JSON (when it is JSON), else null. */
    public JsonElement json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String t = bodyText().trim();
            if (contentType.contains("json") || t.startsWith("{") || t.startsWith("[")) {
                try {
                    json = JsonParser.parseString(t);
                } catch (RuntimeException e) {
                    json = null;
                }
            }
        }
        return json;
    }

    /** The JSON body when it is an object, else an empty object. */
    public JsonObject jsonObject() {
        JsonElement j = json();
        return j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    /**
     * A parameter wherever the Element put it: query, form body, top-level JSON field, or multipart
     * text part. Null when absent. Note: Volley sends a null value as the text "null".
     */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        JsonObject o = jsonObject();
        if (o.has(name) && !o.get(name).isJsonNull()) {
            JsonElement v = o.get(name);
            return v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
        Part p = part(name);
        if (p != null && p.filename == null) return p.text();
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

    /** Every parameter (query, form, JSON top level, multipart text), later sources not overriding. */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(query);
        form.forEach(all::putIfAbsent);
        for (Map.Entry<String, JsonElement> e : jsonObject().entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            all.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        for (Part p : parts()) if (p.filename == null) all.putIfAbsent(p.name, p.text());
        return all;
    }

    /** Multipart parts (empty when the body is not multipart). */
    public List<Part> parts() {
        if (parts == null) {
            String type = rawContentType;
            if (!contentType.startsWith("multipart/") && body.length > 2 && body[0] == '-' && body[1] == '-') {
                // a header map replaced the multipart type: the first line names the boundary
                int eol = 2;
                while (eol < body.length && body[eol] != '\r' && body[eol] != '\n') eol++;
                type = "multipart/form-data; boundary=" + new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
            }
            parts = type.toLowerCase(Locale.ROOT).startsWith("multipart/") ? Multipart.parse(type, body) : new ArrayList<>();
        }
        return parts;
    }

    public Part part(String name) {
        for (Part p : parts()) if (name.equals(p.name)) return p;
        return null;
    }

    /** The first part that carries a file (has a filename), or null. */
    public Part filePart() {
        for (Part p : parts()) if (p.filename != null) return p;
        return null;
    }

    /** The access token the request carries (in any accepted header or param), if it is known. */
    public String token() {
        user();
        return token;
    }

    /** The logged-in user (a row of table "users") resolved from the token, or null. */
    public JsonObject user() {
        if (!userResolved) {
            userResolved = true;
            List<String> candidates = new ArrayList<>();
            for (String h : TOKEN_HEADERS) {
                String v = header(h);
                if (v == null) continue;
                v = v.trim();
                if (v.regionMatches(true, 0, "Bearer ", 0, 7)) v = v.substring(7).trim();
                candidates.add(v);
            }
            candidates.addAll(Arrays.asList(query.get("access_token"), form.get("access_token")));
            for (String c : candidates) {
                JsonObject u = backend.userForToken(c);
                if (u != null) {
                    token = c;
                    user = u;
                    break;
                }
            }
        }
        return user;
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
