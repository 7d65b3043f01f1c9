package com.qualelin.server.kinclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Backend;

/** Shared steps of the start/login job tests: the stand-in, typing, clicking, waiting for replies. */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** Starts the stand-in on a free port and points the app at it. */
    public static Backend startBackend() throws Exception {
        forgetProcessState();
        Backend b = Backend.start(0);
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), b.url());
        return b;
    }

    /** Ends a test: the stand-in stops and the next test finds the statics of a fresh process. */
    public static void stop(Backend backend) {
        idle();
        backend.stop();
        forgetProcessState();
    }

    /** Each test is a new process, but the VM keeps the statics: the cached user and the click guard. */
    private static void forgetProcessState() {
        UserCacheUtil.setUserName(null);
        CacheUtil.setVRobotLoginInfo(null);
        CacheUtil.setLoginInfo(null);
        CacheUtil.setUserInfo(null);
        CacheUtil.setProjectInfo(null, null, null);
        ReflectionHelpers.setStaticField(ResubmitUtil.class, "lastClickTime", -1L);
        ReflectionHelpers.setStaticField(ResubmitUtil.class, "lastFastClickTime", -1L);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where replies are delivered) until the condition holds, at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The next activity the app starts (waiting for the replies that lead there). */
    public static Intent nextStarted() throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A click after a pause the app's repeat-click guard lets through. */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        idle();
    }
}
