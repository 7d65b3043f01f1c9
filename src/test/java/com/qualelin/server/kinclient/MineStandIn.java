package com.qualelin.server.kinclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.home.fragment.MineFragment;
import com.qualelin.server.kinclient.setting.SettingActivity;
import com.zenlavio.ruidan.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Test support for the Mine tab: the backend stand-in in-process, the way from the home screen, screen steps. */
public final class MineStandIn {
    public final Backend backend;

    private MineStandIn(Backend backend) {
        this.backend = backend;
    }

    /** Starts the stand-in and points the app at it. */
    public static MineStandIn start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        MineStandIn s = new MineStandIn(Backend.start(0));
        ConfigUtil.setServerUrl(c, s.backend.url());
        return s;
    }

    public void stop() throws Exception {
        idle();
        AppStart.closeAppPages();
        backend.stop();
    }

    /** The user's row as the stand-in holds it now. */
    public JsonObject user(String mobile) {
        return backend.store.find("users", "mobilePhone", mobile);
    }

    /** The home screen turned to the 我的 tab, its header loaded. */
    public static View mine(HomeActivity home) throws InterruptedException {
        View tab = tab(home, MineFragment.class).getView();
        TextView name = tab.findViewById(R.id.tv_username);
        until(() -> name.getText().length() > 0);
        return tab;
    }

    /** The settings screen, opened from the Mine tab. */
    public static SettingActivity settings(HomeActivity home) throws InterruptedException {
        click(mine(home).findViewById(R.id.id_settings));
        return next(home, SettingActivity.class);
    }

    /** Turns the home screen to the tab showing the fragment type, and returns the fragment. */
    public static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        ViewPager pages = home.findViewById(R.id.viewpager_home);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && i == pages.getCurrentItem() && f.getUserVisibleHint()) return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, a moment after the last one (the screens drop taps within 500 ms of each other). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("not clickable: " + v, v.performClick());
        idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on it). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started (for a result or not), created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    public static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
