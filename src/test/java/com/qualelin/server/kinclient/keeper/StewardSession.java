package com.qualelin.server.kinclient.keeper;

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

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/**
 * The stand-in started in-process with the app pointed at it, plus the screen steps the steward
 * tests share: the app's start for the housekeeper 张三 (user 1001) and the screens from there.
 */
public final class StewardSession {
    public final Backend backend;

    public StewardSession() throws Exception {
        backend = Backend.start(0);
        Context context = RuntimeEnvironment.getApplication();
        ConfigUtil.setServerUrl(context, backend.url());
    }

    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.closeAppPages();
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
     * The app's start for 张三 (user 1001, housekeeper, first project 阳光花园) with the steward tab
     * chosen; HomeActivity also opens the chat socket.
     */
    public static HomeActivity stewardTab() {
        HomeActivity home = AppStart.home("13800000001");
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
