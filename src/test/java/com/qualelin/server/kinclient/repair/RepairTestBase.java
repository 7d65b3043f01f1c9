package com.qualelin.server.kinclient.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.PlanWorkDetailActivity;
import com.qualelin.server.kinclient.workorder.PlanWorkListActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** The repair screens against the backend stand-in, from the app's start: 张三 (13800000001, every role) on 阳光花园. */
@RunWith(RobolectricTestRunner.class)
public abstract class RepairTestBase {
    protected Backend backend;
    protected HomeActivity home;

    @Before
    public void startBackendAndTheApp() throws Exception {
        backend = Backend.start(0);
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), backend.url());
        home = AppStart.home("13800000001");
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.closeAppPages();
        backend.stop();
    }

    /** Taps the home's tab with the label and returns the fragment it shows. */
    protected <T extends Fragment> T tab(String label, Class<T> type) throws Exception {
        tap(home.findViewById(R.id.indicator_home), label);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no tab " + label);
    }

    /** The plan work screen of the target, reached from the 工单管理 tab: order wo-401 → 执行作业 → target. */
    protected PlanWorkDetailActivity planTarget(String target) throws Exception {
        tap(home.findViewById(R.id.indicator_home), "工单管理");
        tap(home.getWindow().getDecorView(), "每月保养：电梯机房、大堂门禁");
        WorkOrderDetailActivity order = next(home, WorkOrderDetailActivity.class);
        await(() -> "执行作业".contentEquals(((TextView) order.findViewById(R.id.btn_mian)).getText()));
        click(order.findViewById(R.id.btn_mian));
        PlanWorkListActivity plan = next(order, PlanWorkListActivity.class);
        click(row(plan, R.id.tv_name, target).findViewById(R.id.id_item));
        return next(plan, PlanWorkDetailActivity.class);
    }

    /** The row of the screen's list whose text view (id) contains the text, once it shows. */
    protected static View row(Activity a, int id, String text) throws Exception {
        RecyclerView list = ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        View[] row = new View[1];
        await(() -> {
            text(list, ""); // lays the rows out
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getText().toString().contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps (the clickable view holding) the text once it shows. */
    protected static void tap(View root, String text) throws Exception {
        View[] v = new View[1];
        await(() -> (v[0] = text(root, text)) != null);
        while (!v[0].isClickable()) v[0] = (View) v[0].getParent();
        click(v[0]);
    }

    /** A shown text view with the text, every list laid out so its rows are bound. */
    protected static TextView text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 40000);
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (requests run on Volley's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        assertTrue("timed out", condition.call());
    }

    /** A tap as the user makes it: later than the last one (ResubmitUtil drops taps within 500 ms). */
    protected static void click(View v) {
        assertNotNull(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        AdapterView.OnItemClickListener l = list.getOnItemClickListener();
        l.onItemClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started next (once the replies that lead there are in; it must be of the class), created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Hands the finished child's result back to the caller that started it for a result. */
    protected static void deliver(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
