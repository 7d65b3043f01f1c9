package com.qualelin.server.kinclient;

import android.app.Activity;
import android.widget.TextView;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Backend;

/** Shared steps of the start/login job tests: the stand-in with a fresh process state, typing. */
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
        AppStart.idle();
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

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
