package com.qualelin.server.kinclient.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * Shared ground of the interview screen tests: the backend stand-in (the app pointed at it), the
 * way in from the launcher, the CRM login through its screen, and screen driving.
 */
abstract class InterviewScreens {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.setLoginInfo(null); // no CRM token left from an earlier test
        ConfigUtil.setServerUrl(context, backend.url());
    }

    @After
    public void stopBackend() {
        idle();
        backend.stop();
    }

    /**
     * From the launcher, as the HR user 王五 (13800000003, one project) whose saved login runs the
     * login chain with its CRM login: home, the mine tab, then the row (客户访谈 / 满意度调研).
     * Returns the screen the row opens.
     */
    Intent fromMineTab(int row) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsAgreementPrivacy(app, true);
        SharedPreferencesUtil.putLoginStatus(app, "13800000003", "abc12345", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class, new Intent());
        waitUntil("login chain", main::isFinishing);
        HomeActivity home = start(HomeActivity.class, shadowOf(main).getNextStartedActivity());
        layout(home);
        click(find(home.getWindow().getDecorView(), "我的"));
        click(home, row);
        return shadowOf(home).getNextStartedActivity();
    }

    /** CRM login of 1001 on LoginCrmActivity; returns the screen it opens (key_type 1: interviews). */
    Intent loginCrm(int type) {
        LoginCrmActivity login = start(LoginCrmActivity.class, new Intent().putExtra("key_type", type));
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("abc12345");
        click(login, R.id.btn_login);
        waitUntil("CRM login", login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle();
        return a;
    }

    /** Runs the screen `parent` started for a result, then hands its result back. */
    interface Screen<T extends Activity> {
        void use(T screen) throws Exception;
    }

    static <T extends Activity> void forResult(Activity parent, Class<T> type, Screen<T> use) throws Exception {
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        T child = start(type, new Intent(started));
        use.use(child);
        assertTrue(type.getSimpleName() + " still open (last toast: " + toast() + ")", child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come from Volley's threads). */
    static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out: " + what + " (last toast: " + toast() + ")");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitForList(Activity a) {
        waitUntil("list of " + a.getClass().getSimpleName(), () -> a.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        layout(a);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks after the 500 ms the screens' repeat-click guard wants (the paused clock only moves here). */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        idle();
        layout(v.getRootView());
    }

    /** Lays the screen out tall (the paused looper runs no frames), so lists create all their rows. */
    static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** The list row (id_item) that shows the text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        while (v.getId() != R.id.id_item) v = (View) v.getParent();
        return v;
    }

    static void clickRow(Activity a, String text) {
        click(row(a, text));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
