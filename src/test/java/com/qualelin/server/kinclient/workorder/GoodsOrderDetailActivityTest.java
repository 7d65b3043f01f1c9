/*
 * Opens the 家庭保洁 service order from the hall tab and checks that the detail offers to accept it.
 * The test then walks the accept form through each validation toast before a valid name and phone
 * go through. After the form closes, wo-104 must have status 03 in the backend. Handing RESULT_OK
 * back to the detail must make it reload with the serving contact and the handler's next action.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W6: goods/service order detail, and accepting a service order with the serving contact. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderDetailActivityTest {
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
    public void acceptServiceOrderWithNameAndPhone() {
        GoodsOrderDetailActivity detail = WoStandIn.fromTab("大厅", "[服务]家庭保洁", GoodsOrderDetailActivity.class);
        // Both texts must load before accepting, so the detail has shown the service name and its
        // 指派工单 state.
        waitForText(detail, "家庭保洁");
        waitForText(detail, "指派工单");
        click(waitForText(detail, "接受工单"));
        WorkOrderAcceptActivity accept = next(detail, WorkOrderAcceptActivity.class);

        click(accept.findViewById(R.id.btn_submit));
        // Each submit fills one more field: first an empty name, then an empty phone, then a
        // seven-digit number. Each toast shows one check firing, in that order.
        waitForToast("请输入姓名");
        accept.et_name.setText("王师傅");
        click(accept.findViewById(R.id.btn_submit));
        waitForToast("请输入手机号码");
        accept.et_phone.setText("1380000");
        click(accept.findViewById(R.id.btn_submit));
        waitForToast("请输入正确的手机号码");
        // Eleven digits pass the phone check, so this submit goes through and closes the form.
        accept.et_phone.setText("13800000009");
        click(accept.findViewById(R.id.btn_submit));

        until(accept::isFinishing);
        assertEquals("03", s.status("wo-104"));
        // Robolectric matches the result to a request by the intent the detail started, and that
        // intent is the accept screen's own.
        shadowOf(detail).receiveResult(accept.getIntent(), Activity.RESULT_OK, null);
        // the refreshed detail now offers what the handler of a service order in hand can do
        waitForText(detail, "完成服务");
        waitForText(detail, "服务人员：王师傅 13800000009");
    }
}
