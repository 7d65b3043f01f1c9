package com.qualelin.server.kinclient.keeper;

import static com.qualelin.server.kinclient.AppStart.clickText;

import android.content.Context;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;

import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The stand-in started in-process with the app pointed at it, and the way the steward tests start:
 * the app's start for the housekeeper 张三 (user 1001) with the steward tab chosen.
 */
public final class StewardSession {
    public final Backend backend;

    public StewardSession() throws Exception {
        backend = Backend.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ConfigUtil.setServerUrl(context, backend.url());
    }

    public void stop() {
        AppStart.idle();
        AppStart.closeAppPages();
        backend.stop();
    }

    /**
     * The app's start for 张三 (user 1001, housekeeper, first project 阳光花园) with the steward tab
     * chosen; HomeActivity also opens the chat socket.
     */
    public static HomeActivity stewardTab() {
        HomeActivity home = AppStart.home("13800000001");
        clickText(home, "超级管家");
        return home;
    }
}
