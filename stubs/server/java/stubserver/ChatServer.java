/*
 * Part of the backend stand-in (see Backend): the steward chat WebSocket on port+1 at /chat/<token>.
 * A text frame is a ChatMessageInfo as ChatHelper sends it (Gson JSON: fromUserId, toUserId,
 * message, msgType, type, houseId, projectId, createTime, ...). The stand-in stores it in table
 * "chat_messages" (with "id" and "createTime") and forwards it to every open connection of the user
 * named by toUserId as {"status":101,"msg":"success","data":"<message JSON as a string>"}, the form
 * ChatHelper.parseReceiveMessage reads. An unknown token gets {"status":40101} and the socket closes.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {
    public static final int RECEIVE = 101;

    private final Backend backend;
    private final Map<WebSocket, String> userOf = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private ChatServer(Backend backend, int port) {
        super(new InetSocketAddress(port));
        this.backend = backend;
        setReuseAddr(true);
    }

    /** Starts on the port and waits until it listens (IOException when the port is taken). */
    static ChatServer start(Backend backend, int port) throws IOException {
        ChatServer s = new ChatServer(backend, port);
        s.setDaemon(true);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) throw new IOException("chat did not start on " + port);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (s.startError != null) throw new IOException("chat port " + port, s.startError);
        return s;
    }

    void shutdown() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        String token = res.startsWith("/chat/") ? Req.decode(res.substring(6)) : null;
        JsonObject user = backend.userForToken(token);
        if (user == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", Reply.LOGIN_TIMEOUT);
            refused.addProperty("msg", "登录超时，请重新登录");
            conn.send(refused.toString());
            conn.close();
            return;
        }
        userOf.put(conn, Store.str(user, "id"));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String from = userOf.get(conn);
        if (from == null) return;
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!msg.has("fromUserId")) msg.addProperty("fromUserId", from);
        if (!msg.has("createTime")) msg.addProperty("createTime", Store.now());
        msg.addProperty("id", backend.store.nextId());
        backend.store.insert("chat_messages", msg);
        String to = Store.str(msg, "toUserId");
        JsonObject out = new JsonObject();
        out.addProperty("status", RECEIVE);
        out.addProperty("msg", "success");
        out.addProperty("data", msg.toString());
        for (Map.Entry<WebSocket, String> c : userOf.entrySet()) {
            if (c.getValue().equals(to) && c.getKey().isOpen()) c.getKey().send(out.toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        userOf.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }
}
