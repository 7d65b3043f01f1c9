package com.qualelin.server.kinclient.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.zenlavio.ruidan.R;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * Work order tests: the backend stand-in on a free port with the app pointed at it; the tests start
 * at the app's start (AppStart.home) and go on through the screens with the helpers here.
 */
public final class WoStandIn {
    public final Backend backend;
    /** The screens this test built, destroyed at stop() (the app keeps live pages in a static stack). */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    private WoStandIn(Backend backend) {
        this.backend = backend;
    }

    /** Starts the stand-in and points the app at it. */
    public static WoStandIn start() throws Exception {
        WoStandIn s = new WoStandIn(Backend.start(0));
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), s.backend.url());
        return s;
    }

    public void stop() {
        idle();
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        built.clear();
        AppStart.closeAppPages();
        idle();
        backend.stop();
    }

    /** The stored order (its live state). */
    public JsonObject order(String id) {
        return backend.store.find("wo_orders", "id", id);
    }

    public String status(String id) {
        return order(id).get("woStatus").getAsString();
    }

    /** The home screen the app's start leads the user with this phone to. */
    public static HomeActivity home(String phone) {
        return AppStart.home(phone);
    }

    /** Turns the home screen to the tab with this label by tapping it on the indicator. */
    public static void tab(HomeActivity home, String label) {
        clickText(home.findViewById(R.id.indicator_home), label);
    }

    /** The view of the home tab now shown. */
    public static View page(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * As 张三 (13800000001, all roles): from the app's start to the home tab with this label, taps the
     * row that shows the text and returns the screen it opens.
     */
    public static <T extends Activity> T fromTab(String label, String row, Class<T> type) {
        HomeActivity home = home("13800000001");
        tab(home, label);
        clickText(page(home), row);
        return next(home, type);
    }

    /** The in-hand order 客厅灯不亮 (wo-201), opened from the 工单管理 tab. */
    public static WorkOrderDetailActivity inHand() {
        WorkOrderDetailActivity a = fromTab("工单管理", "客厅灯不亮", WorkOrderDetailActivity.class);
        waitForText(a, "客厅吸顶灯不亮");
        return a;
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

    /** Lays the views out on a phone-sized screen, every list tall enough that all its rows are bound. */
    private static void layOut(View root) {
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, 1080, 1920);
        layOutLists(root);
    }

    private static void layOutLists(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 20000);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layOutLists(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Waits until the text shows under the view (a screen's window, a tab's page). */
    public static TextView waitForText(View root, String text) {
        waitFor("\"" + text + "\"", () -> {
            layOut(root);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    public static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text where it shows: the nearest view holding it that listens for taps. */
    public static void clickText(View root, String text) {
        View v = waitForText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Builds and shows the screen for the intent; stop() destroys it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Builds the activity the given one started last, from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }
}
