/*
 * Opens the dashboard from the lobby's work-order card, checks its four counters against the
 * orders WoStandIn serves, and then opens the list behind three of them and waits for expected
 * rows. WoStandIn is started before each test and stopped after it. Each list is opened from the
 * same dashboard instance, and next reads what that instance started.
 */
package com.qualelin.server.kinclient.dashboard;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W3: the dashboard, from the lobby's header, and its in-progress, timed-out and failed lists. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void figuresAndTheirLists() {
        HomeActivity home = WoStandIn.home("13800000001");
        View card = waitForText(home, "今日工单");
        while (card.getId() != R.id.id_item) card = (View) card.getParent();
        click(card);
        DashboardActivity dashboard = next(home, DashboardActivity.class);
        // The figures arrive after the screen opens, so the counters are read only once tv_timeout
        // is shown.
        until(() -> dashboard.tv_timeout.isShown());
        assertEquals("1", dashboard.tv_timeout.getText().toString());
        assertEquals("1", dashboard.tv_unqualified.getText().toString());
        assertEquals("1", dashboard.tv_complete.getText().toString());
        assertEquals("4", dashboard.tv_inhand.getText().toString());

        // 处理中 counts paused orders too; its list holds the paused wo-202
        click(dashboard.tv_inhand);
        TodayWorkOrderActivity today = next(dashboard, TodayWorkOrderActivity.class);
        // Lets the activity attach its fragments before getSupportFragmentManager lists them.
        idle();
        View inHand = null;
        for (Fragment f : today.getSupportFragmentManager().getFragments()) {
            // The screen holds one fragment per status; the one whose key_wo_status argument is
            // "03" is the list behind the in-progress counter.
            if ("03".equals(f.getArguments().getString("key_wo_status"))) inHand = f.getView();
        }
        waitForText(inHand, "单元门禁刷卡无反应");

        // The dashboard stays usable under Robolectric after starting the previous list, so its
        // other counters can be clicked in sequence.
        click(dashboard.tv_timeout);
        TimeoutWorkOrderActivity timeout = next(dashboard, TimeoutWorkOrderActivity.class);
        waitForText(timeout, "单元门禁刷卡无反应");
        waitForText(timeout, "超时：30分");

        click(dashboard.tv_unqualified);
        FailWorkOrderActivity failed = next(dashboard, FailWorkOrderActivity.class);
        waitForText(failed, "马桶堵塞已疏通");
        waitForText(failed, "不合格");
    }
}
