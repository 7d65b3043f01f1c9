package com.qualelin.server.kinclient.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.volley.VolleyUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The repair screens against the backend stand-in, logged in as 张三 (1001) on project P001. */
@RunWith(RobolectricTestRunner.class)
public abstract class RepairTestBase {
    protected Backend backend;

    @Before
    public void startBackendAndLogIn() throws Exception {
        backend = Backend.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ConfigUtil.init(context);
        UserCacheUtil.init(context);
        VolleyUtil.getInstance().init(context);
        ConfigUtil.setServerUrl(context, backend.url());
        JsonObject user = backend.store.find("users", "id", "1001");
        LoginInfo login = new LoginInfo();
        login.setAccess_token(backend.issueToken(user));
        UserCacheUtil.setVRobotLoginInfo(login);
        UserCacheUtil.setLoginInfo(login);
        CacheUtil.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        CacheUtil.setProjectInfo("P001", "阳光花园", "");
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Idles the main looper until the condition holds (requests run on Volley's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        assertTrue("timed out", condition.call());
    }

    /** A tap as the user makes it: later than the last one (ResubmitUtil drops taps within 500 ms). */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        AdapterView.OnItemClickListener l = list.getOnItemClickListener();
        l.onItemClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started next (it must be of the class), created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result back to the caller that started it for a result. */
    protected static void deliver(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
