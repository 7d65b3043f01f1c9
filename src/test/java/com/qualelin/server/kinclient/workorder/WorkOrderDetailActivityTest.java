package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.workorder.WoStandIn.click;
import static com.qualelin.server.kinclient.workorder.WoStandIn.waitFor;
import static com.qualelin.server.kinclient.workorder.WoStandIn.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W4: work order detail, its buttons from the order's state, and the more-menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start("13800000001");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private WorkOrderDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class);
        intent.putExtra("key_incident_id", id);
        return Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void suspendFromTheMoreMenuThenRestore() {
        WorkOrderDetailActivity a = open("wo-201");
        waitForText(a, "客厅吸顶灯不亮");
        assertEquals("完成工单", a.btn_mian.getText().toString());
        assertEquals("转派", a.btn_sub.getText().toString());
        assertEquals(View.VISIBLE, a.btn_more.getVisibility());

        click(a.btn_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(WoStandIn.findText(popup.getContentView(), "暂停"));
        waitFor("suspended", () -> "04".equals(s.status("wo-201")));
        // the reloaded detail offers what a paused order offers
        waitFor("restore button", () -> "恢复".contentEquals(a.btn_mian.getText()));
        assertEquals(View.GONE, a.btn_more.getVisibility());

        click(a.btn_mian);
        waitFor("restored", () -> "03".equals(s.status("wo-201")));
    }
}
