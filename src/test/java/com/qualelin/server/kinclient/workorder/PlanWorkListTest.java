/*
 * Follows order wo-403 from its detail through the pump list and each pump's form. The first pump
 * is sent online and marked done. The second is filled with no active network, kept on the device,
 * and sent through the list's next button once the network is back. Activities are built directly
 * from the intents the screens start, so the test controls each lifecycle step, including
 * destroying the offline form. state() reads a pump's isComplete flag from the backend store.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/**
 * P1: order wo-403 (two pumps) from its detail: one pump saved on its own, the other filled
 * offline, then both sent with "完成" once back online; the order is then finished.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanWorkListTest extends PlanTestBase {

    /**
     * isComplete is compared as the strings "1" and "0" in the assertions below.
     */
    private String state(String id) {
        return Store.str(b.store.find("plan_items", "id", id), "isComplete");
    }

    /** Fills the pump's pressure and "是", then taps the list's submit row. */
    private static void fill(Activity detail, String pressure) {
        // Rows are found by their step label, so the order of the form's steps does not matter
        // here.
        EditText et = row(detail, R.id.tv_content, "出水压力").findViewById(R.id.et_text);
        et.requestFocus();
        et.setText(pressure);
        RecyclerView options = row(detail, R.id.tv_content, "运行无异响").findViewById(R.id.id_recycler);
        click(options.getChildAt(0).findViewById(R.id.id_item));
        // The submit button sits in the last child of the list, so it is found by position.
        click(list(detail).getChildAt(list(detail).getChildCount() - 1).findViewById(R.id.btn_submit));
    }

    @Test
    public void stepSavedOnlineOtherOfflineThenAllSent() throws Exception {
        Activity order = order("1号、2号水泵日常保养");
        click(order.findViewById(R.id.btn_mian));
        Intent planIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        // Building the activity from the started intent keeps a handle on it, so the test can
        // later answer the list's own request.
        Activity plan = Robolectric.buildActivity(PlanWorkListActivity.class, planIntent).setup().get();
        until(() -> plan.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        assertEquals("未完成", ((TextView) row(plan, R.id.tv_name, "1号水泵").findViewById(R.id.tv_status)).getText().toString());

        click(row(plan, R.id.tv_name, "1号水泵").findViewById(R.id.id_item));
        Intent detailIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(PlanWorkDetailActivity.class, detailIntent).setup().get();
        fill(detail, "0.35");
        until(detail::isFinishing);
        assertEquals("提交成功", toast());
        // pw-4031 is the first pump's item, and its backend flag is already 1 before the list is
        // told.
        assertEquals("1", state("pw-4031"));
        // The list reloads only when its request is answered; after that, 1号水泵 shows 已完成.
        shadowOf(plan).receiveResult(detailIntent, Activity.RESULT_OK, null);
        until(() -> plan.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        assertEquals("已完成", ((TextView) row(plan, R.id.tv_name, "1号水泵").findViewById(R.id.tv_status)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored once the offline part is done.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the form stores its values locally and shows 离线保存成功 instead of
        // sending them.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row(plan, R.id.tv_name, "2号水泵").findViewById(R.id.id_item));
        detailIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        ActivityController<PlanWorkDetailActivity> offline = Robolectric.buildActivity(PlanWorkDetailActivity.class, detailIntent).setup();
        fill(offline.get(), "0.4");
        assertEquals("离线保存成功", toast());
        offline.pause().stop().destroy(); // leaving the screen keeps what was entered
        // The backend still has pw-4032 open, so at this point the entered values exist only on
        // the device.
        assertEquals("0", state("pw-4032"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // btn_next sends the stored values and finishes the list; afterwards the backend holds 0.4
        // as the first step's opVal of pump 2.
        click(plan.findViewById(R.id.btn_next));
        until(plan::isFinishing);
        assertEquals("完成成功", toast());
        assertEquals("1", state("pw-4032"));
        assertEquals("0.4", b.store.find("plan_items", "id", "pw-4032").getAsJsonArray("planWoOptDetails")
                .get(0).getAsJsonObject().get("opVal").getAsString());

        // Answering the order's request with RESULT_OK makes the order send its finish, which
        // moves wo-403 to status 05.
        shadowOf(order).receiveResult(planIntent, Activity.RESULT_OK, null);
        until(() -> "05".equals(Store.str(b.store.find("wo_orders", "id", "wo-403"), "woStatus")));

        // done: 查看作业 opens the finished list; coming back from it must not send the finish again
        until(() -> "查看作业".contentEquals(((TextView) order.findViewById(R.id.btn_mian)).getText()));
        click(order.findViewById(R.id.btn_mian));
        // The finished list is answered at once with RESULT_OK, the same result that finished the
        // order above.
        answer(order, Activity.RESULT_OK, null);
        waitForUploads(order);
        assertEquals("执行作业成功", toast()); // not 当前状态不能执行该操作
    }
}
