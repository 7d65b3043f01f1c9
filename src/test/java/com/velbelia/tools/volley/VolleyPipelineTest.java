/*
 * Runs real requests through the app's Volley setup against a local JDK HttpServer on a free port.
 * setUp installs a handler that answers every path with a 40101 status, points the app's server
 * URL at it, and initialises the user cache and request queue. A test may replace the handler
 * before sending. send queues the certificate request and pumps the main looper until its success
 * or error listener stores a result. One test expects the 40101 reply as a LoginTimeOutException
 * with the login timeout message. The other expects a JSON body with no charset to keep its
 * Chinese text.
 */
package com.velbelia.tools.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.vrobot.data.CertificateInfo;
import com.qualelin.server.kinclient.vrobot.download.GetCertificateElement;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reply with status 40101 reaches the caller as a login timeout (no screen test meets an expired token). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolleyPipelineTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address for
        // the app's URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("{\"status\":\"40101\",\"message\":\"token expired\"}", "application/json; charset=UTF-8");
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        UserCacheUtil.init(context);
        ConfigUtil.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        VolleyUtil.getInstance().init(context);
    }

    @After
    public void tearDown() {
        // Idling before the server stops runs any callbacks still posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void expiredTokenIsReportedAsLoginTimeout() throws Exception {
        LoginInfo login = new LoginInfo();
        login.setAccess_token("tok-1");
        UserCacheUtil.setVRobotLoginInfo(login);
        AtomicReference<Object> result = send();
        assertTrue(result.get() instanceof LoginTimeOutException);
        assertTrue(VolleyErrorHelper.isLoginTimeOutProblem(result.get()));
        assertEquals("登录超时，请重新登录！", VolleyErrorHelper.getMessage(result.get(), RuntimeEnvironment.getApplication()));
    }

    @Test
    public void replyWithoutCharsetIsReadAsUtf8() throws Exception {
        // The default handler must be removed first, because HttpServer refuses a second context
        // for the same path.
        server.removeContext("/");
        reply("{\"status\":\"200\",\"data\":{\"certificate\":\"张三\"}}", "application/json");
        AtomicReference<Object> result = send();
        assertTrue(String.valueOf(result.get()), result.get() instanceof CertificateInfo);
        assertEquals("张三", ((CertificateInfo) result.get()).getCertificate());
    }

    /** Every request gets this body, sent as UTF-8 bytes under the given Content-Type. */
    private void reply(String body, String contentType) {
        server.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", contentType);
            // The length sent is the byte count, not the string length: 张三 is 2 characters but 6
            // UTF-8 bytes.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    /** Sends the certificate request through ListStringRequest; the result is the parsed data or the error. */
    private static AtomicReference<Object> send() throws InterruptedException {
        GetCertificateElement element = new GetCertificateElement();
        element.setParams("13800000000", "cuid 1");
        AtomicReference<Object> result = new AtomicReference<>();
        // Success stores the parsed response and failure stores the error, so either outcome
        // leaves a non-null result.
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(element,
                response -> result.set(element.parseResponse(response)), result::set));
        // Volley delivers its listeners on the main looper, which Robolectric only runs when
        // idled. The loop idles it every 5 ms until a result arrives or 10 seconds pass; on
        // timeout the result stays null and the caller's instanceof check fails.
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result;
    }
}
