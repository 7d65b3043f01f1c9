package com.qualelin.server.kinclient.interview;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.layOut;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * Shared ground of the interview screen tests: the backend stand-in (the app pointed at it), the
 * way in from the app's start, the CRM login through its screen, and the interview screens' lists.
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
        AppStart.closeAppPages();
        backend.stop();
    }

    /**
     * From the app's start, as the HR user 王五 (13800000003, one project) whose saved login runs the
     * login chain with its CRM login: home, the mine tab, then the row (客户访谈 / 满意度调研).
     * Returns the screen the row opens.
     */
    Intent fromMineTab(int row) {
        HomeActivity home = AppStart.home("13800000003");
        clickText(home, "我的");
        click(home, row);
        return shadowOf(home).getNextStartedActivity();
    }

    /** CRM login of 1001 on LoginCrmActivity; returns the screen it opens (key_type 1: interviews). */
    Intent loginCrm(int type) {
        LoginCrmActivity login = start(LoginCrmActivity.class, new Intent().putExtra("key_type", type));
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_password)).setText("abc12345");
        click(login, R.id.btn_login);
        until(login::isFinishing);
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

    static void waitForList(Activity a) {
        until(() -> a.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        layOut(a.getWindow().getDecorView());
    }

    /** The list row (id_item) that shows the text. */
    static View row(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        while (v.getId() != R.id.id_item) v = (View) v.getParent();
        return v;
    }

    static void clickRow(Activity a, String text) {
        click(row(a, text));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
