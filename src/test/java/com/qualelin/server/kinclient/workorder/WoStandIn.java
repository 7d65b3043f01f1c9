package com.qualelin.server.kinclient.workorder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.volley.VolleyUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * Work order tests: the backend stand-in on a free port with the app pointed at it and logged in
 * (token, user and project cached as the login chain leaves them), plus screen helpers.
 */
public final class WoStandIn {
    public final Backend backend;

    private WoStandIn(Backend backend) {
        this.backend = backend;
    }

    /** Starts the stand-in and logs in as the user with this mobile phone, in project P001. */
    public static WoStandIn start(String phone) throws Exception {
        forgetLastTap();
        WoStandIn s = new WoStandIn(Backend.start(0));
        Context context = RuntimeEnvironment.getApplication();
        UserCacheUtil.init(context);
        ConfigUtil.setServerUrl(context, s.backend.url());
        VolleyUtil.getInstance().init(context);
        JsonObject user = s.backend.store.find("users", "mobilePhone", phone);
        LoginInfo login = new LoginInfo();
        login.setAccess_token(s.backend.issueToken(user));
        UserCacheUtil.setVRobotLoginInfo(login);
        UserCacheUtil.setLoginInfo(login);
        UserCacheUtil.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        UserCacheUtil.setProjectInfo("P001", "阳光花园", "");
        return s;
    }

    public void stop() {
        idle();
        backend.stop();
        clearFileProviderRoots();
    }

    /**
     * ResubmitUtil keeps the last tap's SystemClock time in a static field; every Robolectric test
     * starts its clock anew, so a tap of the test before could make this test's first tap a
     * "repeat" and drop it.
     */
    static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.velbelia.tools.utils.ResubmitUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps the roots it resolved (the app's files and cache dirs) in a static map;
     * each Robolectric test has other dirs, so a later test's camera file would match no root.
     */
    static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored order (its live state). */
    public JsonObject order(String id) {
        return backend.store.find("wo_orders", "id", id);
    }

    public String status(String id) {
        return order(id).get("woStatus").getAsString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on Volley's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** A tap, a moment after the last one (ResubmitUtil drops taps within 500 ms). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        idle();
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the text shows under the activity's window. */
    public static TextView waitForText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor("\"" + text + "\"", () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    /** Taps the text where it shows: the nearest view holding it that listens for taps. */
    public static void clickText(Activity activity, String text) {
        View v = waitForText(activity, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the screen for the work order (extra key_incident_id). */
    public static <T extends Activity> T open(Class<T> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("key_incident_id", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity the given one started last, from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
