/*
 * Walks the app's first start with real touch events and audits each screen's view tree. tap
 * checks that the view's middle lies in the window and that hit-testing there reaches the view or
 * one of its relatives, then sends a down and an up event. look writes a PNG and asserts that
 * faults finds nothing. faults walks the visible views and flags each used one that has no size,
 * lies off or cut outside a scrolling parent, or has its middle covered by an unrelated clickable
 * view.
 */
package com.qualelin.server.kinclient;

import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;

/**
 * The way in from the first start on a phone of 360 by 740 dp, by touch: the consent dialog, the
 * login screen and its code-login page, the project choice, then each tab of the home screen. On
 * each screen every control and text the code uses has a size, lies on the screen (or in a list or
 * scroll view that brings it there) and takes a touch at its middle. Pictures go to
 * target/screenshots/walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    private Backend backend;

    /**
     * Pages close before the Backend stops, so their fragments and windows don't reach the next
     * test; stop then resets the static caches.
     */
    @After
    public void tearDown() {
        AppStart.closeAppPages();
        LoginTestSupport.stop(backend);
    }

    @Test
    public void firstStartToEveryHomeTabByTouch() throws Exception {
        // Consent is not stored here, so MainActivity shows the consent dialog. Only storage and
        // coarse location are granted, fewer than AppStart.home grants.
        backend = LoginTestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work so the consent dialog exists before getLatestDialog reads it.
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        look("consent", consent.getWindow().getDecorView());
        tap(consent.findViewById(R.id.cb_check));
        tap(consent.findViewById(R.id.tv_confirm_ok));

        LoginActivity login = next(main, LoginActivity.class);
        look("login", login.getWindow().getDecorView());
        // Opens the code-login page to picture it, then switches back to the password page before
        // typing.
        tap(login.findViewById(R.id.tv_code_login));
        look("login-code", login.getWindow().getDecorView());
        tap(login.findViewById(R.id.tv_pwd_login));
        // type sets the text directly, with no key events.
        LoginTestSupport.type(login, R.id.et_phone, "13800000001");
        LoginTestSupport.type(login, R.id.et_password, "abc12345");
        tap(login.findViewById(R.id.cb_check));
        tap(login.findViewById(R.id.btn_login));

        ChangeProjectActivity choose = next(login, ChangeProjectActivity.class);
        ListView projects = choose.findViewById(R.id.list_type);
        // Waits for bound child rows, not only an adapter count, because tap needs a laid-out
        // child view.
        until(() -> projects.getChildCount() > 0);
        look("project", choose.getWindow().getDecorView());
        tap(projects.getChildAt(0));

        HomeActivity home = next(choose, HomeActivity.class);
        ViewGroup tabs = home.findViewById(R.id.indicator_home);
        until(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tap(tabs.getChildAt(i));
            // Twenty rounds of 50 ms advance the looper's clock by 1 s in all, with 10 ms of real
            // sleep each, so replies from other threads can land and the page change can settle
            // before the picture.
            for (int frames = 0; frames < 20; frames++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            look("home-" + i, home.getWindow().getDecorView());
        }
    }

    /**
     * The picture is written before the assertion, so a failing screen still leaves its image;
     * comparing with an empty list puts every fault line into the failure message.
     */
    private static void look(String name, View root) throws Exception {
        idle();
        picture(root, "walk/" + name);
        assertEquals(name, Collections.emptyList(), faults(root));
    }

    /** The faults under the window's root, one line each, with the view's place and size. */
    private static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collect(root, root, faults);
        return faults;
    }

    /**
     * A view that is not VISIBLE is skipped together with its subtree. Once a view has a fault,
     * its children are not checked, so each broken subtree gives one line.
     */
    private static void collect(View root, View v, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) return;
        String fault = fault(root, v);
        if (fault != null) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            faults.add(fault + ": " + name(v) + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(root, ((ViewGroup) v).getChildAt(i), faults);
        }
    }

    /**
     * A view counts as used if it has an id from the app's own resource package (top byte 0x7f),
     * is clickable, or shows text. An empty TextView that is not clickable is never used, even
     * with an id.
     */
    private static String fault(View root, View v) {
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        boolean emptyText = v instanceof TextView && !text && !v.isClickable();
        boolean used = !emptyText && ((v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) || v.isClickable() || text);
        if (!used) return null;
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return "0 px";
        Rect shown = new Rect();
        boolean visible = v.getGlobalVisibleRect(shown);
        // Inside a scroller or pager, being off the screen or cut is allowed, because scrolling
        // can bring the view there; the covered check below still runs.
        if (!scrolls(v)) {
            if (!visible) return "off the screen";
            if (shown.width() < v.getWidth() || shown.height() < v.getHeight()) return "cut to " + shown.width() + "x" + shown.height();
        }
        // The middle point is in window coordinates, for example (125, 210) for a 50x20 view at
        // (100, 200). The shown rect is in global coordinates, so the root's screen offset is
        // added before contains, while hit takes window coordinates.
        if (v.isClickable() && visible) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
            root.getLocationOnScreen(at);
            if (shown.contains(x + at[0], y + at[1])) {
                View hit = hit(root, x, y);
                // A hit on an ancestor or descendant, such as a clickable row around a label, is
                // not counted as covering.
                if (hit != null && hit != v && !isAncestor(v, hit) && !isAncestor(hit, v)) return "covered by " + name(hit);
            }
        }
        return null;
    }

    /**
     * Falls back to the numeric id when looking up the entry name throws.
     */
    private static String name(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + v.getId();
            }
        }
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    /**
     * True when any ancestor can scroll or page its children.
     */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager) return true;
        }
        return false;
    }

    /**
     * Strict: a view is not its own ancestor.
     */
    private static boolean isAncestor(View a, View d) {
        for (Object p = d.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == a) return true;
        return false;
    }

    /** The view a touch at (x, y) of the window goes to: the topmost shown one there that takes taps. */
    private static View hit(View v, int x, int y) {
        // Children are tried from last to first, since later children draw on top. The right and
        // bottom edges are exclusive, and a point inside a view with nothing clickable under it
        // gives null.
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) return h;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** A finger's tap at the middle of the view, through its window; fails if the view can't take it. */
    private static void tap(View v) {
        // Advances 600 ms first so ResubmitUtil, which drops taps within 500 ms of the last one,
        // does not swallow this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        assertTrue("0 px: " + name(v), v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue("off the screen: " + name(v) + " at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        View target = hit(root, x, y);
        // Also accepts a target that is v's ancestor or descendant, since a container or a child
        // may take the tap for it.
        assertTrue("a touch on " + name(v) + " reaches " + (target == null ? "nothing" : name(target)),
                target == v || target != null && (isAncestor(target, v) || isAncestor(v, target)));
        long t = SystemClock.uptimeMillis();
        // Both events use the same point, with the up event 50 ms after the down; the looper then
        // advances 200 ms so the click handlers posted by the up event run.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Writes the window as a PNG under target/screenshots. */
    private static void picture(View root, String name) throws Exception {
        idle();
        // Bitmap.createBitmap throws for a width or height of zero, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots/walk on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
