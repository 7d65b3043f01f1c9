/*
 * Covers the user picker AssignTurnUserActivity in two uses. It is opened by the detail's 转派
 * button to hand an order to another user, and by the more menu's 邀请协作 entry to invite a helper.
 * Both tests start from WoStandIn.inHand() and finish through chooseAndConfirm, which picks a
 * user, submits, and confirms the dialog. The test then reads order wo-201 back from the server: a
 * turn changes its handler, and an invite only adds to its invites.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** W7: turn a work order to another handler, invite helpers. */
@RunWith(RobolectricTestRunner.class)
public class AssignTurnUserActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Picks the user in the list and confirms with a description in the dialog. */
    private void chooseAndConfirm(AssignTurnUserActivity users, String name, String desc) {
        // Confirming with an empty description must be refused with a toast and leave the dialog
        // open. That is why the same dialog's field is filled and confirmed again.
        clickText(users, name);
        click(users.btnSubmit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_confirm_ok));
        waitForToast("请输入处理情况");
        ((EditText) dialog.findViewById(R.id.et_desc)).setText(desc);
        click(dialog.findViewById(R.id.tv_confirm_ok));
        // The request is asynchronous, so the test waits for the screen to finish before the order
        // is read.
        until(users::isFinishing);
    }

    @Test
    public void turnToAnotherHandlerClosesTheDetail() {
        WorkOrderDetailActivity a = WoStandIn.inHand();
        click(a.btn_sub); // 转派
        AssignTurnUserActivity users = next(a, AssignTurnUserActivity.class);
        assertEquals("转派", users.tvActionTitle.getText().toString());
        // Submitting before choosing anyone is refused.
        click(users.btnSubmit);
        waitForToast("请选择人员");

        chooseAndConfirm(users, "李四", "需要电工处理");
        // After the turn the order's handler is the chosen user 1002, and isTurnWo is "1".
        assertEquals("1002", s.order("wo-201").get("handleBy").getAsString());
        assertEquals("1", s.order("wo-201").get("isTurnWo").getAsString());

        // The picker's result is delivered by hand, using its own Intent as the request. The
        // detail finishes on RESULT_OK because the order is no longer the current user's.
        shadowOf(a).receiveResult(users.getIntent(), Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void inviteHelperFromTheMoreMenu() {
        WorkOrderDetailActivity a = WoStandIn.inHand();
        click(a.btn_more);
        // The more menu is a PopupWindow, found through the application's shadow; its entry is
        // clicked by its text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(findText(popup.getContentView(), "邀请协作"));
        AssignTurnUserActivity users = next(a, AssignTurnUserActivity.class);

        chooseAndConfirm(users, "李四", "一起检查线路");
        // An invite adds the chosen user's id to the invites array and leaves the handler as 1001.
        assertEquals("[\"1002\"]", s.order("wo-201").get("invites").toString());
        assertEquals("1001", s.order("wo-201").get("handleBy").getAsString());
    }
}
