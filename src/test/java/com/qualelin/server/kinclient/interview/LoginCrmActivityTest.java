package com.qualelin.server.kinclient.interview;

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
import org.robolectric.annotation.Config;

/** I1: the CRM login opens the interview list (key_type 1), which shows the user's interviews. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MyApplication is in the build
public class LoginCrmActivityTest extends InterviewScreens {

    @Test
    public void crmLoginOpensTheInterviewList() {
        Intent next = loginCrm(1);
        assertEquals(InterviewListActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(CacheUtil.getLoginInfo().getAccess_token()));

        InterviewListActivity list = start(InterviewListActivity.class, next);
        waitForList(list);
        assertNotNull(row(list, "季度客户访谈"));
        assertNotNull(find(row(list, "季度客户访谈"), "已完成"));
    }

    @Test
    public void loginNeedsAccountAndPasswordAndTheRightOnes() {
        LoginCrmActivity login = start(LoginCrmActivity.class, new Intent());
        click(login, R.id.btn_login);
        assertEquals("请输入账号", toast());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());

        ((TextView) login.findViewById(R.id.et_password)).setText("wrong123");
        click(login, R.id.btn_login);
        waitUntil("login refused", () -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }
}
