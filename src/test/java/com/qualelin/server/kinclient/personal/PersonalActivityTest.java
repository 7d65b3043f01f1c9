/*
 * Tests the profile screen of user 13800000001, opened from the Mine tab. It covers replacing the
 * head picture from a camera result, editing each field on its own editor screen, refusing empty
 * or malformed values, and closing the account. setUp waits for the profile to show the user's
 * name, so every test starts from a loaded profile. Changes are checked in the backend's user
 * record through standIn.user, so a change counts only once it has reached the store.
 */
package com.qualelin.server.kinclient.personal;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * M3 the profile from the Mine tab (a new head picture uploaded and saved, each field edited on its
 * screen), the fields' checks, and M4 closing the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private MineStandIn standIn;
    /**
     * Opened by setUp and already showing the loaded name, so tests can click its rows at once.
     */
    private PersonalActivity personal;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
        HomeActivity home = AppStart.home("13800000001");
        click(MineStandIn.mine(home).findViewById(R.id.id_edit));
        personal = next(home, PersonalActivity.class);
        // The name arrives from the backend after the screen starts, so rows are not clicked
        // before the user info has loaded.
        until(() -> "张三".equals(((TextView) personal.findViewById(R.id.tv_name)).getText().toString()));
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void uploadsANewHeadPicture() throws Exception {
        click(personal.findViewById(R.id.id_headpic));
        // The action sheet's first item is the camera choice, which is confirmed by the
        // image-capture intent it starts.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.views_action_sheet_items);
        click(items.getChildAt(0)); // 拍照
        Intent camera = shadowOf(personal).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The camera result carries a 40x40 bitmap under the "data" extra, the thumbnail form of
        // an image-capture result; the screen then uploads it.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("更新头像成功");
        String stored = standIn.user("13800000001").get("profilePhoto").getAsString();
        // Only non-empty is checked, since the stored value is whatever the upload returned.
        assertTrue(stored, !stored.isEmpty());
        // The profile sets RESULT_OK after the picture changes, so its caller can tell the profile
        // was modified.
        assertEquals(Activity.RESULT_OK, shadowOf(personal).getResultCode());
    }

    /** Opens the field's screen from the profile, saves the value, and returns what the profile shows. */
    private String edit(int row, Class<? extends Activity> type, String value, int shown) throws Exception {
        // next expects the editor class given, so a row that opens a different screen fails here.
        click(personal.findViewById(row));
        Activity editor = next(personal, type);
        ((EditText) editor.findViewById(R.id.et_name)).setText(value);
        click(editor.findViewById(R.id.btn_submit));
        // The editor finishes only after saving, and only then is its result handed back to the
        // profile.
        until(editor::isFinishing);
        returnResult(personal, editor);
        // Read after returnResult, so it reflects what the profile did with the editor's result.
        return ((TextView) personal.findViewById(shown)).getText().toString();
    }

    private String stored(String field) {
        return standIn.user("13800000001").get(field).getAsString();
    }

    @Test
    public void editsEachField() throws Exception {
        assertEquals("li@example.com", edit(R.id.id_email, ChangeEmailActivity.class, "li@example.com", R.id.tv_email));
        assertEquals("上海市浦东新区", edit(R.id.id_address, ChangeAddressActivity.class, "上海市浦东新区", R.id.tv_address));
        assertEquals("夜班", edit(R.id.id_remark, ChangeRemarkActivity.class, "夜班", R.id.tv_remark));
        // The ID number's displayed text is not asserted; its stored value is checked below.
        edit(R.id.id_card_no, ChangeCardNoActivity.class, "310101199202021234", R.id.tv_card_no);
        click(personal.findViewById(R.id.id_sex));
        ChooseSexActivity sex = next(personal, ChooseSexActivity.class);
        // Choosing female is stored as sex "2", as asserted at the end.
        click(sex.findViewById(R.id.id_female));
        click(sex.findViewById(R.id.btn_submit));
        until(sex::isFinishing);
        returnResult(personal, sex);
        assertEquals("女", ((TextView) personal.findViewById(R.id.tv_sex)).getText().toString());
        // the nickname screen is started by nothing in the app: opened by intent as the manifest allows
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class,
                new Intent().putExtra("key_user_info", UserCacheUtil.getUserInfo())).setup().get();
        ((EditText) nickname.findViewById(R.id.et_name)).setText("张小三");
        // The nickname screen gets the cached user info under key_user_info and saves the same way
        // the other editors do.
        click(nickname.findViewById(R.id.btn_submit));
        until(nickname::isFinishing);

        // All six values are checked in the store, so each editor must have saved through the
        // backend and not only on screen.
        assertEquals("li@example.com", stored("email"));
        assertEquals("上海市浦东新区", stored("address"));
        assertEquals("夜班", stored("description"));
        assertEquals("310101199202021234", stored("idNumber"));
        assertEquals("2", stored("sex"));
        assertEquals("张小三", stored("name"));
    }

    @Test
    public void refusesAnEmptyOrBadValue() throws Exception {
        click(personal.findViewById(R.id.id_email));
        Activity email = next(personal, ChangeEmailActivity.class);
        EditText field = email.findViewById(R.id.et_name);
        // An empty email and one with no @ get different messages, and neither finishes the
        // editor.
        field.setText("");
        click(email.findViewById(R.id.btn_submit));
        assertEquals("请输入邮箱", toast());
        field.setText("zhangsan.example.com");
        click(email.findViewById(R.id.btn_submit));
        assertEquals("请输入正确邮箱", toast());
        assertFalse(email.isFinishing());

        click(personal.findViewById(R.id.id_address));
        Activity address = next(personal, ChangeAddressActivity.class);
        ((EditText) address.findViewById(R.id.et_name)).setText("  ");
        // Two spaces count as empty for the address, so the value is trimmed before it is checked.
        click(address.findViewById(R.id.btn_submit));
        assertEquals("请输入地址", toast());
        // The seeded email is unchanged, so the refused edits sent nothing.
        assertEquals("zhangsan@example.com", stored("email"));
    }

    @Test
    public void closesTheAccount() throws Exception {
        click(personal.findViewById(R.id.id_unsubscribe));
        // Confirming the latest dialog starts the account closing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        until(personal::isFinishing);
        assertEquals("注销账号成功", toast());
        // Closing removes the user from the backend, clears the cached login and starts the login
        // screen.
        assertNull(standIn.user("13800000001"));
        assertNull(UserCacheUtil.getVRobotLoginInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
