/*
 * Replays a stored login at launch and then sends the user to the right screen. After privacy
 * consent, start() runs a chain of Volley requests, and each callback starts the next request:
 * login, roles, project, user info and, for HR users, the CRM login. Each step writes its result
 * into CacheUtil before the next step reads from it, so getUserInfo sends the project id that
 * getProjectInfo stored. Only a failed login sends the user back to LoginActivity. The later steps
 * fall back to defaults and carry on, and the chain ends in jumpNext, which branches on
 * isChooseProject.
 */
package com.qualelin.server.kinclient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.dialog.AgreementPrivacyDialog;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.interview.download.LoginCrmElement;
import com.qualelin.server.kinclient.jump.JumpUtil;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.vrobot.download.VRobotGetUserRolesElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotLoginElement;
import com.velbelia.tools.volley.FormRequest;
import com.velbelia.tools.volley.JsonStringRequest2;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 启动页. First run: the privacy consent dialog. Then, with a saved password (or, after a code
 * login with "remember", a certificate) the login chain of LoginActivity runs again (login, roles,
 * project, user info, CRM login for HR) and leads to HomeActivity or the project choice; without
 * one, or when the login fails, LoginActivity. A push that started the app stays in CacheUtil for
 * HomeActivity.
 */
public class MainActivity extends BaseNormalActivity {

    /**
     * One element per request of the chain. onDestroy passes these same instances to
     * cancelPendingRequests, so they must not be replaced while a request is queued.
     */
    private VRobotLoginElement mVRobotLoginElement;
    private VRobotGetUserRolesElement mVRobotGetUserRolesElement;
    private UserProjectElement mUserProjectElement;
    private GetUserInfoElement mGetUserInfoElement;
    private LoginCrmElement mLoginCrmElement;

    /**
     * Set only by the project step. It is true when more than one project came back, and it stays
     * false when that request fails.
     */
    private boolean isChooseProject = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mVRobotLoginElement = new VRobotLoginElement();
        mVRobotGetUserRolesElement = new VRobotGetUserRolesElement();
        mUserProjectElement = new UserProjectElement();
        mGetUserInfoElement = new GetUserInfoElement();
        mLoginCrmElement = new LoginCrmElement();

        // Consent is saved only when the user agrees. Refusing finishes the activity without
        // saving anything, so the dialog shows again on the next launch.
        if (SharedPreferencesUtil.isAgreementPrivacy(this)) {
            start();
        } else {
            showAgreementPrivacy();
        }
    }

    private void showAgreementPrivacy() {
        AgreementPrivacyDialog dialog = new AgreementPrivacyDialog(this);
        dialog.setConfirmTitle("服务条款和隐私协议");
        dialog.setConfirmInfo("欢迎使用瑞单！请您仔细阅读%s和%s，同意后开始使用。", "《用户服务条款》", "《用户隐私协议》");
        dialog.setConfirmButton("不同意", "同意");
        dialog.setCancelable(false);
        dialog.setOnTextClickListener(new AgreementPrivacyDialog.OnTextClickListener() {
            @Override
            public void onTextClick(int type) {
                // type says which of the two titles was tapped: 0 is the service terms and any
                // other value is the privacy policy. Both open through JumpUtil.jumpHtml with
                // their own title.
                if (type == 0) {
                    JumpUtil.jumpHtml(MainActivity.this, "http://www.app-service.example:8083/agreement.html", "用户服务条款");
                } else {
                    JumpUtil.jumpHtml(MainActivity.this, "http://www.app-service.example:8083/policy.html", "用户隐私协议");
                }
            }
        });
        dialog.setOnConfirmClickListener(new AgreementPrivacyDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean ifOk) {
                // Consent is saved before start() runs, so later launches skip the dialog. The
                // negative choice only finishes this screen.
                if (ifOk) {
                    SharedPreferencesUtil.setIsAgreementPrivacy(MainActivity.this, true);
                    start();
                } else {
                    finish();
                }
            }
        });
        dialog.show();
    }

    private void start() {
        String username = SharedPreferencesUtil.getLoginUsername(this);
        String password = SharedPreferencesUtil.getLoginPwd(this);
        String certificate = SharedPreferencesUtil.getLoginCertificate(this);
        // The login is replayed only with a username plus a password or a certificate. For
        // example, a stored username with an empty password and an empty certificate goes straight
        // to LoginActivity.
        if (TextUtils.isEmpty(username) || (TextUtils.isEmpty(password) && TextUtils.isEmpty(certificate))) {
            jumpLogin();
            return;
        }
        // 验证码登录记住的是证书: it stands in for the code
        boolean isCertificate = TextUtils.isEmpty(password);
        // A non-empty password always wins. The certificate is sent only when no password is
        // stored, and the boolean set next tells the element which of the two the second value is.
        mVRobotLoginElement.setParams(username, isCertificate ? certificate : password);
        mVRobotLoginElement.setParams(isCertificate);
        VolleyUtil.getInstance().addToRequestQueue(new FormRequest(mVRobotLoginElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a successful login continues the chain. The login info is cached before the
                // roles request is built.
                CacheUtil.setVRobotLoginInfo(mVRobotLoginElement.parseResponse(response));
                getUserRoles();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the later steps, a login failure ends the chain: the error is shown and
                // the user logs in by hand.
                VolleyErrorHelper.handleError(error, MainActivity.this);
                jumpLogin();
            }
        }));
    }

    private void getUserRoles() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mVRobotGetUserRolesElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CacheUtil.setUserRoles(mVRobotGetUserRolesElement.parseResponse(response));
                getProjectInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A roles failure is tolerated. The chain still moves on, and CacheUtil keeps
                // whatever roles it held before.
                getProjectInfo();
            }
        }));
    }

    private void getProjectInfo() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> list = mUserProjectElement.parseResponse(response);
                // Worked cases. A null or empty list means no chooser and the project is cleared.
                // A list with one non-null entry caches that project. Two or more entries turn on
                // the chooser, and the cached project is left as it was. One entry that is null
                // also clears the project.
                isChooseProject = list != null && list.size() > 1;
                if (list != null && list.size() == 1 && list.get(0) != null) {
                    CacheUtil.setProjectInfo(list.get(0).getProjectId(), list.get(0).getProjectName(), list.get(0).getBeaconNamespaceId());
                } else if (!isChooseProject) {
                    CacheUtil.setProjectInfo("", "", "");
                }
                getUserInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the project is cleared and the chooser is skipped, so the user lands
                // on HomeActivity and getUserInfo sends an empty project id.
                CacheUtil.setProjectInfo("", "", "");
                isChooseProject = false;
                getUserInfo();
            }
        }));
    }

    private void getUserInfo() {
        // This reads the project id cached by the previous step, so it must run after
        // getProjectInfo. When the chooser is pending, it is the id CacheUtil already held.
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserInfo userInfo = mGetUserInfoElement.parseResponse(response);
                CacheUtil.setUserInfo(userInfo);
                // Only a user whose isHr is the string "1" goes through the CRM login. A null user
                // info or any other value skips it.
                if (userInfo != null && "1".equals(userInfo.getIsHr())) {
                    crmLogin();
                } else {
                    jumpNext();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A user-info failure still lets the app open. No setter runs here, so CacheUtil
                // keeps its previous user info.
                jumpNext();
            }
        }));
    }

    private void crmLogin() {
        // The credentials are read from SharedPreferences again, not taken from what start() used.
        mLoginCrmElement.setParams(SharedPreferencesUtil.getLoginUsername(this), SharedPreferencesUtil.getLoginPwd(this));
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest2(mLoginCrmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CacheUtil.setLoginInfo(mLoginCrmElement.parseResponse(response));
                jumpNext();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure an empty LoginInfo replaces the cached one, and the chain still
                // finishes through jumpNext.
                CacheUtil.setLoginInfo(new LoginInfo());
                jumpNext();
            }
        }));
    }

    private void jumpNext() {
        // Both exits finish this activity, so pressing back on the next screen does not return to
        // the launch screen.
        if (isChooseProject) {
            Intent intent = new Intent(this, ChangeProjectActivity.class);
            // Tells ChangeProjectActivity that this is the project choice made right after launch.
            intent.putExtra("key_is_first_choose_project", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void jumpLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any of the five chain requests still queued, each by the element it was built
        // with.
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotLoginElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotGetUserRolesElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mLoginCrmElement);
    }
}
