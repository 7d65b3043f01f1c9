package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W11: supervision check. Nothing in the app starts it (the manifest registers it), so it opens by
 * intent with the order and its button, after the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionCheckActivityTest {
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
    public void acceptanceNeedsItsInformation() {
        WoStandIn.home("13800000001");
        // the button the stand-in offers the handler of this supervision order
        String button = "{\"operateId\":\"wo_finish\",\"operateName\":\"验收\",\"buttonType\":\"10\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupervisionCheckActivity.class);
        intent.putExtra("key_incident_id", "wo-205");
        intent.putExtra("key_incident_operate", new Gson().fromJson(button, IncidentDetailInfo.ButtonInfo.class));
        SupervisionCheckActivity check = Robolectric.buildActivity(SupervisionCheckActivity.class, intent).setup().get();
        assertEquals("验收", check.tvActionTitle.getText().toString());

        click(check.findViewById(R.id.btn_submit));
        waitForToast("请输入验收信息");
        click(check.cb_yes);
        check.etDesc.setText("水电改造合格");
        click(check.findViewById(R.id.btn_submit));

        until(check::isFinishing);
        assertEquals("05", s.status("wo-205"));
    }
}
