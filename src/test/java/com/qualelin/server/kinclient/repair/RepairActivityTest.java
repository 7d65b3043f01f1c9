/*
 * Tests the temporary work order form as a plan work target opens it. The first test fills the
 * contact, picks a public-area place, a business type, a service time and a camera photo, then
 * checks the order stored in the backend. The second test takes the form's checks in order, each
 * failing submit showing its message, and confirms none of them stored an order. Pickers are
 * either walked through or answered with a hand-built result.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.workorder.PlanWorkDetailActivity;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.datetimepicker.wheelview.WheelView;
import com.zenlavio.ruidan.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** R1: a temporary work order from RepairActivity (opened from a plan work target), with its form checks. */
public class RepairActivityTest extends RepairTestBase {

    /** The form as a plan work screen opens it (发起临时工单): its house handed in, the contact filled from the user. */
    private RepairActivity open() throws Exception {
        // planTarget from RepairTestBase opens the plan work screen for this target; its action
        // bar menu opens the form.
        PlanWorkDetailActivity plan = planTarget("1号电梯");
        TextView menu = plan.findViewById(R.id.tv_action_bar_menu);
        assertEquals("发起临时工单", menu.getText().toString());
        click(menu);
        return next(plan, RepairActivity.class);
    }

    private void type(RepairActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the first time the dialog offers, or (early) today 00:00. */
    private void pickTime(RepairActivity a, boolean early) {
        click(a.findViewById(R.id.id_time));
        WheelDatePickerDialog dialog = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        // In the early case the four wheels are set to the indices that the method comment calls
        // today 00:00, which the form must refuse. Otherwise the dialog's own initial choice is
        // confirmed.
        if (early) {
            ((WheelView) dialog.findViewById(R.id.week)).setCurrentItem(0);
            ((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(0);
            ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(11);
            ((WheelView) dialog.findViewById(R.id.min)).setCurrentItem(0);
        }
        click(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void temporaryWorkOrderWithPublicAreaAndBusinessTypeIsCreated() throws Exception {
        RepairActivity a = open();
        type(a, R.id.et_repair_man, "王师傅");
        type(a, R.id.et_repair_phone, "13912345678");
        ((CheckBox) a.findViewById(R.id.cb_default)).setChecked(true); // valet

        // place: public area -> the single public block lists its buildings; 南门 skips its unnamed unit/floor
        click(a.findViewById(R.id.id_addr));
        // The address picker chooses between public and home places; the public branch is used
        // here.
        IncidentAddrActivity addr = next(a, IncidentAddrActivity.class);
        click(addr.findViewById(R.id.id_public));
        IncidentPublicAreaActivity area = next(addr, IncidentPublicAreaActivity.class);
        ListView list = area.findViewById(R.id.list_area);
        until(() -> list.getAdapter().getCount() == 2);
        // The first click opens the single public block's buildings, still two rows; the second
        // picks 南门岗亭, returned at once.
        clickRow(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        clickRow(list, 0);
        // The area's result goes to the address picker and then to the form, innermost first.
        returnResult(addr, area);
        returnResult(a, addr);
        assertEquals("南门岗亭", ((TextView) a.findViewById(R.id.tv_addr)).getText().toString());

        // business type (plan mode: planned businesses are filtered out)
        click(a.findViewById(R.id.id_type));
        BusinessListActivity bus = next(a, BusinessListActivity.class);
        // Three rows remain after planned businesses are filtered out.
        until(() -> list(bus).getAdapter().getItemCount() == 3);
        click(list(bus).getChildAt(1).findViewById(R.id.id_item)); // 保洁服务
        // Row 1 is confirmed at the top level and returned to the form as BUS2.
        click(bus.findViewById(R.id.tv_action_bar_menu));
        returnResult(a, bus);
        assertEquals("保洁服务", ((TextView) a.findViewById(R.id.tv_repair_type)).getText().toString());

        pickTime(a, false);
        type(a, R.id.et_desc, "南门岗亭灯不亮");

        // a photo from the camera; it is uploaded before the order is sent
        click(a.findViewById(R.id.iv_pic1));
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        click(((LinearLayout) sheet.findViewById(R.id.views_action_sheet_items)).getChildAt(0)); // 拍照
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // After a photo, the first slot shows its close button and the second slot appears for
        // another photo.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_close1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_pic2).getVisibility());

        click(a.findViewById(R.id.btn_submit));
        // The form finishes only after the photo upload and the order have been sent.
        until(a::isFinishing);
        assertEquals("提交成功", toast());

        List<JsonObject> made = backend.store.where("wo_orders", "description", "南门岗亭灯不亮");
        assertEquals(1, made.size());
        JsonObject o = made.get(0);
        assertEquals("BUS2", o.get("busId").getAsString());
        // PH1 is the picked public place; valet "1" comes from the checked box; woStatus "01" is
        // the status a new order is stored with.
        assertEquals("PH1", o.get("roomId").getAsString());
        assertEquals("王师傅", o.get("contactName").getAsString());
        assertEquals("1", o.get("valet").getAsString());
        assertEquals("01", o.get("woStatus").getAsString());
        // The service time is stored to the minute, in the form yyyy-MM-dd HH:mm.
        assertTrue(o.get("expectedServiceTimeStr").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        String photo = o.getAsJsonArray("imgList").get(0).getAsJsonObject().get("url").getAsString();
        // The photo URL must point into the backend, which shows it was uploaded before the order
        // was sent.
        assertTrue(photo, photo.startsWith(backend.url()));
    }

    @Test
    public void formChecksContactPhoneTypeTimeAndDescription() throws Exception {
        RepairActivity a = open(); // (no place: RepairFragmentTest)
        // The phone is prefilled with the logged-in user's number; only the contact name is
        // cleared to trigger the first check.
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.et_repair_phone)).getText().toString());
        type(a, R.id.et_repair_man, "");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入联系人", toast());
        type(a, R.id.et_repair_man, "王师傅");
        // Five digits are refused as a contact phone.
        type(a, R.id.et_repair_phone, "12345");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的联系方式", toast());
        type(a, R.id.et_repair_phone, "13912345678");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请选择业务类型", toast());

        // the business picker's answer
        click(a.findViewById(R.id.id_type));
        // The picker is not walked; its started intent is answered with a hand-built BusinessInfo
        // as its result.
        Intent picker = shadowOf(a).getNextStartedActivity();
        Intent picked = new Intent().putExtra("key_incident_type_info",
                new Gson().fromJson("{\"id\":\"BUS2\",\"busName\":\"保洁服务\",\"type\":\"2\",\"isflow\":\"1\"}", BusinessInfo.class));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked);
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请选择服务时间", toast());

        pickTime(a, true);
        // The early time is refused by toast and the time field stays empty, so submitting would
        // still ask for a time.
        assertEquals("服务时间请晚于当前时间15分钟", toast());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_service_time)).getText().toString());
        pickTime(a, false);
        // Spaces alone count as an empty description.
        type(a, R.id.et_desc, "   ");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入描述内容", toast());
        // Every stored order still lacks createdBy, which is how the test checks that no refused
        // submit created an order.
        assertTrue(backend.store.table("wo_orders").stream().noneMatch(o -> o.has("createdBy")));
    }
}
