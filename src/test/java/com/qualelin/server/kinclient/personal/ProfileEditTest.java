package com.qualelin.server.kinclient.personal;

import static com.qualelin.server.kinclient.MineStandIn.click;
import static com.qualelin.server.kinclient.MineStandIn.toast;
import static com.qualelin.server.kinclient.MineStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** M3: the profile's field screens save to the stand-in and hand the changed user back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until PersonalActivity is in the build
public class ProfileEditTest {
    private MineStandIn standIn;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
        user = standIn.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent().putExtra("key_user_info", user)).setup().get();
    }

    /** Types the value, saves, and returns the user the screen hands back. */
    private UserInfo save(Class<? extends Activity> type, String value) throws Exception {
        Activity screen = open(type);
        ((EditText) screen.findViewById(R.id.et_name)).setText(value);
        click(screen.findViewById(R.id.btn_submit));
        until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return user = (UserInfo) shadowOf(screen).getResultIntent().getSerializableExtra("key_user_info");
    }

    private String stored(String field) {
        return standIn.user("13800000001").get(field).getAsString();
    }

    @Test
    public void savesEachField() throws Exception {
        assertEquals("li@example.com", save(ChangeEmailActivity.class, "li@example.com").getEmail());
        assertEquals("上海市浦东新区", save(ChangeAddressActivity.class, "上海市浦东新区").getAddress());
        assertEquals("310101199202021234", save(ChangeCardNoActivity.class, "310101199202021234").getIdNumber());
        assertEquals("夜班", save(ChangeRemarkActivity.class, "夜班").getDescription());
        assertEquals("张小三", save(ChangeNicknameActivity.class, "张小三").getName());
        assertEquals("li@example.com", stored("email"));
        assertEquals("上海市浦东新区", stored("address"));
        assertEquals("310101199202021234", stored("idNumber"));
        assertEquals("夜班", stored("description"));
        assertEquals("张小三", stored("name"));

        ChooseSexActivity sex = open(ChooseSexActivity.class);
        click(sex.findViewById(R.id.id_female));
        click(sex.findViewById(R.id.btn_submit));
        until(sex::isFinishing);
        assertEquals("2", stored("sex"));
    }

    @Test
    public void refusesAnEmptyOrBadValue() {
        Activity email = open(ChangeEmailActivity.class);
        EditText field = email.findViewById(R.id.et_name);
        field.setText("");
        click(email.findViewById(R.id.btn_submit));
        assertEquals("请输入邮箱", toast());
        field.setText("zhangsan.example.com");
        click(email.findViewById(R.id.btn_submit));
        assertEquals("请输入正确邮箱", toast());
        assertFalse(email.isFinishing());

        Activity address = open(ChangeAddressActivity.class);
        ((EditText) address.findViewById(R.id.et_name)).setText("  ");
        click(address.findViewById(R.id.btn_submit));
        assertEquals("请输入地址", toast());
        assertEquals("zhangsan@example.com", stored("email"));
    }
}
