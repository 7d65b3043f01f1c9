/*
 * Runs inspection order wo-501 through the screens that PlanTestBase opens from the home. The
 * tests cover holding a partly filled sheet, submitting it, reading it back once done, and
 * skipping it with a reason and a photo. sheet() opens the inspection screen from the order's main
 * button, type() fills a row found by its label, and saved() reads the order's record from the
 * backend store after each step.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P4: inspection order wo-501 (大堂保洁质检) from the home: hold, submit, and skip with a reason and a photo. */
@RunWith(RobolectricTestRunner.class)
public class InspectWorkTest extends PlanTestBase {

    /** The sheet the order's main button opens (执行作业, or 查看作业 once done). */
    private Activity sheet(Activity order) {
        // The same main-button click opens the sheet whether the order is still in hand or already
        // done.
        click(order.findViewById(R.id.btn_mian));
        Activity a = next(order, InspectWorkDetailActivity.class);
        // Waiting for the container to become visible keeps the later row lookups from running
        // before the sheet is shown.
        until(() -> a.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Focus comes before the text, matching a user typing into the row's field.
     */
    private static void type(View row, int id, String text) {
        EditText et = row.findViewById(id);
        et.requestFocus();
        et.setText(text);
    }

    /**
     * Looks the record up by woId, so it finds the one inspection sheet belonging to wo-501.
     */
    private JsonObject saved() {
        return b.store.find("plan_inspections", "woId", "wo-501");
    }

    @Test
    public void heldValuesStayAndTheSubmittedSheetShowsOnTheNextRead() throws Exception {
        Activity order = order("1栋大堂保洁质量检查");
        Activity a = sheet(order);
        click(a.findViewById(R.id.id_action).findViewById(R.id.btn_submit));
        // An untouched sheet is refused with a toast and the screen stays open, which is why the
        // same activity is used below.
        assertEquals("还有未完成的检查点", toast());

        View dirt = row(a, R.id.tv_name, "地面有污渍");
        click(dirt.findViewById(R.id.cb_select));
        type(dirt, R.id.et_count, "4"); // tiers: 2 points a place, 5 from the 3rd: (3-1)*2 + 2*5
        assertEquals("总共14分", ((TextView) row(a, R.id.tv_name, "地面有污渍").findViewById(R.id.tv_total)).getText().toString());
        // Holding saves without closing; the backend record already stores 4 as the first
        // checkpoint's counter.
        click(a.findViewById(R.id.btn_hold));
        waitForToast("暂存成功");
        assertEquals(4, saved().getAsJsonArray("checkPoints").get(0).getAsJsonObject().get("counter").getAsInt());

        type(row(a, R.id.tv_name, "玻璃擦拭干净"), R.id.et_text, "玻璃已擦净");
        // Once the glass row has text, the submit is accepted and the sheet closes with RESULT_OK.
        click(a.findViewById(R.id.id_action).findViewById(R.id.btn_submit));
        until(a::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The order's pending request is answered by hand, so the detail reloads and its main
        // button changes label.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        until(() -> "查看作业".contentEquals(((TextView) order.findViewById(R.id.btn_mian)).getText())); // the order is done

        Activity done = sheet(order);
        // On a finished order the action bar is gone, so the sheet can only be read.
        assertEquals(View.GONE, done.findViewById(R.id.id_action).getVisibility());
        assertEquals("66", ((TextView) row(done, R.id.tv_final_score, "").findViewById(R.id.tv_final_score)).getText().toString());
        // The typed text comes back from the backend, which shows that the submit carried it.
        assertEquals("玻璃已擦净", ((EditText) row(done, R.id.tv_name, "玻璃擦拭干净").findViewById(R.id.et_text)).getText().toString());
    }

    @Test
    public void skipNeedsAReasonAndSendsItWithThePhoto() throws Exception {
        Activity detail = sheet(order("1栋大堂保洁质量检查"));
        // Skipping has its own screen, and it checks for a reason before anything is sent.
        click(detail.findViewById(R.id.btn_skip));
        Activity skip = next(detail, InspectWorkSkipActivity.class);

        click(skip.findViewById(R.id.tv_confirm_ok));
        assertEquals("请输入跳过理由", toast());

        click(skip.findViewById(R.id.iv_pic1)); // the add tile: choose 拍照 in the sheet
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((ViewGroup) sheet.findViewById(R.id.views_action_sheet_items)).getChildAt(0));
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // answer() replies to the request the action sheet started, passing a 40×30 bitmap in the
        // data extra.
        answer(skip, Activity.RESULT_OK, photo);
        // Uploads show a loading dialog; waiting until it is gone keeps the visibility checks
        // below from running before the upload ends.
        waitForUploads(skip);
        assertEquals(View.VISIBLE, skip.findViewById(R.id.iv_close1).getVisibility()); // the photo, then the add tile
        assertEquals(View.VISIBLE, skip.findViewById(R.id.id_pic2).getVisibility());

        ((EditText) skip.findViewById(R.id.et_text)).setText("大堂封闭施工");
        click(skip.findViewById(R.id.tv_confirm_ok));
        until(skip::isFinishing);
        assertEquals("跳过成功", toast());
        JsonObject s = saved();
        // skipped is stored as the number 1, and the image entry holds an http URL from the
        // upload.
        assertEquals(1, s.get("skipped").getAsInt());
        assertEquals("大堂封闭施工", s.get("skipReason").getAsString());
        assertTrue(s.getAsJsonArray("skipImgs").get(0).getAsJsonObject().get("imgUrl").getAsString().startsWith("http"));

        // Answering the detail's pending request with RESULT_OK makes the detail finish too, as
        // the next assertion checks.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }
}
