/*
 * Shared setup for the repair screen tests. Before each test it starts a Backend, points the app's
 * server URL at it and logs in, leaving the home activity in home. After each test it runs pending
 * work, closes the app's pages and stops the backend. Subclasses get helpers to open a home tab
 * and return its fragment, to reach a plan work target's screen, and to click a ListView row.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.PlanWorkDetailActivity;
import com.qualelin.server.kinclient.workorder.PlanWorkListActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.zenlavio.ruidan.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** The repair screens against the backend stand-in, from the app's start: 张三 (13800000001, every role) on 阳光花园. */
@RunWith(RobolectricTestRunner.class)
public abstract class RepairTestBase {
    protected Backend backend;
    protected HomeActivity home;

    @Before
    public void startBackendAndTheApp() throws Exception {
        // The app's server URL is taken from backend.url() after start, so the app always talks to
        // whatever address this backend reports.
        backend = Backend.start(0);
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), backend.url());
        home = AppStart.home("13800000001");
    }

    @After
    public void stopBackend() {
        // Pending work is run and pages are closed before the backend stops, so no queued request
        // reaches a server that is already down.
        AppStart.idle();
        AppStart.closeAppPages();
        backend.stop();
    }

    /** Taps the home's tab with the label and returns the fragment it shows. */
    protected <T extends Fragment> T tab(String label, Class<T> type) {
        clickText(home.findViewById(R.id.indicator_home), label);
        // Several fragments can be attached at once. Only one that is the type asked for, is
        // user-visible and has a view counts, and no match throws an AssertionError.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no tab " + label);
    }

    /** The plan work screen of the target, reached from the 工单管理 tab: order wo-401 → 执行作业 → target. */
    protected PlanWorkDetailActivity planTarget(String target) {
        clickText(home.findViewById(R.id.indicator_home), "工单管理");
        clickText(home, "每月保养：电梯机房、大堂门禁");
        WorkOrderDetailActivity order = next(home, WorkOrderDetailActivity.class);
        // The detail loads asynchronously, so the test waits for the main button to read 执行作业
        // before clicking it. contentEquals compares against the CharSequence without converting
        // it.
        until(() -> "执行作业".contentEquals(((TextView) order.findViewById(R.id.btn_mian)).getText()));
        click(order.findViewById(R.id.btn_mian));
        PlanWorkListActivity plan = next(order, PlanWorkListActivity.class);
        click(row(plan, R.id.tv_name, target).findViewById(R.id.id_item));
        return next(plan, PlanWorkDetailActivity.class);
    }

    protected static void clickRow(ListView list, int position) {
        // clickRow first runs the main looper 600 ms ahead so delayed work finishes. It then
        // measures and lays out the list at 480 by 2000 pixels, so its rows exist before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        AdapterView.OnItemClickListener l = list.getOnItemClickListener();
        // The item click listener is called directly, with a null view and the position also used
        // as the id. A list with no listener set throws a NullPointerException here.
        l.onItemClick(list, null, position, position);
        AppStart.idle();
    }
}
