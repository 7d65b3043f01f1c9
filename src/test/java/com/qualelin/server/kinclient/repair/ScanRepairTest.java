/*
 * Covers the QR scanner, CaptureActivity, in its two uses. Scanning from the Mine tab must lead to
 * a repair report for the scanned equipment. Scanning from a plan step must return the raw text.
 * No real camera runs: withCamera fires the preview surface's callbacks by hand, and show builds
 * an NV21 frame sized to the camera's preview size and passes it to the shadow camera's preview
 * callback. frame draws a centred QR code into the luminance plane only.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualelin.server.kinclient.home.fragment.MineFragment;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.qualelin.server.kinclient.workorder.PlanWorkDetailActivity;
import com.qualelin.server.zxing.activity.CaptureActivity;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.zenlavio.ruidan.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** R2: scan a QR code to report (CaptureActivity as MineFragment starts it, then ScanRepairActivity). */
public class ScanRepairTest extends RepairTestBase {

    /** A preview frame (NV21: luminance plane, then chroma) showing the text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // An NV21 frame is one byte of luminance per pixel plus half as many bytes of chroma. For
        // 640 by 480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Chroma 128 is neutral grey. The luminance plane is then filled light (230), so dark
        // modules stand out.
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, width * height, (byte) 230);
        if (text != null) {
            // The code is three quarters of the shorter side and is centred. For 640 by 480 the
            // side is 360, with left = (640 - 360) / 2 = 140 and top = (480 - 360) / 2 = 60.
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2, top = (height - side) / 2;
            for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) {
                // Only set modules are written, as dark luminance 20; the chroma plane is left
                // neutral.
                if (qr.get(x, y)) data[(top + y) * width + left + x] = 20;
            }
        }
        return data;
    }

    /** The scanner the Mine tab's 扫码报事 opens, its preview surface up: the host's camera. */
    private CaptureActivity scanFromMineTab() throws Exception {
        click(tab("我的", MineFragment.class).getView().findViewById(R.id.id_scan_repair));
        return withCamera(next(home, CaptureActivity.class));
    }

    private static CaptureActivity withCamera(CaptureActivity capture) {
        SurfaceView preview = capture.findViewById(R.id.repair_capture_preview);
        // Robolectric creates no surface, so each registered callback is told the surface exists.
        // That runs the activity's surface-ready code, after which show can read its camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        return capture;
    }

    /** Feeds the camera a preview frame showing the text (null: no code in sight). */
    private static void show(CaptureActivity capture, String text) throws Exception {
        // The camera is read reflectively by its field name mCamera, so renaming that field breaks
        // this helper.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // Using the camera's own preview size makes the frame length match what the preview
        // callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    @Test
    public void scannedCodeBecomesAWorkOrderForItsEquipment() throws Exception {
        CaptureActivity capture = scanFromMineTab();
        // A frame with no code must produce no result and leave the scanner running.
        show(capture, null); // nothing to read yet
        show(capture, "https://qr.example/eq/E001");
        until(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        ScanInfo info = (ScanInfo) shadowOf(capture).getResultIntent().getSerializableExtra("key_scan_result");
        assertEquals("E001", info.getEqId());

        // MineFragment hands the scan on to the report screen
        returnResult(home, capture);
        ScanRepairActivity a = next(home, ScanRepairActivity.class);
        assertEquals("设备编码：", ((TextView) a.findViewById(R.id.tv_code_tag)).getText().toString());
        // The shown code differs from the scanned id E001, so it comes from an equipment lookup
        // and is not copied from the scan.
        assertEquals("EQ-001", ((TextView) a.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("1号电梯", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        click(a.findViewById(R.id.btn_submit));
        // The business type is the first required field, so submitting now is refused.
        assertEquals("请选择业务类型", toast());

        // layout_0 opens BusinessListActivity. Its answer is handed back directly, as in the
        // temporary order form test.
        click(a.findViewById(R.id.layout_0));
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(BusinessListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_incident_type_info",
                new Gson().fromJson("{\"id\":\"BUS12\",\"busName\":\"电路维修\",\"type\":\"2\",\"isflow\":\"1\"}", BusinessInfo.class)));
        // layout_2 opens the date dialog, and confirming accepts its default time.
        click(a.findViewById(R.id.layout_2));
        click(((WheelDatePickerDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm));
        ((EditText) a.findViewById(R.id.et_desc)).setText("电梯异响");
        click(a.findViewById(R.id.btn_submit));
        // The screen finishes, shows the scan success toast and opens the records list.
        until(a::isFinishing);
        assertEquals("扫码提交成功", toast());
        assertEquals(RepairListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JsonObject o = backend.store.where("wo_orders", "description", "电梯异响").get(0);
        assertEquals("E001", o.get("eqId").getAsString());
        // The room id and contact name are never entered in this test, so they come from the
        // equipment or the logged-in user.
        assertEquals("H1101", o.get("roomId").getAsString());
        assertEquals("BUS12", o.get("busId").getAsString());
        assertEquals("张三", o.get("contactName").getAsString());
    }

    @Test
    public void planStepScanReturnsTheTextAndAnUnknownRepairCodeKeepsScanning() throws Exception {
        // planTarget goes through order wo-401 and its execute step to the target named 1号电梯.
        PlanWorkDetailActivity plan = planTarget("1号电梯");
        click(row(plan, R.id.tv_content, "扫描电梯二维码").findViewById(R.id.iv_scan));
        CaptureActivity capture = withCamera(next(plan, CaptureActivity.class));
        assertEquals("请扫描1号电梯的二维码", ((TextView) capture.findViewById(R.id.repair_capture_hint)).getText().toString());
        show(capture, "uuid-42");
        // In plan mode the result is the scanned text as a plain string under the same
        // key_scan_result key, not a ScanInfo.
        assertEquals("uuid-42", shadowOf(capture).getResultIntent().getStringExtra("key_scan_result"));

        capture = scanFromMineTab();
        // A code the repair scan does not recognise gives a toast. The scanner does not finish and
        // sets no result, so scanning can go on.
        show(capture, "https://qr.example/none");
        waitForToast("二维码无效");
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
