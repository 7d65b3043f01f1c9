/*
 * Checks the CRM login that the interview screens depend on, using the InterviewScreens base,
 * which starts a Backend before each test, clears the cached CRM login and points the app at it,
 * then idles and closes pages after. One test goes from home through the mine tab to the interview
 * list and reads a row. Another drives LoginCrmActivity directly. The third walks the login
 * button's checks in order: empty account, empty password, then a password the backend refuses.
 */
package com.qualelin.server.kinclient.interview;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualelin.server.kinclient.utils.CacheUtil;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * I1: an HR user's CRM login (in the login chain at start) lets the mine tab open the interview
 * list with the user's interviews; without a CRM token the CRM login screen comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCrmActivityTest extends InterviewScreens {

    @Test
    public void hrUserOpensTheInterviewListFromTheMineTab() {
        Intent next = fromMineTab(R.id.id_interview);
        assertEquals(InterviewListActivity.class.getName(), next.getComponent().getClassName());
        // The base class cleared the login info before the test, so a non-empty token here can
        // only come from the CRM login in the start chain.
        assertFalse(TextUtils.isEmpty(CacheUtil.getLoginInfo().getAccess_token()));

        InterviewListActivity list = start(InterviewListActivity.class, next);
        // The list fills after a request, so this polls until the container is visible and lays
        // the window out before row() climbs from the text to its id_item row.
        waitForList(list);
        assertNotNull(findText(row(list, "入住回访"), "访谈客户：吴业主，访谈人：王五"));
        assertNotNull(findText(row(list, "入住回访"), "已完成"));
    }

    @Test
    public void withoutACrmTokenTheCrmLoginScreenLeadsOn() {
        // loginCrm types the account and password, clicks login and waits until the screen
        // finishes; key_type 1 leads to InterviewListActivity.
        assertEquals(InterviewListActivity.class.getName(), loginCrm(1).getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(CacheUtil.getLoginInfo().getAccess_token()));
    }

    @Test
    public void loginNeedsAccountAndPasswordAndTheRightOnes() {
        LoginCrmActivity login = start(LoginCrmActivity.class, new Intent());
        click(login, R.id.btn_login);
        // The first two toasts are read straight after their clicks, with no waiting.
        assertEquals("请输入账号", toast());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());

        ((TextView) login.findViewById(R.id.et_password)).setText("wrong123");
        click(login, R.id.btn_login);
        // The refusal comes back from the backend, so this waits for the toast, and the screen
        // must still be open afterwards.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
    }
}
