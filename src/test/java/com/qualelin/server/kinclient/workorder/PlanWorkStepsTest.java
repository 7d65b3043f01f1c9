/*
 * Exercises every step kind of the plan form for order wo-401. target() opens a target's form from
 * the order through the plan list, and small helpers find steps by label, type into them, pick
 * options and submit. The first test submits an empty form, fills each kind, sees a wrong QR code
 * and an over-limit video refused, and reads the saved answers back by step index. The second
 * feeds hand-built iBeacon advertisements to the LE scan callbacks: the sign-in times out, ignores
 * another beacon, then accepts the place's own.
 */
package com.qualelin.server.kinclient.workorder;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.row;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import stubserver.Store;

/** P3: every step kind of order wo-401 (1号电梯: choice, number, text, QR, photo, video; 1栋大堂: iBeacon sign-in). */
@RunWith(RobolectricTestRunner.class)
public class PlanWorkStepsTest extends PlanTestBase {

    /**
     * Each call opens the order from the home again, so a test can start from any target.
     */
    private Activity target(String name) {
        Activity order = order("每月保养：电梯机房、大堂门禁");
        click(order.findViewById(R.id.btn_mian));
        Activity plan = next(order, PlanWorkListActivity.class);
        until(() -> plan.findViewById(R.id.layout_ui_container).getVisibility() == View.VISIBLE);
        click(row(plan, R.id.tv_name, name).findViewById(R.id.id_item));
        return next(plan, PlanWorkDetailActivity.class);
    }

    private static View step(Activity a, String text) {
        return row(a, R.id.tv_content, text);
    }

    private static void type(Activity a, String step, String text) {
        EditText et = step(a, step).findViewById(R.id.et_text);
        et.requestFocus();
        et.setText(text);
    }

    private static void option(Activity a, String step, int index) {
        // The option index counts the RecyclerView's children, so only options that have been laid
        // out can be picked.
        click(((RecyclerView) step(a, step).findViewById(R.id.id_recycler)).getChildAt(index).findViewById(R.id.id_item));
    }

    private static void submit(Activity a) {
        // The submit button sits in the last child of the step list.
        click(list(a).getChildAt(list(a).getChildCount() - 1).findViewById(R.id.btn_submit));
    }

    /**
     * The saved steps are read by index below: 2 holds the number, 3 the multiple choice, 6 the QR
     * code and 7 the photo.
     */
    private JsonArray saved(String target) {
        return b.store.find("plan_items", "id", target).getAsJsonArray("planWoOptDetails");
    }

    @Test
    public void everyStepKindIsCheckedFilledAndSaved() throws Exception {
        Activity a = target("1号电梯");
        submit(a);
        // An untouched submit names the unfinished steps in one toast, and the choice step shows
        // its iv_box marker.
        assertEquals("工序步骤2、步骤3、步骤4、步骤5、步骤7等6个步骤未完成", toast());
        assertEquals(View.VISIBLE, step(a, "曳引机运转正常").findViewById(R.id.iv_box).getVisibility());

        option(a, "曳引机运转正常", 0);
        type(a, "制动器间隙", "0.5");
        // Options 0 and 2 of one step are both kept; option 2 shows up as isSelect "1" in the
        // saved contentVoList.
        option(a, "检查的部件", 0);
        option(a, "检查的部件", 2);
        type(a, "保养人", "张三");

        click(step(a, "扫描电梯二维码").findViewById(R.id.iv_scan));
        // EQ-ELV-02 is refused with a toast and an error line, and the step stays open for another
        // scan.
        answer(a, Activity.RESULT_OK, new Intent().putExtra("key_scan_result", "EQ-ELV-02"));
        assertEquals("二维码信息不正确，请重新扫码", toast());
        assertEquals(View.VISIBLE, step(a, "扫描电梯二维码").findViewById(R.id.tv_error).getVisibility());
        click(step(a, "扫描电梯二维码").findViewById(R.id.iv_scan));
        answer(a, Activity.RESULT_OK, new Intent().putExtra("key_scan_result", "EQ-ELV-01"));
        assertEquals(View.VISIBLE, step(a, "扫描电梯二维码").findViewById(R.id.id_result).getVisibility());

        // The photo is answered with a 40×30 bitmap, and its upload ends as a URL under the
        // backend's address.
        click(step(a, "机房照片").findViewById(R.id.iv_pic1));
        answer(a, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        waitForUploads(a);

        // A three-byte file whose duration is set to 16000 ms on the shadow retriever is over the
        // 15-second limit, so the video step refuses it.
        File video = File.createTempFile("run", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "16000");
        click(step(a, "运行视频").findViewById(R.id.iv_pic1));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.views_action_sheet_items)).getChildAt(1)); // 从相册选取
        answer(a, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("视频大小不能超过10M，时长不能超过15秒", toast());

        submit(a);
        until(a::isFinishing);
        assertEquals("提交成功", toast());
        JsonArray steps = saved("pw-4011");
        assertEquals("0.5", Store.str(steps.get(2).getAsJsonObject(), "opVal"));
        assertEquals("1", Store.str(steps.get(3).getAsJsonObject().getAsJsonArray("contentVoList").get(2).getAsJsonObject(), "isSelect"));
        assertEquals("EQ-ELV-01", Store.str(steps.get(6).getAsJsonObject(), "opVal"));
        // The photo's opVal begins with the backend's URL, so what is stored is the upload's
        // address.
        assertTrue(Store.str(steps.get(7).getAsJsonObject(), "opVal").startsWith(b.url()));
        assertEquals("1", Store.str(b.store.find("plan_items", "id", "pw-4011"), "isComplete"));
    }

    /** An iBeacon advertisement (company 0x004C, type 0x02, length 0x15) of the given uuid, major and minor. */
    private static byte[] advert(String uuid, int major, int minor) {
        // The record is 30 bytes: bytes 5, 7 and 8 are set from the header, the 16 uuid bytes fill
        // 9 to 24, major fills 25–26, minor fills 27–28, and one last byte is set at 29.
        byte[] r = new byte[30];
        r[5] = 0x4c;
        r[7] = 0x02;
        r[8] = 0x15;
        String hex = uuid.replace("-", "");
        // Each pair of hex digits becomes one byte, so "fda50693…" puts 0xfd at 9 and 0xa5 at 10.
        for (int i = 0; i < 16; i++) r[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        // Major and minor are written high byte first: 10001 gives 39 (10001 >> 8), then 17, since
        // the cast keeps 10001 - 39*256.
        r[25] = (byte) (major >> 8);
        r[26] = (byte) major;
        r[27] = (byte) (minor >> 8);
        r[28] = (byte) minor;
        r[29] = (byte) 0xc5;
        return r;
    }

    private static void advertise(byte[] record) {
        // The record goes to every LE scan callback registered on the default adapter, as if sent
        // from one fixed device at RSSI -60.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback c : shadowOf(adapter).getLeScanCallbacks()) {
            c.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, record);
        }
        // Idling the main looper runs whatever the callbacks posted, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void iBeaconSignInRetriesAfterTheTimeoutAndIsSaved() throws Exception {
        Activity a = target("1栋大堂");
        assertEquals("签到中", ((TextView) step(a, "到达大堂签到").findViewById(R.id.tv_sign)).getText().toString());
        // Five seconds of main-looper time pass with no advertisement, which is long enough for
        // the sign-in to give up and show its error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // no beacon of the place in time
        assertEquals("未到达指定位置，请尝试移动位置后重试或使用扫码签到",
                ((TextView) step(a, "到达大堂签到").findViewById(R.id.tv_error)).getText().toString());

        // Tapping id_sign starts the sign-in scan again after the timeout.
        click(step(a, "到达大堂签到").findViewById(R.id.id_sign));
        advertise(advert("fda50693-a4e2-4fb1-afcf-c6eb07647825", 10001, 2)); // another beacon of the project
        // Minor 2 is refused and minor 1 signs in, even though both share the uuid and major
        // 10001.
        assertEquals(View.GONE, step(a, "到达大堂签到").findViewById(R.id.id_result).getVisibility());
        advertise(advert("fda50693-a4e2-4fb1-afcf-c6eb07647825", 10001, 1));
        assertTrue(((TextView) step(a, "到达大堂签到").findViewById(R.id.tv_time)).getText().toString().startsWith("签到时间："));

        option(a, "门禁工作正常", 0);
        submit(a);
        until(a::isFinishing);
        JsonObject signed = saved("pw-4012").get(0).getAsJsonObject();
        // The saved sign-in step holds the beacon's equipment id and, as opVal, its uuid.
        assertEquals("BC-0101", Store.str(signed, "signInBeaconEqId"));
        assertEquals("fda50693-a4e2-4fb1-afcf-c6eb07647825", Store.str(signed, "opVal"));
    }
}
