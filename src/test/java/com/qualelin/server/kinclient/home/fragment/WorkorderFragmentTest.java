package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static org.junit.Assert.assertEquals;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderListActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * W2 (the type-count variant of the work order tab, which the home's pager does not host: it is
 * put on the home screen after the app's start): counts of my orders by type, then one type's
 * orders by status.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkorderFragmentTest {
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
    public void typeCountsLeadToTheListByStatus() {
        HomeActivity home = WoStandIn.home("13800000001");
        WorkorderFragment tab = new WorkorderFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        clickText(tab.getView(), "临时工单");
        WorkOrderListActivity list = next(home, WorkOrderListActivity.class);
        assertEquals("临时工单", ((android.widget.TextView) list.findViewById(R.id.tv_action_bar_title)).getText().toString());
        waitForText(list, "客厅吸顶灯不亮，已换灯泡无效");
        click(list.findViewById(R.id.tv_completed));
        waitForText(list, "马桶堵塞已疏通");
    }

    /** W2, the variant with the in-hand order's card (WorksheetFragment1, not hosted either): the card opens the order. */
    @Test
    public void inHandCardOpensTheOrder() {
        HomeActivity home = WoStandIn.home("13800000001");
        WorksheetFragment1 tab = new WorksheetFragment1();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        android.view.View card = tab.getView().findViewById(R.id.id_work_order);
        until(() -> card.getTag() != null);
        click(card);
        waitForText(next(home, WorkOrderDetailActivity.class), "客厅吸顶灯不亮，已换灯泡无效");
    }
}
