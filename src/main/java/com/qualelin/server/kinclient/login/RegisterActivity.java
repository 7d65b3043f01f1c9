/*
 * Drives a two-step phone flow that either registers a new account or resets a forgotten password,
 * then logs the user in and routes them onward. The first step takes a phone number and a
 * four-character SMS code behind a resend countdown; once the server accepts the code, the view
 * swaps to a password pair. Submitting the passwords starts one callback chain: register or reset,
 * then autoLogin, then getUserRoles, then getProjectInfo, then getUserInfo, then jumpNext. Each
 * step stores its result in CacheUtil before calling the next. mCurrentType, isRegister and
 * isChooseProject are shared by these callbacks and decide which step is showing and where the
 * chain ends.
 */
package com.qualelin.server.kinclient.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.jump.JumpUtil;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.GetForgetAuthCodeElement;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.login.download.RetrievePasswordElement;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.vrobot.data.UserRolesInfo;
import com.qualelin.server.kinclient.vrobot.download.VRobotAppRegisterElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotCheckRegisterCodeElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotGetRegisterCodeElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotGetUserRolesElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotLoginElement;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.FormRequest;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The two modes share every view and differ only in the title, the starting mCurrentType, the code
 * request sent and the final password request.
 */
public class RegisterActivity extends BaseSwipBackActivity {

    @BindView(R.id.cb_check)
    CheckBox cb_check;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.et_auth_phone)
    EditText etPhone;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.btn_get_auth)
    TextView btnGetAuth;
    @BindView(R.id.id_auth)
    View vAuth;
    @BindView(R.id.id_pwd)
    View vPwd;
    /**
     * Phone, code and password are copied from the fields when validated, so later requests send
     * the values the user confirmed even if the fields change.
     */
    private String mPhoneNumber;
    private String mAuthCode;
    private String mPassword;

    /**
     * Counts down the resend delay on the get-code button, ticking once per second; it is started
     * only after a code request succeeds.
     */
    private CountDownTimer mTimer;

    private GetForgetAuthCodeElement mGetForgetAuthCodeElement;
    private VRobotGetRegisterCodeElement mVRobotGetRegisterCodeElement;
    private VRobotAppRegisterElement mVRobotAppRegisterElement;
    private VRobotLoginElement mVRobotLoginElement;
    private RetrievePasswordElement mRetrievePasswordElement;
    private VRobotCheckRegisterCodeElement mCheckAuthCodeElement;
    private GetUserInfoElement mGetUserInfoElement;
    private UserProjectElement mUserProjectElement;
    private VRobotGetUserRolesElement mVRobotGetUserRolesElement;
    /**
     * Stays null in password-reset mode until getUserInfo fills it; after a registration it holds
     * the parsed reply, which autoLogin uses to tell the two paths apart.
     */
    private UserInfo mUserInfo;
    private UserRolesInfo mUserRolesInfo;

    /**
     * Read from the "key_is_register" extra and defaults to true, so an intent without it opens in
     * registration mode.
     */
    private boolean isRegister = true;
    /**
     * Set by getProjectInfo and read by getUserInfo; true only when the user has two or more
     * projects.
     */
    private boolean isChooseProject = false;

    // 3: forget-password code step, 4: forget-password new password step,
    // 5: register code step, 6: register password step
    private int mCurrentType = 5;

    /**
     * Reads the mode and an optional pre-filled phone number from the intent; initView needs
     * isRegister and mPhoneNumber, so they must be read before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        isRegister = getIntent().getBooleanExtra("key_is_register", true);
        mPhoneNumber = getIntent().getStringExtra("key_phone_number");
        initView();
        initData();
    }

    /**
     * In a password step (4 or 6), back returns to the matching code step (3 or 5) and clears the
     * entered phone and code instead of leaving; in a code step it closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        if (mCurrentType == 4) {
            changeAuth();
            mCurrentType = 3;
        } else if (mCurrentType == 6) {
            changeAuth();
            mCurrentType = 5;
        } else {
            finish();
        }
    }

    /**
     * Checks the phone number first: empty input and numbers rejected by RegExpUtil.isMobileNO
     * stop here with a toast. Only a valid number requests a code, from the register or the forget
     * endpoint depending on isRegister.
     */
    @OnClick(R.id.btn_get_auth)
    public void authCode() {
        // ResubmitUtil filters repeated taps so one burst of clicks does not queue several code
        // requests.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mPhoneNumber = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(this,
                    "请输入手机号码");
            return;
        }
        if (!RegExpUtil.isMobileNO(mPhoneNumber)) {
            ToastUtil.showToast(this,
                    "请输入正确的手机号码");
            return;
        }
        if (isRegister) {
            getRegisterCode();
        } else {
            getForgetAuthCode();
        }
    }

    /**
     * Moves from the code step to the password step. The number is checked again because it may
     * have changed since the code was sent; the code must be exactly 4 characters, so "123" and
     * "12345" both fail locally without a request.
     */
    @OnClick(R.id.btn_next)
    public void authPhone() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mPhoneNumber = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(this,
                    "请输入手机号码");
            return;
        }
        if (!RegExpUtil.isMobileNO(mPhoneNumber)) {
            ToastUtil.showToast(this,
                    "请输入正确的手机号码");
            return;
        }
        mAuthCode = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(mAuthCode)) {
            ToastUtil.showToast(this,
                    "请输入验证码");
            return;
        }
        if (mAuthCode.length() != 4) {
            ToastUtil.showToast(this,
                    "请输入正确的验证码");
            return;
        }
        // The terms checkbox is reset to unchecked in initView, so the user must tick it on every
        // visit before continuing.
        if(!cb_check.isChecked()){
            ToastUtil.showToast(this,
                    "请先阅读并同意服务条款和隐私协议");
            return;
        }
        // The privacy consent flag is saved only after every local check has passed, just before
        // the server check.
        SharedPreferencesUtil.setIsReadPrivacy(this,true);
        checkAuthCode();
    }

    @OnClick(R.id.tv_tos)
    public void tos() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        JumpUtil.jumpHtml(RegisterActivity.this,"http://www.service-portal.example:8083/agreement.html","用户服务条款");
    }

    @OnClick(R.id.tv_privacy)
    public void privacy() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        JumpUtil.jumpHtml(RegisterActivity.this,"http://www.service-portal.example:8083/policy.html","用户隐私协议");
    }

    /**
     * Validates the new password before any request: it is trimmed, must be 8 to 16 characters
     * inclusive and pass RegExpUtil.isDigitLetter. The confirmation must match exactly, so
     * "abcd1234" against "abcd12345" fails. It then sends either the registration or the reset
     * depending on isRegister.
     */
    @OnClick(R.id.btn_update_password)
    public void setPwd() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mPassword = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.showToast(this,
                    "请输入密码");
            return;
        }
        if (mPassword.length() < 8 || mPassword.length() > 16) {
            ToastUtil.showToast(this, R.string.error_pwd);
            return;
        }
        if(!RegExpUtil.isDigitLetter(mPassword)){
            ToastUtil.showToast(this, R.string.error_pwd);
            return;
        }
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showToast(this, R.string.hint_confirm_pwd);
            return;
        }
        if (!mPassword.equals(confirmPwd)) {
            ToastUtil.showToast(this, R.string.error_confirm_pwd);
            return;
        }
        if (isRegister) {
            appRegister();
        } else {
            retrievePwd();
        }
    }

    /**
     * Sets the title and the starting step for the mode; only reset mode pre-fills the phone
     * field, with the number passed in the intent.
     */
    private void initView() {
        if (isRegister) {
            tvActionTitle.setText("注册");
            mCurrentType = 5;
        } else {
            tvActionTitle.setText("找回密码");
            etPhone.setText(mPhoneNumber);
            mCurrentType = 3;
        }
        // Each tick shows whole seconds left by integer division, so 42300 ms left shows 42 before
        // the wait suffix. onFinish enables the button and restores its label so a new code can be
        // requested.
        mTimer = new CountDownTimer(ConfigUtil.PHONE_AUTH_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetAuth.setText((millisUntilFinished / 1000) + getResources().getString(R.string.register_getauth_wait));
            }

            @Override
            public void onFinish() {
                btnGetAuth.setEnabled(true);
                btnGetAuth.setText(getResources().getString(R.string.register_getauth));
            }
        };
        cb_check.setChecked(false);
        showInput(etPhone);
    }

    /**
     * Each request type has its own element object. onDestroy cancels pending requests element by
     * element, so each one created here needs a matching cancel there.
     */
    private void initData() {
        mCheckAuthCodeElement = new VRobotCheckRegisterCodeElement();
        mRetrievePasswordElement = new RetrievePasswordElement();
        mGetUserInfoElement = new GetUserInfoElement();
        mGetForgetAuthCodeElement = new GetForgetAuthCodeElement();
        mUserProjectElement = new UserProjectElement();
        mVRobotLoginElement = new VRobotLoginElement();
        mVRobotGetUserRolesElement = new VRobotGetUserRolesElement();
        mVRobotGetRegisterCodeElement = new VRobotGetRegisterCodeElement();
        mVRobotAppRegisterElement = new VRobotAppRegisterElement();
    }

    /**
     * Requests focus at once but shows the soft keyboard 500 ms later from a java.util.Timer task
     * rather than directly.
     */
    private void showInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    /**
     * Returns to the code step. It cancels the countdown and re-enables the get-code button so a
     * new code can be requested at once, and empties the phone and code fields.
     */
    private void changeAuth() {
        VisibleUtil.visible(vAuth);
        VisibleUtil.gone(vPwd);
        if (mTimer != null) {
            mTimer.cancel();
        }
        btnGetAuth.setEnabled(true);
        btnGetAuth.setText(getResources().getString(R.string.register_getauth));
        etPhone.setText("");
        etAuthCode.setText("");
    }

    /**
     * Shows the password step with both password fields empty so nothing typed on an earlier visit
     * is left over.
     */
    private void changePwd() {
        VisibleUtil.gone(vAuth);
        VisibleUtil.visible(vPwd);
        etPassword.setText("");
        etConfirmPwd.setText("");
    }

    /**
     * Disables the get-code button before sending so it cannot be tapped while the request is
     * pending. Success starts the countdown, which re-enables it; failure re-enables it at once.
     */
    private void getForgetAuthCode() {
        mPhoneNumber = etPhone.getText().toString().trim();
        showLoadingDialog();
        btnGetAuth.setEnabled(false);
        mGetForgetAuthCodeElement.setParams(mPhoneNumber);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetForgetAuthCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                etAuthCode.setFocusableInTouchMode(true);
                etAuthCode.requestFocus();
                etAuthCode.setText("");
                mTimer.start();
                ToastUtil.showToast(RegisterActivity.this,
                        "验证码已发送,请注意查收");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnGetAuth.setEnabled(true);
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
            }
        }));
    }

    /**
     * Sends the phone and the field's current code to the check endpoint. On success
     * mCurrentType++ moves 3 to 4 or 5 to 6, which only works because each password step's number
     * is its code step's number plus one.
     */
    private void checkAuthCode() {
        showLoadingDialog();
        String authCode = etAuthCode.getText().toString().trim();
        mCheckAuthCodeElement.setParams(mPhoneNumber, authCode);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCheckAuthCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                mCurrentType++;
                changePwd();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
            }
        }));
    }

    /**
     * Sends the phone, the code saved in authPhone and the new password. Success logs in with the
     * new password and keeps the loading dialog open for the rest of the login chain.
     */
    private void retrievePwd() {
        showLoadingDialog();
        mRetrievePasswordElement.setParams(mPhoneNumber, mAuthCode, mPassword);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mRetrievePasswordElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.showToast(RegisterActivity.this, "密码重置成功");
                autoLogin(mPhoneNumber, mPassword);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
            }
        }));
    }

    /**
     * Same as getForgetAuthCode except for the element used and the success toast: the button
     * stays disabled until the countdown ends or the request fails.
     */
    private void getRegisterCode() {
        mPhoneNumber = etPhone.getText().toString().trim();
        showLoadingDialog();
        btnGetAuth.setEnabled(false);
        mVRobotGetRegisterCodeElement.setParams(mPhoneNumber);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mVRobotGetRegisterCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                etAuthCode.setFocusableInTouchMode(true);
                etAuthCode.requestFocus();
                etAuthCode.setText("");
                mTimer.start();
                ToastUtil.showToast(RegisterActivity.this, "发送成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnGetAuth.setEnabled(true);
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
            }
        }));
    }

    /**
     * On success the parsed reply is cached as the user info before autoLogin. The loading dialog
     * is left open because the chain that follows dismisses it.
     */
    private void appRegister() {
        showLoadingDialog();
        mVRobotAppRegisterElement.setParams(mPhoneNumber, mAuthCode, mPassword);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mVRobotAppRegisterElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mUserInfo = mVRobotAppRegisterElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                ToastUtil.showToast(RegisterActivity.this, "恭喜,您已经注册成功!");
                autoLogin(mPhoneNumber, mPassword);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
            }
        }));
    }

    /**
     * Logs in with the just-set credentials and saves them with putLoginStatus. If mUserInfo is
     * non-null, as after a registration whose reply parsed, the remember flag is forced to true;
     * otherwise the user's existing choice from isLoginRemember is kept.
     */
    private void autoLogin(final String phone, final String password) {
        mVRobotLoginElement.setParams(phone, password);
        VolleyUtil.getInstance().addToRequestQueue(new FormRequest(mVRobotLoginElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mUserInfo == null) {
                    SharedPreferencesUtil.putLoginStatus(RegisterActivity.this, phone, password, SharedPreferencesUtil.isLoginRemember(RegisterActivity.this));
                } else {
                    SharedPreferencesUtil.putLoginStatus(RegisterActivity.this, phone, password, true);
                }
                CacheUtil.setVRobotLoginInfo(mVRobotLoginElement.parseResponse(response));
                getUserRoles();
            }
        }, new Response.ErrorListener() {
            // A failed login ends the flow: the activity closes after the error is shown, even
            // though the registration or reset itself succeeded.
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RegisterActivity.this);
                finish();
            }
        }));
    }

    /**
     * Last request in the chain; the loading dialog is dismissed here on both outcomes. A failure
     * still proceeds to jumpNext, so missing user info does not block navigation.
     */
    private void getUserInfo() {
        // Uses the project id that getProjectInfo just cached, which is why this request must run
        // after that one.
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                mUserInfo = mGetUserInfoElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                jumpNext(isChooseProject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                jumpNext(isChooseProject);
            }
        }));
    }

    /**
     * Chooses where the user goes next from the number of projects returned. None, a null list or
     * a failed request clears the cached project and goes home. Exactly one caches its id, name
     * and namespace id and goes home. Two or more leave the cache unchanged and open the project
     * chooser.
     */
    private void getProjectInfo() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> projectInfo = mUserProjectElement.parseResponse(response);
                if (projectInfo == null || projectInfo.size() == 0) {
                    CacheUtil.setProjectInfo("", "", "");
                    isChooseProject = false;
                } else {
                    if (projectInfo.size() == 1) {
                        if (projectInfo.get(0) != null) {
                            CacheUtil.setProjectInfo(projectInfo.get(0).getProjectId(), projectInfo.get(0).getProjectName(), projectInfo.get(0).getBeaconNamespaceId());
                        } else {
                            CacheUtil.setProjectInfo("", "", "");
                        }
                        isChooseProject = false;
                    } else {
                        isChooseProject = true;
                    }
                }
                getUserInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CacheUtil.setProjectInfo("", "", "");
                isChooseProject = false;
                getUserInfo();
            }
        }));
    }

    /**
     * Caches the user roles, then continues to getProjectInfo whether or not the roles request
     * succeeds.
     */
    private void getUserRoles() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mVRobotGetUserRolesElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mUserRolesInfo = mVRobotGetUserRolesElement.parseResponse(response);
                CacheUtil.setUserRoles(mUserRolesInfo);
                getProjectInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getProjectInfo();
            }
        }));
    }

    /**
     * The argument shadows the field of the same name; both callers pass the field, so the result
     * matches it.
     */
    private void jumpNext(boolean isChooseProject) {
        if (isChooseProject) {
            chooseCommunity();
        } else {
            jumpHome();
        }
    }

    /**
     * Sets RESULT_OK before finishing so the calling activity can tell that login completed.
     */
    private void jumpHome() {
        startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens the project chooser with a first-choice flag, then reports RESULT_OK and closes like
     * jumpHome.
     */
    private void chooseCommunity() {
        Intent intent = new Intent(RegisterActivity.this, ChangeProjectActivity.class);
        intent.putExtra("key_is_first_choose_project", true);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Stops the countdown and cancels pending requests for all nine elements so no callback runs
     * against views of a destroyed activity; mTimer is nulled so later null checks see it as gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        VolleyUtil.getInstance().cancelPendingRequests(mCheckAuthCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRetrievePasswordElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetForgetAuthCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotLoginElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotGetUserRolesElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotGetRegisterCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotAppRegisterElement);
    }
}
