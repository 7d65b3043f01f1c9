/*
 * Checks the work order detail screen against the backend's live order. It covers the buttons
 * shown for an in-hand order, pausing from the more-menu and then restoring, and a helper leaving
 * a collaboration after the confirm dialog. Each test gets a fresh backend in setUp, and tearDown
 * closes the app pages before stopping it. The tests read the stored order through WoStandIn to
 * see what the screen sent.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.workorder.WoStandIn.fromTab;
import static com.qualelin.server.kinclient.workorder.WoStandIn.inHand;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** W4: work order detail, its buttons from the order's state, the more-menu, quitting a collaboration. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailActivityTest {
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
    public void suspendFromTheMoreMenuThenRestore() {
        WorkOrderDetailActivity a = inHand();
        assertEquals("完成工单", a.btn_mian.getText().toString());
        assertEquals("转派", a.btn_sub.getText().toString());
        assertEquals(View.VISIBLE, a.btn_more.getVisibility());

        click(a.btn_more);
        // The more-menu is a PopupWindow, not part of the activity's view tree, so its items are
        // searched in the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(findText(popup.getContentView(), "暂停"));
        // The pause request runs asynchronously, so the test polls until the stored status of
        // wo-201 reads 04 instead of asserting at once.
        until(() -> "04".equals(s.status("wo-201")));
        // the reloaded detail offers what a paused order offers
        until(() -> "恢复".contentEquals(a.btn_mian.getText()));
        assertEquals(View.GONE, a.btn_more.getVisibility());

        // Tapping 恢复 must store status 03 for the order.
        click(a.btn_mian);
        until(() -> "03".equals(s.status("wo-201")));
    }

    @Test
    public void helperQuitsTheCollaborationAfterConfirming() {
        // The stored order is changed before the screen opens, so the detail loads wo-301 with
        // helper 1001 and an empty invite list; this is what makes its main button read 退出协作.
        s.order("wo-301").add("helpers", JsonParser.parseString("[\"1001\"]"));
        s.order("wo-301").add("invites", new JsonArray());
        WorkOrderDetailActivity a = fromTab("工单管理", "3 号电梯运行时有异响", WorkOrderDetailActivity.class);
        until(() -> "退出协作".contentEquals(a.btn_mian.getText()));
        click(a.btn_mian);
        // Quitting asks for confirmation in a dialog, and its OK view is found by id in the latest
        // dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        until(a::isFinishing);
        // After the quit, the stored helpers array is empty and serializes as [].
        assertEquals("[]", s.order("wo-301").get("helpers").toString());
    }
}
