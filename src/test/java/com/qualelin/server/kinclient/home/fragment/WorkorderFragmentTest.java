package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.workorder.WoStandIn.click;
import static com.qualelin.server.kinclient.workorder.WoStandIn.clickText;
import static com.qualelin.server.kinclient.workorder.WoStandIn.next;
import static com.qualelin.server.kinclient.workorder.WoStandIn.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.qualelin.server.kinclient.workorder.WorkOrderListActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W2 (the type-count variant of the tab, which no home screen hosts): counts of my orders by type,
 * then one type's orders by status.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkorderFragmentTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start("13800000001");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void typeCountsLeadToTheListByStatus() {
        FragmentActivity host = WoStandIn.launch(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkorderFragment()).commitNow();
        waitForText(host, "临时工单");

        clickText(host, "临时工单");
        WorkOrderListActivity list = next(host, WorkOrderListActivity.class);
        assertEquals("临时工单", ((android.widget.TextView) list.findViewById(R.id.tv_action_bar_title)).getText().toString());
        waitForText(list, "客厅吸顶灯不亮，已换灯泡无效");
        click(list.findViewById(R.id.tv_completed));
        waitForText(list, "马桶堵塞已疏通");
    }
}
