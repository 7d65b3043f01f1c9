/*
 * Edits the in-hand order wo-201 through the update screen reached from the detail's more-menu.
 * The form must come prefilled from the order with its business type locked. An emptied
 * description must be refused with a toast. A new description must reach the backend's stored
 * order once the screen finishes.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W8: modify a work order from its detail. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderUpdateActivityTest {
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
    public void changeTheDescription() {
        WorkOrderDetailActivity detail = WoStandIn.inHand();
        click(detail.btn_more);
        // The more-menu is a PopupWindow, so its 修改工单 item is found in the latest popup's content
        // view, not in the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(findText(popup.getContentView(), "修改工单"));
        WorkOrderUpdateActivity update = next(detail, WorkOrderUpdateActivity.class);
        // the order's data is filled in; the business type is locked for this operation
        assertEquals("吴先生", update.etRepairMan.getText().toString());
        assertEquals("电气维修", update.tvType.getText().toString());
        assertFalse(update.v_type.isEnabled());

        // Clearing the prefilled text checks the empty-description rule on the update path.
        update.etDesc.setText("");
        click(update.findViewById(R.id.btn_submit));
        waitForToast("请输入描述内容");
        update.etDesc.setText("客厅和餐厅的灯都不亮");
        click(update.findViewById(R.id.btn_submit));

        // The stored description is read only after the update screen finishes.
        until(update::isFinishing);
        assertEquals("客厅和餐厅的灯都不亮", s.order("wo-201").get("description").getAsString());
    }
}
