/*
 * Drives the after-sales list through the app. The user with phone 13800000001 opens the work
 * order tab and taps its 售后退款 entry, and the list must show the goods order under review.
 * Switching to the passed tab must then show the empty text. Each test gets its own backend,
 * started in setUp and stopped in tearDown.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.waitForText;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W9: the after-sales list by audit status, from the work order tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderAftermarketActivityTest {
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
    public void listByAuditStatus() {
        HomeActivity home = WoStandIn.home("13800000001");
        WoStandIn.tab(home, "工单管理");
        // The tap goes to the view that waitForText found, so it only happens once the tab page
        // shows the entry.
        click(waitForText(WoStandIn.page(home), "售后退款"));
        WorkOrderAftermarketActivity after = next(home, WorkOrderAftermarketActivity.class);

        waitForText(after, "[商品]洗衣液");
        waitForText(after, "审核中");
        // no order of this user has passed the audit
        click(after.findViewById(R.id.workorder_tab_passed));
        waitForText(after, "暂无数据");
    }
}
