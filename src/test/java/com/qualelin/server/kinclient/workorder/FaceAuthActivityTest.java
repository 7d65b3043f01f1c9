/*
 * Drives face authentication end to end. The test opens a held order's detail through WoStandIn,
 * picks the face item from the detail's more-menu popup, answers the camera request with a blank
 * bitmap, and finishes once the screen reports success. The last entry of wo-201's log in the
 * backend then shows the operation was sent.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W12: face authentication of the handler, from the detail's more-menu. */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthActivityTest {
    /**
     * Holds the backend session of one test; setUp starts it and tearDown stops it, so every test
     * starts from the same records.
     */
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
    public void photoCheckedThenOperationSent() {
        WorkOrderDetailActivity detail = WoStandIn.inHand();
        click(detail.btn_more);
        // The more-menu is a PopupWindow rather than an activity, so the test fetches it from the
        // application's shadow as the most recently shown popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(findText(popup.getContentView(), "人脸识别"));
        FaceAuthActivity face = next(detail, FaceAuthActivity.class);

        click(face.btn_submit); // 点击拍照: the front camera
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Extra value 1 asks for the front-facing lens; with 0 as the default, this assertion also
        // fails when the extra is missing.
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        // A small 48×64 blank bitmap is enough, because the result is read from the intent's
        // "data" extra, the way a thumbnail capture returns it.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, shot);

        // Recognition runs asynchronously, so the test polls until the message changes; the same
        // button then reads 完成, and a second click sends the operation.
        until(() -> "识别成功".contentEquals(face.tv_msg.getText()));
        assertEquals("完成", face.btn_submit.getText().toString());
        click(face.btn_submit);
        until(face::isFinishing);
        // Only the newest log entry is checked, so any earlier entries of wo-201 do not affect the
        // result.
        JsonArray log = s.order("wo-201").getAsJsonArray("log");
        assertEquals("人脸识别通过", log.get(log.size() - 1).getAsJsonObject().get("currStep").getAsString());
    }
}
