/*
 * Exercises LoginActivity against a Backend that LoginTestSupport starts before each test and
 * stops after; the screen itself is built fresh for each test. Tests type, tick boxes and click,
 * then read the activity the screen started, a toast, values cached by the app, or records in
 * backend.store to see what a request changed. passwordLogin is the shared path through the
 * password form and always ticks the terms box, so the check that needs it unticked does those
 * steps by hand.
 */
package com.qualelin.server.kinclient.login;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.idle;
import static com.qualelin.server.kinclient.AppStart.started;
import static com.qualelin.server.kinclient.LoginTestSupport.type;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qualelin.server.kinclient.LoginTestSupport;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.relationship.RelationDetailActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;

/** Jobs S2-S5 and S9 on the login screen, and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Backend backend;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = LoginTestSupport.startBackend();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the screen's start-up work finish before any test types.
        idle();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(backend);
    }

    private void passwordLogin(String phone, String password) {
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_password, password);
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        // With the terms box ticked, the click reaches the phone and password checks rather than
        // stopping at the terms toast.
        click(activity, R.id.btn_login);
    }

    /** S2: the HR user (one project) logs in with password: home, user info, CRM token, kept for a restart. */
    @Test
    public void passwordLoginLeadsHome() throws Exception {
        passwordLogin("13800000003", "abc12345");
        // With a single project, the login goes straight to HomeActivity.
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("王五", CacheUtil.getUserInfo().getName());
        assertEquals("翠湖苑", CacheUtil.getProjectName());
        // The CRM token is fetched as part of the same password login.
        assertNotNull(CacheUtil.getLoginInfo().getAccess_token());
        // a restart reads the login from the user's file
        UserCacheUtil.setUserName(null);
        // Both caches are cleared so the next read cannot come from memory; getting user id 1003
        // back shows the login was kept beyond them.
        CacheUtil.setVRobotLoginInfo(null);
        assertEquals("1003", CacheUtil.getVRobotLoginInfo().getUserId());
    }

    /** S2 with two projects: the project choice comes first; a wrong password stays on the screen. */
    @Test
    public void twoProjectsLeadToProjectChoiceAndWrongPasswordIsRefused() throws Exception {
        // The wrong password comes first. Its refusal comes from the backend, hence waitForToast,
        // and the same form is then reused for the retry.
        passwordLogin("13800000001", "abc99999");
        waitForToast("用户名或密码错误");
        passwordLogin("13800000001", "abc12345");
        Intent next = started(activity);
        assertEquals(ChangeProjectActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes a missing extra fail this check.
        assertTrue(next.getBooleanExtra("key_is_first_choose_project", false));
    }

    /** S3: code login with "remember" keeps a certificate for the next start. */
    @Test
    public void codeLoginKeepsCertificate() throws Exception {
        click(activity, R.id.tv_code_login);
        // The link swaps in the code form; checking its visibility makes sure the typing below
        // goes to fields that are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_login_code).getVisibility());
        type(activity, R.id.et_login_phone, "13800000002");
        click(activity, R.id.btn_get_login_auth);
        waitForToast("发送成功");
        // A four-digit code passes the length check that refuses "12345" in inputChecks.
        type(activity, R.id.et_login_code, "1234");
        ((CheckBox) activity.findViewById(R.id.cb_remember)).setChecked(true);
        click(activity, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        // With remember ticked, the code login saves a certificate but leaves the saved password
        // empty.
        assertFalse(SharedPreferencesUtil.getLoginCertificate(activity).isEmpty());
        assertEquals("", SharedPreferencesUtil.getLoginPwd(activity));
    }

    /** S4: an invited account is activated, logged in and shown its invitation. */
    @Test
    public void activationLeadsToInvitation() throws Exception {
        click(activity, R.id.tv_change);
        // The link shows the activation form with its own phone and code fields.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_auth).getVisibility());
        type(activity, R.id.et_auth_phone, "13800000004");
        click(activity, R.id.btn_get_auth);
        waitForToast("发送成功");
        type(activity, R.id.et_auth_code, "1234");
        click(activity, R.id.btn_auth);
        // The password form appears only after the backend accepts the code, so this polls for it.
        until(() -> activity.findViewById(R.id.id_pwd).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_pwd, "new12345");
        type(activity, R.id.et_confirm_pwd, "new12345");
        click(activity, R.id.btn_pwd);
        Intent next = started(activity);
        assertEquals(RelationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R004", next.getStringExtra("key_relationship_id"));
        // Activation is read from the user's record in the backend store; the flag is compared as
        // a string.
        assertEquals("1", backend.store.find("users", "mobilePhone", "13800000004").get("activated").getAsString());
    }

    /** S5: a forgotten password is reset and the user is logged in with the new one. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // The reset path reuses the same auth form fields and password form as activation.
        click(activity, R.id.tv_forget_password);
        type(activity, R.id.et_auth_phone, "13800000002");
        click(activity, R.id.btn_get_auth);
        waitForToast("发送成功");
        type(activity, R.id.et_auth_code, "1234");
        click(activity, R.id.btn_auth);
        until(() -> activity.findViewById(R.id.id_pwd).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_pwd, "reset123");
        type(activity, R.id.et_confirm_pwd, "reset123");
        click(activity, R.id.btn_pwd);
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        // The backend store must now hold the new password for that phone.
        assertEquals("reset123", backend.store.find("users", "mobilePhone", "13800000002").get("password").getAsString());
    }

    /** S9: the server setting from the login screen; the login then goes to the server set there. */
    @Test
    public void serverSettingIsUsedByTheLogin() throws Exception {
        // A second Backend is started and the first is stopped only after the setting is saved, so
        // a login that succeeds can only have reached the server typed into the dialog.
        Backend other = Backend.start(0);
        try {
            click(activity, R.id.tv_change_config);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.config_et_server_url)).setText(other.url());
            // The positive button saves the typed URL; idle() lets its handling finish before the
            // old backend goes away.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            backend.stop();
            passwordLogin("13800000002", "abc12345");
            assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        } finally {
            other.stop();
        }
    }

    /** The checks before any request: phone, password rules, the privacy box, the code length. */
    @Test
    public void inputChecks() {
        // Each row holds a phone, a password and the expected toast: empty phone, a seven-digit
        // phone, empty password, then two passwords the error_pwd rule refuses, "abc1234" with
        // seven characters and "abcdefgh" with letters only.
        String[][] cases = {
                {"", "abc12345", "请输入手机号码"},
                {"1380000", "abc12345", "请输入正确的手机号码"},
                {"13800000002", "", "请输入密码"},
                {"13800000002", "abc1234", activity.getString(R.string.error_pwd)},
                {"13800000002", "abcdefgh", activity.getString(R.string.error_pwd)},
        };
        for (String[] c : cases) {
            // The latest toast replaces the previous one, so each case is read right after its own
            // click.
            passwordLogin(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.et_phone, "13800000002");
        type(activity, R.id.et_password, "abc12345");
        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(false);
        click(activity, R.id.btn_login);
        assertEquals("请先阅读并同意服务条款和隐私协议", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_code_login);
        type(activity, R.id.et_login_phone, "13800000002");
        // A five-digit code is refused by its length.
        type(activity, R.id.et_login_code, "12345");
        click(activity, R.id.btn_login);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // No attempt started any activity, so each one was stopped before a login completed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
