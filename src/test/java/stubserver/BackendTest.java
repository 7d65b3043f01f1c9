package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The rules the jobs rest on, over plain HTTP as the app's request classes send. */
public class BackendTest {
    private Backend b;

    @Before
    public void start() throws Exception {
        b = Backend.start(0);
    }

    @After
    public void stop() {
        b.stop();
    }

    private String call(String method, String path, String token, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : b.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private JsonObject form(String path, String token, String body) throws Exception {
        return JsonParser.parseString(call("POST", path, token, "application/x-www-form-urlencoded; charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
    }

    private JsonObject get(String path, String token) throws Exception {
        return JsonParser.parseString(call("GET", path, token, null, null)).getAsJsonObject();
    }

    private String login(String phone, String password) throws Exception {
        JsonObject r = form("/s3/auth/oauth/token", null, "username=" + phone + "&password=" + password + "&grant_type=password");
        return r.has("access_token") ? r.get("access_token").getAsString() : null;
    }

    @Test
    public void tokenIsCheckedAndMissingTokenGetsTheLoginTimeoutStatus() throws Exception {
        assertEquals(40101, get("/s3/admin/sysUser/app/getUserRoles", null).get("status").getAsInt());
        assertEquals(40101, get("/s3/admin/sysUser/app/getUserRoles", "forged").get("code").getAsInt());
        JsonObject roles = get("/s3/admin/sysUser/app/getUserRoles", login("13800000001", "abc12345"));
        assertEquals(200, roles.get("status").getAsInt());
        assertEquals("1", roles.getAsJsonObject("data").get("isHousekeeper").getAsString());
    }

    @Test
    public void listsPageByPageAndLimit() throws Exception {
        for (int i = 0; i < 7; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("n", i);
            b.store.insert("paged", row);
        }
        b.route("POST", 3, "/paged", r -> Reply.ok(Store.page(b.store.table("paged"), r)));
        String token = login("13800000002", "abc12345");
        JsonObject page3 = form("/s3/paged", token, "page=3&limit=3");
        assertEquals(1, page3.getAsJsonArray("data").size());
        assertEquals(6, page3.getAsJsonArray("data").get(0).getAsJsonObject().get("n").getAsInt());
        assertEquals(0, form("/s3/paged", token, "page=4&limit=3").getAsJsonArray("data").size());
    }

    @Test
    public void changeIsSeenByTheNextRead() throws Exception {
        assertEquals(200, get("/s3/admin/userRegister/forgetCode?phone=13800000002", null).get("status").getAsInt());
        assertEquals(200, form("/s3/admin/userRegister/resetPassword", null, "tel=13800000002&telCode=1234&password=new12345")
                .get("status").getAsInt());
        assertEquals(null, login("13800000002", "abc12345"));
        assertTrue(login("13800000002", "new12345") != null);
    }

    @Test
    public void uploadedBytesAreReadBackByTheUrlHandedOut() throws Exception {
        String token = login("13800000001", "abc12345");
        String multipart = "--XyZ\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n1\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nPNGDATA\r\n--XyZ--\r\n";
        JsonObject up = JsonParser.parseString(call("POST", "/s3/upload", token, "multipart/form-data;boundary=XyZ",
                multipart.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
        assertEquals("PNGDATA", call("GET", up.get("data").getAsString(), null, null, null));

        String domain = get("/s3/admin/config/getOssConfig?isPub=1", token).getAsJsonObject("data").get("domain").getAsString();
        call("PUT", domain + "/app/img/k.jpg", null, "image/jpeg", "JPEG".getBytes(StandardCharsets.UTF_8));
        assertEquals("JPEG", call("GET", domain + "/app/img/k.jpg", null, null, null));
    }

    @Test
    public void chatMessageIsStoredAndForwardedToTheAddressedUser() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        WebSocketClient to = client(login("13800000002", "abc12345"), received);
        WebSocketClient from = client(login("13800000001", "abc12345"), new ArrayBlockingQueue<>(4));
        from.send("{\"fromUserId\":\"1001\",\"toUserId\":\"1002\",\"message\":\"你好\",\"msgType\":\"1\"}");
        JsonObject frame = JsonParser.parseString(received.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(101, frame.get("status").getAsInt());
        assertEquals("你好", JsonParser.parseString(frame.get("data").getAsString()).getAsJsonObject().get("message").getAsString());
        assertEquals(1, b.store.where("chat_messages", "toUserId", "1002").size());
        to.close();
        from.close();
    }

    private WebSocketClient client(String token, BlockingQueue<String> received) throws Exception {
        WebSocketClient c = new WebSocketClient(new URI("ws://127.0.0.1:" + (b.port() + 1) + "/chat/" + token)) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { received.add(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(c.connectBlocking(5, TimeUnit.SECONDS));
        return c;
    }
}
