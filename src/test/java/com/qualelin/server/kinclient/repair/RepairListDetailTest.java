/*
 * Follows one temporary order from creation to acceptance. It starts in the records list, then
 * opens the order's detail, and finally returns to the list to see the changed status. The order
 * is created by sending IncidentCreateElement through the app's own Volley queue, so the form is
 * skipped. The records screen is opened from the temporary work order tab's action-bar menu. The
 * detail screen's main button accepts the order, and its result sent back to the list must make
 * the list show the new status.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.qualelin.server.kinclient.repair.download.IncidentCreateElement;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/** R3: the work order records, a record's detail, and an operation on it. */
public class RepairListDetailTest extends RepairTestBase {

    @Test
    public void createdOrderShowsInTheRecordsAndItsDetailAndCanBeAccepted() throws Exception {
        // an order reported the way the repair form sends it
        IncidentCreateElement create = new IncidentCreateElement();
        // These values are what the list and the detail later show: the business id BUS11 appears
        // as its name, plus the address and the description.
        create.setParams("repair", "BUS11", "H1101", "阳光花园1栋1单元101", "", "卫生间漏水", "",
                "张三", "13800000001", "", null);
        AtomicBoolean created = new AtomicBoolean();
        // The error listener does nothing, so a failed request leaves the flag false and the wait
        // below never sees it set.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(create, r -> created.set(true), e -> { }));
        until(created::get);

        View tab = tab("临时工单", RepairFragment.class).getView();
        click(tab.findViewById(R.id.tv_action_bar_menu)); // 临时工单记录
        RepairListActivity list = next(home, RepairListActivity.class);
        // The list fills asynchronously, so the test waits until an adapter exists and holds the
        // expected number of rows.
        until(() -> list(list).getAdapter() != null && list(list).getAdapter().getItemCount() == 2); // record + end row
        View row = list(list).getChildAt(0);
        assertEquals("卫生间漏水", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("待接单", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        click(row.findViewById(R.id.id_item));

        RepairDetailActivity detail = next(list, RepairDetailActivity.class);
        // The container becomes visible once the detail has loaded, and the head row of its list
        // is read only after that.
        until(() -> detail.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        View head = list(detail).getChildAt(0);
        assertEquals("给排水维修", ((TextView) head.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("阳光花园1栋1单元101", ((TextView) head.findViewById(R.id.tv_addr)).getText().toString());
        // The button id is spelled btn_mian in the layout, and the test uses it as it stands.
        Button main = detail.findViewById(R.id.btn_mian);
        assertEquals("接单", main.getText().toString());

        click(main);
        waitForToast("接单成功");
        // Accepting reloads the detail, so the test waits for the container again before it reads
        // the button's new label.
        until(() -> detail.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        assertEquals("完成工单", main.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_action_bar_menu).getVisibility()); // 转单 for the handler
        // The stored order now names handler 1001, so the accept reached the server and did not
        // only change the screen.
        assertEquals("1001", backend.store.where("wo_orders", "description", "卫生间漏水").get(0).get("handleBy").getAsString());

        // back in the records the order shows its new state
        detail.finish();
        // returnResult hands the finished detail's result to the list, and the list reloads. The
        // wait below lasts until the first row shows the new status.
        returnResult(list, detail);
        until(() -> list(list).getChildCount() > 0
                && "处理中".equals(((TextView) list(list).getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
        assertTrue(shadowOf(detail).getResultCode() == Activity.RESULT_OK);
    }
}
