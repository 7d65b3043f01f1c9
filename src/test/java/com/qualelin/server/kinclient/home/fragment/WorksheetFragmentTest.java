package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static org.junit.Assert.assertEquals;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W2: my work orders by status, on the home screen's work order tab. */
@RunWith(RobolectricTestRunner.class)
public class WorksheetFragmentTest {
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
    public void listByStatusAndOpenOne() {
        HomeActivity home = WoStandIn.home("13800000001");
        WoStandIn.tab(home, "工单管理");
        waitForText(home, "待执行");
        // the order in hand heads the tab; the "to do" status lists the other orders being handled
        waitForText(home, "客厅灯不亮");
        waitForText(home, "水电改造阶段检查");

        // the status tabs carry their status code as tag
        click(home.getWindow().getDecorView().findViewWithTag("05"));
        waitForText(home, "马桶堵塞已疏通");
        until(() -> findText(home.getWindow().getDecorView(), "水电改造阶段检查") == null);

        clickText(home, "马桶堵塞已疏通");
        WorkOrderDetailActivity detail = next(home, WorkOrderDetailActivity.class);
        assertEquals("wo-203", detail.getIntent().getStringExtra("key_incident_id"));
        waitForText(detail, "评价");
    }
}
