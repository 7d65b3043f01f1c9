package com.qualelin.server.kinclient.workorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/**
 * The plan / inspection screens against the backend stand-in, logged in as 张三 (13800000001) in
 * project P001 (which has an iBeacon namespace).
 */
public abstract class PlanTestBase {
    protected Backend b;
    protected Application app;

    @Before
    public void startBackendAndLogIn() throws Exception {
        b = Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        UserCacheUtil.init(app);
        ConfigUtil.setServerUrl(app, b.url());
        VolleyUtil.getInstance().init(app);
        HttpURLConnection c = (HttpURLConnection) new URL(ConfigUtil.getRequestUrl("/auth/oauth/token", 3)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write("username=13800000001&password=abc12345&grant_type=password".getBytes(StandardCharsets.UTF_8));
        }
        CacheUtil.setVRobotLoginInfo(new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), LoginInfo.class));
        CacheUtil.setProjectInfo("P001", "阳光花园", "fda50693a4e24fb1afcf");
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        b.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on Volley's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tap, a little after the last one (the screens ignore taps within 500 ms of another). */
    protected static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen's list, laid out tall enough that every row is bound. */
    protected static RecyclerView list(Activity a) {
        RecyclerView rv = ((com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView)
                a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv;
    }

    /** The bound row of the list whose text view (id) contains the text. */
    protected static View row(Activity a, int id, String text) {
        RecyclerView rv = list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /** The activity started for a result by the last click, answered with the given result. */
    protected static Intent answer(Activity a, int resultCode, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
