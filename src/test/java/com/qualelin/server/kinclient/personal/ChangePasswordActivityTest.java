/*
 * Tests the change-password screen, reached from the settings of user 13800000002. A valid change
 * must finish the screen, show the success toast and update the stored password. Each invalid
 * combination must show its own message and leave both the screen and the stored password
 * unchanged. setUp opens a fresh screen for every test.
 */
package com.qualelin.server.kinclient.personal;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.setting.SettingActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M6 from the settings of the Mine tab: change the password; the new rules are checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private MineStandIn standIn;
    /**
     * Reopened by setUp for each test, so each test starts from empty fields.
     */
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
        SettingActivity settings = MineStandIn.settings(AppStart.home("13800000002"));
        click(settings.findViewById(R.id.btn_change_pwd));
        screen = next(settings, ChangePasswordActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * Sets all three fields on every call, so each attempt is judged only on its own values and
     * nothing carries over from the previous one.
     */
    private void submit(String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        click(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void changesPassword() throws Exception {
        submit("abc12345", "newpass88", "newpass88");
        // The screen finishes only after the backend has accepted the change, so the toast and the
        // store are checked after waiting for that.
        until(screen::isFinishing);
        assertEquals("修改密码成功", toast());
        // The refusal test shows abc12345 is the seeded password; here it must be replaced by
        // newpass88.
        assertEquals("newpass88", standIn.user("13800000002").get("password").getAsString());
    }

    @Test
    public void refusesPasswordsOutsideTheRules() {
        // The too-short and the letters-only passwords both report this same rule string, so it is
        // read from resources once.
        String rule = screen.getString(R.string.error_pwd);
        submit("", "newpass88", "newpass88");
        assertEquals("请输入旧密码", toast());
        submit("abc12345", "", "");
        assertEquals("请设置新密码", toast());
        // Four characters is too short. The next case, ten letters with no digit, fails the same
        // rule, so length alone is not the rule.
        submit("abc12345", "ab12", "ab12");
        assertEquals(rule, toast());
        submit("abc12345", "abcdefghij", "abcdefghij");
        assertEquals(rule, toast());
        // An empty confirmation is reported with the confirm field's hint, before any comparison
        // is made; a mismatch gets a different error.
        submit("abc12345", "newpass88", "");
        assertEquals(screen.getString(R.string.hint_confirm_pwd), toast());
        submit("abc12345", "newpass88", "newpass89");
        assertEquals(screen.getString(R.string.error_confirm_pwd), toast());
        // None of the six attempts may finish the screen or change the stored password.
        assertFalse(screen.isFinishing());
        assertEquals("abc12345", standIn.user("13800000002").get("password").getAsString());
    }
}
