/*
 * Opens the work time detail of the in-hand order wo-201 after giving it helper 1002 in the
 * backend's store. The screen must list the main handler 张三 with standard time 45, plus a second
 * row for 李四 showing 50%. The helper is added before the detail opens, so the screen reads it on
 * its first load.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W10: the work time detail of an order, reached from its detail. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTimeDetailActivityTest {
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
    public void handlerAndHelperShares() {
        // The store is changed before inHand opens the detail, so the time screen loads the order
        // with this helper already set.
        s.order("wo-201").add("helpers", com.google.gson.JsonParser.parseString("[\"1002\"]"));
        WorkOrderDetailActivity detail = WoStandIn.inHand();
        click(waitForText(detail, "工时详情"));
        WorkOrderTimeDetailActivity time = next(detail, WorkOrderTimeDetailActivity.class);

        waitForText(time, "主执行人");
        assertEquals("45", time.tv_standard_time.getText().toString());
        assertEquals("张三", time.tv_name.getText().toString());
        waitForText(time, "李四"); // the helper's row
        waitForText(time, "50%");
    }
}
