package com.qualelin.server.kinclient.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.zenlavio.ruidan.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/**
 * The plan / inspection jobs against the backend stand-in, from the app's start: the launcher logs
 * 张三 (13800000001) in, he picks project 阳光花园 (it has an iBeacon namespace), and the home's
 * work order tab lists his orders.
 */
public abstract class PlanTestBase {
    protected Backend b;
    protected Application app;
    /** Every screen a test showed; all are closed afterwards (they register with EventBus and ActivityUtil). */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        b = Backend.start(0);
        app = RuntimeEnvironment.getApplication();
        ConfigUtil.setServerUrl(app, b.url());
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        // FileProvider keeps the paths it resolved in a static cache; each test has its own data dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void closeScreensAndStopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).get().isDestroyed()) shown.get(i).close();
        }
        shadowOf(Looper.getMainLooper()).idle();
        b.stop();
    }

    /** Builds and shows the screen for the intent. */
    protected <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shown.add(c);
        return c;
    }

    /** The screen the last one started (once the replies that lead there are in), built and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return show(type, started[0]).get();
    }

    /** The order whose row on the home's 工单管理 tab shows the text, opened at its detail screen (in hand: 执行作业). */
    protected Activity order(String text) throws InterruptedException {
        SharedPreferencesUtil.setIsAgreementPrivacy(app, true);
        SharedPreferencesUtil.putLoginStatus(app, "13800000001", "abc12345", true);
        Activity main = show(MainActivity.class, new Intent(app, MainActivity.class)).get();
        Activity choose = next(main, ChangeProjectActivity.class);
        ListView projects = choose.findViewById(R.id.list_type);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
        shadowOf(projects).performItemClick(0);
        Activity home = next(choose, HomeActivity.class);
        View[] row = new View[1];
        waitFor(() -> (row[0] = text(home.findViewById(R.id.indicator_home), "工单管理")) != null);
        click(row[0]);
        waitFor(() -> (row[0] = text(home.getWindow().getDecorView(), text)) != null);
        while (!row[0].isClickable()) row[0] = (View) row[0].getParent();
        click(row[0]);
        Activity detail = next(home, WorkOrderDetailActivity.class);
        waitFor(() -> "执行作业".contentEquals(((TextView) detail.findViewById(R.id.btn_mian)).getText()));
        return detail;
    }

    /** A shown text view with the text, every list laid out tall enough that all its rows are bound. */
    private static View text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) layOut((RecyclerView) v);
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
    }

    /** Idles the main looper until the condition holds (replies arrive on Volley's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A tap, a little after the last one (the screens ignore taps within 500 ms of another). */
    protected static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen's list, laid out tall enough that every row is bound. */
    protected static RecyclerView list(Activity a) {
        RecyclerView rv = ((com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView)
                a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(rv);
        return rv;
    }

    /** The bound row of the list whose text view (id) contains the text. */
    protected static View row(Activity a, int id, String text) {
        RecyclerView rv = list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /** The activity started for a result by the last click, answered with the given result. */
    protected static Intent answer(Activity a, int resultCode, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
