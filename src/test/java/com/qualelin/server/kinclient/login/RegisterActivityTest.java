/*
 * Runs registration from GuideActivity against a Backend started inside the test and stopped in
 * @After. The guide's register button starts RegisterActivity, which is built from that intent. A
 * code is requested for the phone, and the next step is refused until the terms box is ticked. The
 * password form appears after the backend accepts the code, and a mismatched confirmation is
 * refused before the matching one finishes registration. The result is checked three ways: the
 * started HomeActivity, the new user in backend.store and the mobile phone in the cached user
 * info.
 */
package com.qualelin.server.kinclient.login;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.started;
import static com.qualelin.server.kinclient.LoginTestSupport.type;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.qualelin.server.kinclient.LoginTestSupport;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** S6: a new account is registered from the guide screen and logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Backend backend;

    @After
    public void tearDown() {
        LoginTestSupport.stop(backend);
    }

    @Test
    public void registerFromGuide() throws Exception {
        backend = LoginTestSupport.startBackend();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.btn_register);
        Intent intent = started(guide);
        // RegisterActivity is built from the exact intent the guide started, so any extras the
        // guide set reach it.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("注册", activity.<android.widget.TextView>findViewById(R.id.tv_action_bar_title).getText().toString());
        type(activity, R.id.et_auth_phone, "13900000009");
        click(activity, R.id.btn_get_auth);
        // The code request goes to the backend, so this waits for its success toast.
        waitForToast("发送成功");
        type(activity, R.id.et_auth_code, "1234");
        click(activity, R.id.btn_next);
        // The code is in but the terms box is still unticked, so the next step stops at the terms
        // toast.
        assertEquals("请先阅读并同意服务条款和隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        click(activity, R.id.btn_next);
        // The password form appears only after the backend accepts the code, so this polls for it.
        until(() -> activity.findViewById(R.id.id_pwd).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_pwd, "join1234");
        type(activity, R.id.et_confirm_pwd, "join9999");
        click(activity, R.id.btn_update_password);
        // A confirmation that differs from the password gives the error_confirm_pwd toast, and
        // registration stops there.
        assertEquals(activity.getString(R.string.error_confirm_pwd), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_confirm_pwd, "join1234");
        click(activity, R.id.btn_update_password);
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        // The backend store must now hold a user with the registered phone.
        assertNotNull(backend.store.find("users", "mobilePhone", "13900000009"));
        // The app has also cached the new user, as after a login.
        assertEquals("13900000009", CacheUtil.getUserInfo().getMobilePhone());
    }
}
