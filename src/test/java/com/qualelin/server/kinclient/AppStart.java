package com.qualelin.server.kinclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start for a user who logged in before: consent given, the phone and password saved.
 * The launcher MainActivity runs the login chain against the stand-in the app points at; a user with
 * several projects picks the first on ChangeProjectActivity. Returns the home screen it leads to.
 * Below it, the screen steps every test shares: idle, wait, tap, find a text, the next screen.
 */
public final class AppStart {

    private AppStart() {
    }

    public static HomeActivity home(String mobile) {
        // the VM keeps the last tap's time from another test's clock: it would swallow this test's first tap
        ReflectionHelpers.setStaticField(ResubmitUtil.class, "lastClickTime", -1L);
        // FileProvider keeps the roots of the first test's data directory; each test has its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setIsAgreementPrivacy(app, true);
        SharedPreferencesUtil.putLoginStatus(app, mobile, "abc12345", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = started(main);
        if (next.getComponent().getClassName().equals(ChangeProjectActivity.class.getName())) {
            ChangeProjectActivity choose = Robolectric.buildActivity(ChangeProjectActivity.class, next).setup().get();
            ListView projects = choose.findViewById(R.id.list_type);
            until(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
            shadowOf(projects).performItemClick(0);
            next = started(choose);
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /**
     * Closes the pages the app still holds in its page stack (those the app's start left open: the
     * launcher, the project choice, the home screen), as the system would: else their fragments stay
     * on the static EventBus and their windows keep drawing into the next test.
     */
    @SuppressWarnings("unchecked")
    public static void closeAppPages() {
        try {
            java.lang.reflect.Field stack = ActivityUtil.class.getDeclaredField("mActivities");
            stack.setAccessible(true);
            List<Activity> pages = new ArrayList<>((List<Activity>) stack.get(ActivityUtil.getInstance()));
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            for (int i = pages.size() - 1; i >= 0; i--) {
                Activity a = pages.get(i);
                if (a.isDestroyed()) continue;
                instrumentation.callActivityOnPause(a);
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
                if (a.getWindow().getDecorView().isAttachedToWindow()) {
                    a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (replies arrive on it from Volley's threads) until the condition holds, at most 15 s. */
    public static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; ; ) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out (last toast: " + toast() + ")", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap, a moment after the last one (ResubmitUtil drops taps within 500 ms). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("not clickable: " + v, v.performClick());
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        until(() -> text.equals(toast()));
    }

    /** Lays the window out tall (the paused looper runs no frames), every list tall enough that all its rows are bound. */
    public static void layOut(View root) {
        root = root.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        layOutLists(root);
    }

    private static void layOutLists(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 40000);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layOutLists(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The shown TextView under root with exactly this text (the window laid out first), or null. */
    public static TextView findText(View root, String text) {
        layOut(root);
        return shown(root, text);
    }

    private static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the text shows under the view (a screen's window, a tab's page). */
    public static TextView waitForText(View root, String text) {
        until(() -> findText(root, text) != null);
        return findText(root, text);
    }

    public static TextView waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text where it shows: the nearest view holding it that listens for taps. */
    public static void clickText(View root, String text) {
        View v = waitForText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The screen's pull-to-refresh list, laid out tall enough that every row is bound. */
    public static RecyclerView list(Activity a) {
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        idle();
        layOutLists(rv);
        return rv;
    }

    /** The bound row of the screen's list whose text view (id) contains the text, once it shows. */
    public static View row(Activity a, int id, String text) {
        View[] row = new View[1];
        until(() -> {
            RecyclerView rv = list(a);
            for (int i = 0; i < rv.getChildCount() && row[0] == null; i++) {
                TextView t = rv.getChildAt(i).findViewById(id);
                if (t != null && t.getText().toString().contains(text)) row[0] = rv.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The screen the activity starts once the replies that lead there are in. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen the activity started (for a result or not), once the replies that lead there are in, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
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
