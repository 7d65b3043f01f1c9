package com.velbelia.tools.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.qualelin.server.kinclient.setting.download.CheckVersionElement;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.vrobot.download.GetCertificateElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotLoginElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An Element's request through VolleyUtil to a local HTTP server, and back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolleyPipelineTest {
    private HttpServer server;
    /** method, path?query, Authorization, Content-Type and body of the last request */
    private final AtomicReference<String[]> seen = new AtomicReference<>();
    /** HTTP status and body the server answers with */
    private volatile int replyCode;
    private volatile String replyBody;
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AtomicReference<Thread> deliveredOn = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        UserCacheUtil.init(context);
        ConfigUtil.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
        VolleyUtil.getInstance().init(context);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        seen.set(new String[]{ex.getRequestMethod(), ex.getRequestURI().toString(),
                ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("Content-Type"),
                body.toString("UTF-8")});
        byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(replyCode, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Response.Listener<String> onResponse(final BaseElement element) {
        return response -> {
            deliveredOn.set(Thread.currentThread());
            result.set(element.parseResponse(response));
        };
    }

    private final Response.ErrorListener onError = error -> {
        deliveredOn.set(Thread.currentThread());
        result.set(error);
    };

    private Object send(Request<String> request) throws InterruptedException {
        result.set(null);
        VolleyUtil.getInstance().addToRequestQueue(request);
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
        return result.get();
    }

    @Test
    public void jsonRequestPostsParamsAsJsonAndDeliversParsedData() throws Exception {
        replyCode = 200;
        replyBody = "{\"status\":200,\"message\":\"success\",\"data\":{\"isUpdate\":\"002\",\"lastVersion\":\"1.2\"}}";
        CheckVersionElement element = new CheckVersionElement();
        element.setParams("1.0");
        VersionUpdateInfo info = (VersionUpdateInfo) send(new JsonStringRequest(element, onResponse(element), onError));
        assertEquals("1.2", info.getLastVersion());
        assertEquals("POST", seen.get()[0]);
        assertEquals("/s3/admin/appVersion/checkVersion", seen.get()[1]);
        assertTrue(seen.get()[3].startsWith("application/json"));
        JSONObject body = new JSONObject(seen.get()[4]);
        assertEquals("C4", body.getString("cType"));
        assertEquals("1.0", body.getString("cVersion"));
    }

    @Test
    public void getRequestCarriesQueryAndTokenAndMapsEnvelopeErrors() throws Exception {
        LoginInfo login = new LoginInfo();
        login.setAccess_token("tok-1");
        UserCacheUtil.setVRobotLoginInfo(login);
        GetCertificateElement element = new GetCertificateElement();
        element.setParams("13800000000", "cuid 1");

        replyCode = 200;
        replyBody = "{\"status\":\"40101\",\"message\":\"token expired\"}";
        Object error = send(new ListStringRequest(element, onResponse(element), onError));
        assertTrue(error instanceof LoginTimeOutException);
        assertTrue(VolleyErrorHelper.isLoginTimeOutProblem(error));
        assertEquals("GET", seen.get()[0]);
        assertTrue(seen.get()[1].startsWith("/s3/admin/userAuth/generateCertificate?"));
        assertTrue(seen.get()[1].contains("uniqueCode=cuid+1"));
        assertEquals("Bearer tok-1", seen.get()[2]);

        replyBody = "{\"status\":\"10002\",\"message\":\"证书已失效\",\"data\":\"x\"}";
        UnkonwStatusException unknown = (UnkonwStatusException) send(new ListStringRequest(element, onResponse(element), onError));
        assertEquals("10002", unknown.getCode());
        assertEquals("证书已失效", VolleyErrorHelper.getMessage(unknown, RuntimeEnvironment.getApplication()));

        // an HTTP error whose body says the login timed out is reported as a login timeout
        replyCode = 401;
        replyBody = "{\"status\":\"40101\",\"message\":\"unauthorized\"}";
        VolleyError httpError = (VolleyError) send(new ListStringRequest(element, onResponse(element), onError));
        assertEquals("登录超时，请重新登录！", VolleyErrorHelper.getMessage(httpError, RuntimeEnvironment.getApplication()));
        replyCode = 404;
        replyBody = "{\"status\":404,\"message\":\"no such path\"}";
        httpError = (VolleyError) send(new ListStringRequest(element, onResponse(element), onError));
        assertEquals("no such path", VolleyErrorHelper.getMessage(httpError, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void formRequestSendsFormAndReadsBareTokenOrHttpRefusal() throws Exception {
        VRobotLoginElement element = new VRobotLoginElement();
        element.setParams("13800000000", "pass 1");

        replyCode = 200;
        replyBody = "{\"access_token\":\"tok-2\",\"userId\":\"7\"}";
        LoginInfo info = (LoginInfo) send(new FormRequest(element, onResponse(element), onError));
        assertEquals("tok-2", info.getAccess_token());
        assertTrue(seen.get()[3].startsWith("application/x-www-form-urlencoded"));
        assertTrue(seen.get()[4].contains("password=pass+1"));
        assertTrue(seen.get()[4].contains("grant_type=password"));

        replyCode = 400;
        replyBody = "{\"error\":\"invalid_grant\"}";
        VolleyError error = (VolleyError) send(new FormRequest(element, onResponse(element), onError));
        assertEquals("400", new UnkonwStatusException(error).getCode());

        replyCode = 200;
        replyBody = "{\"status\":400,\"message\":\"账号或密码错误\",\"data\":null}";
        error = (VolleyError) send(new FormRequest(element, onResponse(element), onError));
        assertEquals("400", new UnkonwStatusException(error).getCode());
    }
}
