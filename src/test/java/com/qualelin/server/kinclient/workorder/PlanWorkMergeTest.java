/*
 * Checks the merged hydrant order wo-402, whose six targets are done on one form. The more-targets
 * screen must list all six, whether opened from the detail or from the merge view. One submit of
 * the merge form must complete every target. The backend store is then read per target for
 * completion, for scan status, and for the pressure value on the sixth target.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** P2: order wo-402 (six hydrants, done together): "more targets" from the detail and the merge view, one save for all. */
@RunWith(RobolectricTestRunner.class)
public class PlanWorkMergeTest extends PlanTestBase {

    /** The "more targets" screen the tap opened: every target, the sixth included. */
    private void assertMoreShowsAllSix(Activity from) {
        // Builds the more screen from the intent the tap started, so its list can be checked
        // directly.
        Intent more = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(PlanWorkMoreActivity.class, more).setup().get();
        ListView lv = a.findViewById(R.id.plan_list_more);
        assertEquals(6, lv.getAdapter().getCount());
        // getView(5) builds the sixth row straight from the adapter, so it is checked even if the
        // ListView has not laid it out.
        View sixth = lv.getAdapter().getView(5, null, lv);
        assertEquals("6栋消防栓", ((TextView) sixth.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void moreTargetsAndOneSaveForAll() throws Exception {
        Activity order = order("1-6栋消防栓合并作业");
        // The detail's 作业对象 row has its own 更多 link, which is tapped before the merge view is
        // reached.
        click(row(order, R.id.tv_content_name, "作业对象").findViewById(R.id.tv_more));
        assertMoreShowsAllSix(order);

        click(order.findViewById(R.id.btn_mian)); // not one sub-order per target: the merge view
        Activity merge = next(order, PlanWorkMergeActivity.class);
        until(() -> merge.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        View head = row(merge, R.id.tv_type, "作业对象");
        assertEquals(View.VISIBLE, head.findViewById(R.id.id_item5).getVisibility()); // five names, then 更多
        click(head.findViewById(R.id.tv_more));
        assertMoreShowsAllSix(merge);

        RecyclerView options = row(merge, R.id.tv_content, "水压正常").findViewById(R.id.id_recycler);
        click(options.getChildAt(0).findViewById(R.id.id_item));
        EditText pressure = row(merge, R.id.tv_content, "水压(MPa)").findViewById(R.id.et_text);
        pressure.requestFocus();
        pressure.setText("0.3");
        click(row(merge, R.id.tv_content, "扫描消防栓二维码").findViewById(R.id.iv_scan));
        answer(merge, Activity.RESULT_OK, new Intent().putExtra("key_scan_result", "http://qr.example/eq?qrcodeid=EQ-FH-03"));
        click(list(merge).getChildAt(list(merge).getChildCount() - 1).findViewById(R.id.btn_submit));
        until(merge::isFinishing);
        assertEquals("提交成功", toast());

        // Target ids pw-4021 to pw-4026 come from appending n to "pw-402", so one submit must have
        // completed all six.
        for (int n = 1; n <= 6; n++) {
            assertEquals("1", Store.str(b.store.find("plan_items", "id", "pw-402" + n), "isComplete"));
        }
        // scanStatus differs between targets (pw-4023 has 0, pw-4025 has 1), so the single scan is
        // not stored on every target alike.
        assertEquals("0", Store.str(b.store.find("plan_items", "id", "pw-4023"), "scanStatus"));
        assertEquals("1", Store.str(b.store.find("plan_items", "id", "pw-4025"), "scanStatus"));
        // The pressure is the second step (index 1) and is read on the sixth target, so the value
        // entered once reached that target too.
        assertEquals("0.3", b.store.find("plan_items", "id", "pw-4026").getAsJsonArray("planWoOptDetails")
                .get(1).getAsJsonObject().get("opVal").getAsString());
    }
}
