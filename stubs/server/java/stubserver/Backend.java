/*
 * Backend stand-in: a small working replacement for the app's backend (the three servers that
 * ConfigUtil.getRequestUrl(path, 2 / 3 / 4) addresses, the multipart upload, the Alibaba OSS
 * endpoint that the OSS SDK puts objects to, and the steward chat WebSocket), which cannot be had
 * here. State lives in memory (Store), seeded from the JSON files in stubs/server/data/.
 *
 * Addresses: <url>/s<n><path> for the servers, <url>/s<n>/upload for the
 * multipart upload, <url>/<bucket>/<key> for OSS objects, <url>/files/<id>/<name> to read stored bytes back, and
 * ws://127.0.0.1:<port+1>/chat/<token> for chat.
 *
 * Envelope: every routed reply is {"status":S,"message":M,"code":S,"msg":M,"data":D}: ListStringRequest
 * reads status/message/data, ListStringRequest2 reads code/msg/data. 200 = success, 40101 = no or
 * unknown token (ListStringRequest makes it LoginTimeOutException).
 *
 * Token: login hands out access_token; the app sends "Authorization: Bearer <t>"
 * (ConfigUtil.getRequestHeaders 3/4/30). Routes need a known token unless registered .open().
 *
 * Routing API (for <Area>Routes.register(Backend b), listed in registerRoutes()):
 *   b.route(method, n, path, handler)  exact "/s<n>" + path as the Element passes it to getRequestUrl;
 *   b.route(method, fullPath, handler) / b.prefix(method, pathPrefix, handler) (Req.rest() = the tail);
 *   method "*" = any; .open() = no token needed. handler: Req -> Reply.
 *   Req: rest(), param(name[, default]) (query, form, JSON body), intParam, params(), jsonObject(),
 *   header(), body(), filePart(), user() (row of table "users"), userId(), token(), store(), backend().
 *   Reply: ok(data), fail([status,] msg), httpFail(http, msg), loginTimeout(), raw(http, type, bytes)
 *   without envelope; .with(key, value) adds a top-level field.
 *   Store (b.store / r.store()): table(name) live rows, find/where/filter/insert/remove, value(key),
 *   nextId(), Store.str/set/copy/now, Store.page(list, r) (page from 1, limit; default 10).
 *   Files: b.saveFile(name, type, bytes) + b.fileUrl(f); tokens: b.issueToken(user), b.revokeToken(t).
 *
 * Start alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.Backend
 *              -Dexec.classpathScope=test [-Dexec.args=PORT]   (default port 8090; chat on PORT+1)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class Backend {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route handler: reads the request, returns the reply that Backend wraps in the envelope. */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** A registered route; {@link #open()} lets it answer without a token. */
    public static final class Route {
        final String method;
        final String path;
        final boolean prefix;
        final Handler handler;
        boolean open;

        Route(String method, String path, boolean prefix, Handler handler) {
            this.method = method;
            this.path = path;
            this.prefix = prefix;
            this.handler = handler;
        }

        public Route open() {
            open = true;
            return this;
        }
    }

    /** Stored upload: bytes and content type, read back at /files/<id>/<name>. */
    public static final class StoredFile {
        public final String id;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String id, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // access token -> user id
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private ChatServer chat;

    private Backend(Store store) {
        this.store = store;
    }

    /** Starts on the port (0 = a free port whose successor is free too; chat runs on port+1). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(Store.seeded());
        b.registerRoutes();
        IOException last = null;
        for (int attempt = 0; attempt < 20; attempt++) {
            try {
                b.bind(port);
                return b;
            } catch (IOException e) {
                last = e;
                b.stop();
                if (port != 0) break;
            }
        }
        throw last;
    }

    /** The route classes of each area, one line each. */
    private void registerRoutes() {
        FileRoutes.register(this);
        LoginRoutes.register(this);
        WorkOrderRoutes.register(this);
        MineRoutes.register(this);
        RepairRoutes.register(this);
        PlanRoutes.register(this);
        KeeperRoutes.register(this);
        InterviewRoutes.register(this);
    }

    private void bind(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 50);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        chat = ChatServer.start(this, http.getAddress().getPort() + 1);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (chat != null) chat.shutdown();
        chat = null;
        if (http != null) http.stop(0);
        http = null;
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in on " + b.url() + " (chat ws://127.0.0.1:" + (b.port() + 1) + "/chat/<token>)");
        for (Map.Entry<String, JsonElement> seed : b.store.seedNotes().entrySet()) {
            System.out.println("  " + seed.getKey() + ": " + seed.getValue());
        }
        Thread.currentThread().join(); // serve until the process is stopped
    }

    // ---------------------------------------------------------------- routing API

    /** Exact path, e.g. route("POST", "/s3/wo/woService/doAccpet", h). Method "*" = any method. */
    public Route route(String method, String path, Handler h) {
        Route r = new Route(method, path, false, h);
        synchronized (routes) { routes.add(r); }
        return r;
    }

    /** Path prefix, e.g. prefix("GET", "/s3/bus/interview/", h); Req.rest() is what follows it. */
    public Route prefix(String method, String pathPrefix, Handler h) {
        Route r = new Route(method, pathPrefix, true, h);
        synchronized (routes) { routes.add(r); }
        return r;
    }

    /** Shorthand for route(method, "/s" + server + path, h): the path as the Element passes it. */
    public Route route(String method, int server, String path, Handler h) {
        return route(method, "/s" + server + path, h);
    }

    private Route find(String method, String path) {
        Route best = null;
        synchronized (routes) {
            for (Route r : routes) {
                if (!r.method.equals("*") && !r.method.equalsIgnoreCase(method)) continue;
                if (!r.prefix && r.path.equals(path)) return r;
                if (r.prefix && path.startsWith(r.path) && (best == null || r.path.length() > best.path.length())) best = r;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- tokens and users

    /** Hands out a new access token for the user (table "users", field "id"); login replies carry it. */
    public String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, Store.str(user, "id"));
        return t;
    }

    /** The user an access token belongs to, or null. */
    public JsonObject userForToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : store.find("users", "id", id);
    }

    /** Ends a token (account closing). */
    public void revokeToken(String token) {
        tokens.remove(token);
    }

    // ---------------------------------------------------------------- files

    /** Stores bytes; returns the stored file, readable at fileUrl(f). */
    public StoredFile saveFile(String name, String contentType, byte[] bytes) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String clean = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        StoredFile f = new StoredFile(id, clean, contentType == null ? "application/octet-stream" : contentType, bytes);
        files.put(id, f);
        return f;
    }

    /** Stores bytes under a fixed key (OSS object key). */
    public void putFile(String key, String contentType, byte[] bytes) {
        files.put(key, new StoredFile(key, key, contentType == null ? "application/octet-stream" : contentType, bytes));
    }

    public StoredFile file(String idOrKey) {
        return files.get(idOrKey);
    }

    public String fileUrl(StoredFile f) {
        return url() + "/files/" + f.id + "/" + f.name;
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Route route = find(ex.getRequestMethod(), path);
            Req req = new Req(this, ex, route == null || !route.prefix ? "" : path.substring(route.path.length()));
            Reply reply;
            if (route == null) {
                reply = Reply.httpStatus(404, "no route " + ex.getRequestMethod() + " " + path);
            } else if (!route.open && req.user() == null) {
                reply = Reply.loginTimeout();
            } else {
                try {
                    reply = route.handler.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.fail(500, String.valueOf(e));
                }
                if (reply == null) reply = Reply.ok(null);
            }
            send(ex, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, Reply.httpStatus(500, String.valueOf(t)));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] body = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        for (Map.Entry<String, String> h : reply.headers().entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.httpStatus(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
