package com.qualelin.server.kinclient.keeper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.volley.VolleyUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The stand-in started in-process and the app logged in to it as one of its users (the state the
 * login leaves: both logins' tokens, the user, the project), plus the screen steps the steward
 * tests share.
 */
public final class StewardSession {
    public final Backend backend;

    public StewardSession(String userId) throws Exception {
        backend = Backend.start(0);
        Context context = RuntimeEnvironment.getApplication();
        UserCacheUtil.init(context);
        ConfigUtil.setServerUrl(context, backend.url());
        VolleyUtil.getInstance().init(context);
        JsonObject user = backend.store.find("users", "id", userId);
        JsonObject login = new JsonObject();
        login.addProperty("access_token", backend.issueToken(user));
        login.addProperty("userId", userId);
        login.addProperty("userName", user.get("name").getAsString());
        LoginInfo info = new Gson().fromJson(login, LoginInfo.class);
        UserCacheUtil.setVRobotLoginInfo(info);
        UserCacheUtil.setLoginInfo(info);
        UserCacheUtil.setUserInfo(new Gson().fromJson(user, UserInfo.class));
        UserCacheUtil.setProjectInfo("P001", "阳光花园", "");
    }

    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view at a user's pace (the screens drop taps within 500 ms of the last one). */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the row showing the text and taps the clickable view that holds it. */
    public static void tapRow(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        await(() -> findText(root, text) != null);
        View v = findText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }

    /**
     * The home screen of the logged-in user (its permissions granted) with the steward tab chosen;
     * HomeActivity also opens the chat socket.
     */
    public static HomeActivity stewardTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapRow(home, "超级管家");
        return home;
    }

    /** The screen the activity started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
