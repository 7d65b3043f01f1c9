/*
 * Tests the complaint form. Submitting is refused without a type or with a blank description, and
 * the type comes from the incident type picker in complaint mode. A successful submit stores a
 * work order, opens the complaint records and clears the picked type. The stored order is found by
 * its description in the backend's wo_orders table.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** R4: a complaint with its type picked from the complaint types. */
public class ComplaintTest extends RepairTestBase {

    @Test
    public void complaintWithTypeIsCreatedAndOpensTheComplaintRecords() throws Exception {
        // started by nothing in the app (the manifest registers it): opened by intent on the home screen
        ComplaintActivity a = Robolectric.buildActivity(ComplaintActivity.class, new Intent(home, ComplaintActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_desc)).setText("楼上装修太吵");
        // The description is filled but the type is not, so the type check fires first.
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请选择投诉类型", toast());

        click(a.findViewById(R.id.id_type));
        IncidentTypeActivity types = next(a, IncidentTypeActivity.class);
        // The picker is told to list complaint types by the "cmplain" value, which also becomes
        // the stored incidentType.
        assertEquals("cmplain", types.getIntent().getStringExtra("key_incident_type"));
        assertEquals("投诉类型", ((TextView) types.findViewById(R.id.tv_action_bar_title)).getText().toString());
        ListView list = types.findViewById(R.id.list_type);
        // The two complaint types load from the backend after the picker opens.
        until(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the type whose name and busId C01 then show up on the form and in the stored
        // order.
        clickRow(list, 0);
        returnResult(a, types);
        assertEquals("噪音扰民", ((TextView) a.findViewById(R.id.tv_repair_type)).getText().toString());

        ((EditText) a.findViewById(R.id.et_desc)).setText(" ");
        // A single space counts as empty, so the description is trimmed before it is checked.
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入描述内容", toast());
        ((EditText) a.findViewById(R.id.et_desc)).setText("楼上装修太吵");
        click(a.findViewById(R.id.btn_submit));
        waitForToast("投诉成功");
        // After success the form opens the records list for the same incident type.
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(RepairListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("cmplain", records.getStringExtra("key_incident_type"));
        // The type text is cleared, so the next complaint starts with no type picked.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_repair_type)).getText().toString());

        JsonObject o = backend.store.where("wo_orders", "description", "楼上装修太吵").get(0);
        assertEquals("cmplain", o.get("incidentType").getAsString());
        assertEquals("C01", o.get("busId").getAsString());
        assertEquals("噪音扰民", o.get("busName").getAsString());
    }
}
