/*
 * Fills in the temporary work order form on its home tab, step by step, and checks each field's
 * validation and display. It then checks what a successful submit does to the form, the next
 * screen and the stored order. The address and business pickers are never run. The test reads the
 * Intent each one was started with and hands a result back to the home activity with
 * receiveResult, as if the picker had returned it. RepairTestBase supplies the running backend,
 * the logged-in home activity and tab().
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** R1 from the temporary work order tab: the order is created and the records open on an empty form. */
public class RepairFragmentTest extends RepairTestBase {

    @Test
    public void tabCreatesTheOrderAndOpensTheRecords() throws Exception {
        // tab() taps the label and returns the visible fragment; the test works on its root view
        // from here on.
        View tab = tab("临时工单", RepairFragment.class).getView();
        ((EditText) tab.findViewById(R.id.et_repair_man)).setText("王师傅");
        ((EditText) tab.findViewById(R.id.et_repair_phone)).setText("13912345678");
        // Contact name and phone are filled but no location is chosen, so the first submit must
        // stop at the location check. toast() reads the latest toast without waiting.
        click(tab.findViewById(R.id.btn_submit));
        assertEquals("请选择联系位置", toast());

        click(tab.findViewById(R.id.fl_repair_addr)); // the place picker's answer: a house of the home area
        Intent addr = shadowOf(home).getNextStartedActivity();
        assertEquals(IncidentAddrActivity.class.getName(), addr.getComponent().getClassName());
        // The house is built by hand with building, unit and house names, and it is flagged as
        // belonging to the home area.
        BuildInfo.HouseInfo house = new BuildInfo.HouseInfo();
        house.setHouseId("H1102");
        house.setHouseName("102");
        house.setBuildName("1栋");
        house.setUnitName("1单元");
        house.setHomeArea(true);
        shadowOf(home).receiveResult(addr, Activity.RESULT_OK, new Intent().putExtra("key_house_info", house));
        // The address label joins building, unit and house name in that order: "1栋" + "1单元" +
        // "102".
        assertEquals("1栋1单元102", ((TextView) tab.findViewById(R.id.tv_addr)).getText().toString());

        click(tab.findViewById(R.id.fl_repair_type)); // the tab's picker offers temporary businesses only
        Intent type = shadowOf(home).getNextStartedActivity();
        // A false or missing key_is_plan_wo extra is what makes the picker list temporary
        // businesses.
        assertFalse(type.getBooleanExtra("key_is_plan_wo", false));
        // The BusinessInfo is built by Gson from JSON, so its field values go through the same
        // mapping the app uses for server data.
        shadowOf(home).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("key_incident_type_info",
                new Gson().fromJson("{\"id\":\"BUS11\",\"busName\":\"给排水维修\",\"type\":\"2\",\"isflow\":\"1\"}", BusinessInfo.class)));
        assertEquals("给排水维修", ((TextView) tab.findViewById(R.id.tv_repair_type)).getText().toString());

        click(tab.findViewById(R.id.fl_service_time));
        // Confirming the date dialog without moving its wheels accepts whatever time it opens on.
        // That is why the stored time is later checked only against a pattern.
        click(((WheelDatePickerDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm));
        ((EditText) tab.findViewById(R.id.et_desc)).setText("厨房下水堵塞");
        ((CheckBox) tab.findViewById(R.id.cb_default)).setChecked(false);
        click(tab.findViewById(R.id.btn_submit));
        // The create request is asynchronous, so the test waits for its success toast before
        // looking at the next activity.
        waitForToast("提交成功");

        Intent records = shadowOf(home).getNextStartedActivity();
        assertEquals(RepairListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("repair", records.getStringExtra("key_incident_type"));
        // After success the form is cleared: the address label is empty again.
        assertEquals("", ((TextView) tab.findViewById(R.id.tv_addr)).getText().toString());
        assertTrue(((CheckBox) tab.findViewById(R.id.cb_default)).isChecked());

        // The order is looked up in the wo_orders table by its unique description. valet "0", the
        // room id and the address all come from the house picked above. The expected service time
        // must have a date, hours and minutes, and seconds fixed at 00.
        JsonObject o = backend.store.where("wo_orders", "description", "厨房下水堵塞").get(0);
        assertEquals("0", o.get("valet").getAsString());
        assertEquals("H1102", o.get("roomId").getAsString());
        assertEquals("1栋1单元102", o.get("addr").getAsString());
        assertTrue(o.get("expectedServiceTimeStr").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
    }
}
