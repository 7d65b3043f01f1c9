/*
 * Drives the operate screen that finishes or ships an order, checking both the client-side checks
 * and what reaches the backend. One test finishes the in-hand order wo-201 with a description and
 * an album photo. The other ships the goods order wo-204 with an express number and a company
 * picked from the company list. Each test first submits with a field missing and expects a toast.
 * It then completes the form, and the stored order must be at status 05 with the submitted fields.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.workorder.WoStandIn.fromTab;
import static com.qualelin.server.kinclient.workorder.WoStandIn.inHand;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** W5: operate with description and photos; express company + number for goods orders. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderOperateActivityTest {
    private WoStandIn s;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Picks a photo from the album for the operate screen's first slot. */
    private void pickPhoto(WorkOrderOperateActivity op) throws Exception {
        // A real 40x30 PNG is written to the cache dir, so the operate screen has an actual image
        // file behind the Uri it receives.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wo-photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the first photo slot opens a chooser dialog, and its album item is found in the
        // dialog's decor view.
        click(op.ivPhotos[0]);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取"));
        // Robolectric records the started-for-result intent instead of launching an album, so the
        // test feeds the result back by hand, with the file Uri as the data an album pick would
        // return.
        Intent pick = shadowOf(op).getNextStartedActivityForResult().intent;
        shadowOf(op).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void finishWithDescriptionAndPhoto() throws Exception {
        WorkOrderDetailActivity detail = inHand();
        waitForText(detail, "完成工单");
        click(detail.btn_mian);
        WorkOrderOperateActivity op = next(detail, WorkOrderOperateActivity.class);

        // Submitting with no description must stop at the toast before the order changes.
        click(op.findViewById(com.zenlavio.ruidan.R.id.btn_submit));
        waitForToast("请输入描述内容");
        pickPhoto(op);
        op.etDesc.setText("更换了灯座");
        click(op.findViewById(com.zenlavio.ruidan.R.id.btn_submit));

        until(op::isFinishing);
        assertEquals("05", s.status("wo-201"));
        // Entry 0 of the stored log must hold this operation's description and a one-image list
        // from the single picked photo.
        JsonObject log = s.order("wo-201").getAsJsonArray("log").get(0).getAsJsonObject();
        assertEquals("更换了灯座", log.get("description").getAsString());
        assertEquals(1, log.getAsJsonArray("imgList").size());
    }

    @Test
    public void goodsOrderShipsWithExpressCompanyAndNumber() {
        GoodsOrderDetailActivity detail = fromTab("工单管理", "[商品]洗衣液", GoodsOrderDetailActivity.class);
        waitForText(detail, "洗衣液");
        click(waitForText(detail, "发货"));
        WorkOrderOperateActivity op = next(detail, WorkOrderOperateActivity.class);

        // Only the number is filled in, so the first submit must ask for the company.
        op.et_express_number.setText("SF1234567");
        click(op.findViewById(com.zenlavio.ruidan.R.id.btn_submit));
        waitForToast("请选择快递公司");

        click(op.findViewById(com.zenlavio.ruidan.R.id.id_express_company));
        ExpressCompanyActivity companies = next(op, ExpressCompanyActivity.class);
        waitForText(companies, "顺丰速运");
        ListView list = companies.findViewById(com.zenlavio.ruidan.R.id.list_type);
        // Clicking row 0 makes the company screen set its result. Robolectric does not pass
        // results between activities, so the result intent is handed to the operate screen by
        // hand, matched by the intent that started the company screen.
        list.performItemClick(null, 0, 0);
        shadowOf(op).receiveResult(companies.getIntent(), Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", op.tv_express_company.getText().toString());
        click(op.findViewById(com.zenlavio.ruidan.R.id.btn_submit));

        until(op::isFinishing);
        // Shipping moves the order to 05 and stores both the company name and the number as
        // entered.
        assertEquals("05", s.status("wo-204"));
        assertEquals("顺丰速运", s.order("wo-204").get("expressCompany").getAsString());
        assertEquals("SF1234567", s.order("wo-204").get("expressNum").getAsString());
    }
}
