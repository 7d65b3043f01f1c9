/*
 * Drives the sign-in screen: password or phone-code login, plus activation, password recovery and
 * register flows that each end in an automatic login and a jump to the next screen. One activity
 * swaps three panels (login, code check, new password), and mCurrentType records which flow and
 * step is active, so the same buttons send different requests. Requests go through the shared
 * Volley queue, with one request element per endpoint, and each success callback starts the next
 * request: login, then an optional certificate or role lookup, project list, user info, an
 * optional CRM login, and finally navigation. In these chains the loading dialog opened by the
 * first request stays up through the follow-up requests and is closed by getUserInfo or by an
 * error handler. onDestroy cancels both countdown timers and the pending requests of every
 * element.
 */
package com.qualelin.server.kinclient.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.config.ChangeConfigUtil;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.dialog.VersionUpdateDialog;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.interview.download.LoginCrmElement;
import com.qualelin.server.kinclient.jump.JumpUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.CheckAuthCodeElement;
import com.qualelin.server.kinclient.login.download.GetAuthCodeElement;
import com.qualelin.server.kinclient.login.download.GetForgetAuthCodeElement;
import com.qualelin.server.kinclient.login.download.GetLoginCodeElement;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.login.download.LoginElement;
import com.qualelin.server.kinclient.login.download.MobileStatusElement;
import com.qualelin.server.kinclient.login.download.RegisterElement;
import com.qualelin.server.kinclient.login.download.RetrievePasswordElement;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.relationship.RelationDetailActivity;
import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.qualelin.server.kinclient.setting.download.CheckVersionElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.vrobot.data.CertificateInfo;
import com.qualelin.server.kinclient.vrobot.data.UserRolesInfo;
import com.qualelin.server.kinclient.vrobot.download.GetCertificateElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotAppRegisterElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotCheckRegisterCodeElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotGetRegisterCodeElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotGetUserRolesElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotLoginElement;
import com.qualelin.server.kinclient.vrobot.download.VRobotRegisterElement;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.DeviceIDUtil;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.FormRequest;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.JsonStringRequest2;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.UnkonwStatusException;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * Holds every flow's state in its own fields. Panel switches go through changeLogin, changeAuth
 * and changePwd, which read or reset mCurrentType, so callers must set mCurrentType before calling
 * changeAuth or changePwd.
 */
public class LoginActivity extends BaseSwipBackActivity {

    /**
     * ButterKnife.bind in onCreate binds these views. They stay null until then, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_auth_title)
    TextView tvAuthTitle;
    @BindView(R.id.et_auth_phone)
    EditText etAuthPhone;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.btn_get_auth)
    TextView btnGetAuth;
    @BindView(R.id.tv_pwd_title)
    TextView tvPwdTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.cb_remember)
    CheckBox cbRemember;
    @BindView(R.id.iv_show_pwd)
    ImageView iv_show_pwd;
    @BindView(R.id.cb_check)
    CheckBox cb_check;
    @BindView(R.id.id_login)
    View vLogin;
    @BindView(R.id.id_auth)
    View vAuth;
    @BindView(R.id.id_pwd)
    View vPwd;
    @BindView(R.id.tv_change)
    TextView tvChange;
    private final boolean IS_REGISTER_ENABLE = false;
    /**
     * True while the password field shows plain text. showPwd flips it together with the input
     * type and the eye icon.
     */
    private boolean isShowPwd = false;

    /**
     * Each endpoint has one request element. initData builds it, each call reuses it through
     * setParams, and onDestroy passes it to cancelPendingRequests.
     */
    private VRobotLoginElement mVRobotLoginElement;
    private VRobotGetUserRolesElement mVRobotGetUserRolesElement;
    private VRobotRegisterElement mVRobotRegisterElement;
    private VRobotGetRegisterCodeElement mVRobotGetRegisterCodeElement;
    private VRobotCheckRegisterCodeElement mCheckRegisterCodeElement;
    private VRobotAppRegisterElement mVRobotAppRegisterElement;
    private GetCertificateElement mGetCertificateElement;

    private LoginElement mLoginElement;
    private LoginCrmElement mLoginCrmElement;
    private CheckVersionElement mCheckVersionElement;

    private GetLoginCodeElement mGetLoginCodeElement;
    private GetAuthCodeElement mGetAuthCodeElement;
    private CheckAuthCodeElement mCheckAuthCodeElement;
    private RegisterElement mRegisterElement;
    private RetrievePasswordElement mRetrievePasswordElement;
    private GetUserInfoElement mGetUserInfoElement;
    private GetForgetAuthCodeElement mGetForgetAuthCodeElement;
    private MobileStatusElement mMobileStatusElement;

    private UserProjectElement mUserProjectElement;

    /**
     * mPhoneNumber, mAuthCode and mPassword carry values checked on one panel to requests sent
     * from a later panel. For example, checkAuth stores the code that register and retrievePwd
     * send after the password step.
     */
    private String mPhoneNumber;
    private String mAuthCode;
    /**
     * Only checkAuthCode sets this, from its parsed response. When it is non-empty, jumpNext opens
     * the relationship detail screen instead of home or the project choice.
     */
    private String mInviteId;
    private String mPassword;
    /**
     * mTimer counts down the auth panel's get-code button and mLoginTimer the code-login tab's
     * button. initView builds both, and onDestroy cancels and nulls them.
     */
    private CountDownTimer mTimer;
    private CountDownTimer mLoginTimer;
    /**
     * register, appRegister and getUserInfo set this from parsed responses. autoLogin checks it
     * for null to decide the remember flag.
     */
    private UserInfo mUserInfo;
    /**
     * Flow and step: 0 login panel, 1 activation code, 2 activation password, 3 recovery code, 4
     * recovery password, 5 register code, 6 register password. A successful code check raises it
     * by one (1→2, 3→4, 5→6), back() lowers it, and changeLogin resets it to 0.
     */
    private int mCurrentType = 0;
    /**
     * getProjectInfo sets this, true only when more than one project came back. jumpNext reads it
     * to decide whether to open the project picker.
     */
    private boolean isChooseProject = false;
    /**
     * Roles parsed by getUserRoles, which also pushes them to CacheUtil.
     */
    private UserRolesInfo mUserRolesInfo;

    /**
     * Binding must come before initView, which writes to bound views. initData must come before
     * checkVersion, whose request uses the mCheckVersionElement built there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initView();
        initData();
        checkVersion();
    }

    /**
     * Steps back one level: from a code panel (1, 3, 5) to login, and from a password panel (2, 4,
     * 6) to its code panel. changeAuth runs while mCurrentType still holds the even value, so none
     * of its title branches match; the title and the entered phone and code are left as they were,
     * and the type is lowered afterward. At 0 nothing happens.
     */
    @OnClick(R.id.img_action_bar_back)
    public void back() {
        if (mCurrentType == 1) {
            changeLogin();
        } else if (mCurrentType == 2) {
            changeAuth();
            mCurrentType = 1;
        } else if (mCurrentType == 3) {
            changeLogin();
        } else if (mCurrentType == 4) {
            changeAuth();
            mCurrentType = 3;
        } else if (mCurrentType == 5) {
            changeLogin();
        } else if (mCurrentType == 6) {
            changeAuth();
            mCurrentType = 5;
        }
    }

    /**
     * Toggles between login and activation. From 0, 3 or 4 it enters activation at step 1 and
     * relabels the toggle; from any other state it returns to the login panel, where changeLogin
     * restores the label. mCurrentType is set before changeAuth so that changeAuth picks the
     * activation title and clears the fields.
     */
    @OnClick(R.id.tv_change)
    public void change() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (mCurrentType == 0 || mCurrentType == 3 || mCurrentType == 4) {
            mCurrentType = 1;
            tvChange.setText("登录");
            changeAuth();
        } else {
            changeLogin();
        }
    }

    /**
     * Switches etPassword between masked and visible password input, then swaps the eye icon to
     * match.
     */
    @OnClick(R.id.iv_show_pwd)
    public void showPwd() {
        if (isShowPwd) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isShowPwd = !isShowPwd;
            iv_show_pwd.setImageResource(R.drawable.pic_eye);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isShowPwd = !isShowPwd;
            iv_show_pwd.setImageResource(R.drawable.pic_eye_off);
        }
    }

    /**
     * Enters recovery at step 3. The type is set first because changeAuth chooses the title and
     * clears the fields based on it.
     */
    @OnClick(R.id.tv_forget_password)
    public void forgetPwd() {
        if (ResubmitUtil.isRepeatClick()) return;
        mCurrentType = 3;
        changeAuth();
    }

    /**
     * Validates the active tab and starts the login chain. On the password tab it needs a
     * non-empty phone that passes isMobileNO, a password of 8 to 16 characters that passes
     * isDigitLetter, and a ticked terms checkbox; getMobileStatus then runs before loginSubmit. On
     * the code tab it needs the same phone checks and a code of exactly 4 characters, then calls
     * loginSubmit with the code in the password slot.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        if (ResubmitUtil.isRepeatClick()) return;

        if (mLoginType == 0) {
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "请输入手机号码");
                return;
            }

            if (!RegExpUtil.isMobileNO(phone)) {
                ToastUtil.showToast(this, "请输入正确的手机号码");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(this, "请输入密码");
                return;
            } else {
                // Example: a 7-character or a 17-character password stops here before the
                // character check, while lengths 8 through 16 go on.
                if (password.length() < 8 || password.length() > 16) {
                    ToastUtil.showToast(this, R.string.error_pwd);
                    return;
                }

                if (!RegExpUtil.isDigitLetter(password)) {
                    ToastUtil.showToast(this, R.string.error_pwd);
                    return;
                }
            }

            if (!cb_check.isChecked()) {
                ToastUtil.showToast(this, "请先阅读并同意服务条款和隐私协议");
                return;
            } else {
                // Accepting the terms is saved, so initView ticks the box on the next visit.
                SharedPreferencesUtil.setIsReadPrivacy(this, true);
            }

            getMobileStatus(phone, password);
        } else if (mLoginType == 1) {
            String phone = et_login_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, "请输入手机号码");
                return;
            }
            if (!RegExpUtil.isMobileNO(phone)) {
                ToastUtil.showToast(this, "请输入正确的手机号码");
                return;
            }
            String code = et_login_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(this, "请输入验证码");
                return;
            } else {
                // Only the length is checked here: "12345" is rejected and "1234" goes on to
                // loginSubmit.
                if (code.length() != 4) {
                    ToastUtil.showToast(this, "请输入正确的验证码");
                    return;
                }
            }
            loginSubmit(phone, code);
        }
    }

    /**
     * Sends a code to the auth panel's phone, choosing the endpoint by flow: activation (1),
     * recovery (3) or register (5). The number is kept in mPhoneNumber so the later check and
     * password steps reuse it.
     */
    @OnClick(R.id.btn_get_auth)
    public void authCode() {
        if (ResubmitUtil.isRepeatClick()) return;
        mPhoneNumber = etAuthPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return;
        }

        if (!RegExpUtil.isMobileNO(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }

        if (mCurrentType == 1) {
            getAuthCode();
        } else if (mCurrentType == 3) {
            getForgetAuthCode();
        } else if (mCurrentType == 5) {
            getRegisterCode();
        }
    }

    @OnClick(R.id.btn_auth)
    public void authPhone() {
        if (ResubmitUtil.isRepeatClick()) return;
        checkAuth();
    }

    @OnClick(R.id.btn_pwd)
    public void setPwd() {
        if (ResubmitUtil.isRepeatClick()) return;
        checkPwd();
    }

    @OnClick(R.id.tv_change_config)
    public void changeConfig() {
        ChangeConfigUtil.changeConfig(this);
    }

    /**
     * Opens RegisterActivity for a result. A RESULT_OK return closes this screen as well, through
     * onActivityResult.
     */
    @OnClick(R.id.tv_register)
    public void toRegister() {
        if (ResubmitUtil.isRepeatClick()) return;
        jumpRegister();
    }

    /**
     * This handler and privacy each open a fixed page with a title through JumpUtil.jumpHtml. Each
     * returns early when ResubmitUtil.isRepeatClick reports a repeat.
     */
    @OnClick(R.id.tv_privacy_tos)
    public void tos() {
        if (ResubmitUtil.isRepeatClick()) return;
        JumpUtil.jumpHtml(this, "http://www.app-service.example:8083/agreement.html", "用户服务条款");
    }

    @OnClick(R.id.tv_privacy)
    public void privacy() {
        if (ResubmitUtil.isRepeatClick()) return;
        JumpUtil.jumpHtml(this, "http://www.app-service.example:8083/policy.html", "用户隐私协议");
    }

    /**
     * Views for the password and code login tabs, bound in the same way as the ones above.
     */
    @BindView(R.id.tv_pwd_login)
    TextView tv_pwd_login;

    @BindView(R.id.tv_pwd_login_line)
    View v_pwd_login_line;

    @BindView(R.id.id_login_pwd)
    View v_login_pwd;

    @BindView(R.id.tv_code_login)
    TextView tv_code_login;

    @BindView(R.id.tv_code_login_line)
    View v_code_login_line;

    @BindView(R.id.id_login_code)
    View v_login_code;

    @BindView(R.id.et_login_code)
    EditText et_login_code;

    @BindView(R.id.et_login_phone)
    EditText et_login_phone;

    @BindView(R.id.btn_get_login_auth)
    TextView btn_get_login_auth;

    @BindView(R.id.btn_pwd)
    Button btn_pwd;

    // 0：密码登录  1：验证码登录
    private int mLoginType = 0;

    /**
     * Shows the password tab and marks it selected. mLoginType tells login which fields to read. A
     * phone typed on the code tab is copied over so switching keeps it; an empty one leaves
     * etPhone unchanged.
     */
    @OnClick(R.id.tv_pwd_login)
    public void pwdLogin() {
        if (ResubmitUtil.isRepeatClick()) return;
        tv_pwd_login.setTextColor(getResources().getColor(R.color.theme_color));
        VisibleUtil.visible(v_pwd_login_line);
        tv_code_login.setTextColor(getResources().getColor(R.color.normal_gray));
        VisibleUtil.gone(v_code_login_line);
        VisibleUtil.visible(v_login_pwd);
        VisibleUtil.gone(v_login_code);
        mLoginType = 0;
        String phone = et_login_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * Shows the code tab and copies the phone from the password tab when present. The login
     * countdown is cancelled and the button reset by hand, because CountDownTimer.cancel does not
     * fire onFinish and the button would otherwise keep its disabled state or a stale count.
     */
    @OnClick(R.id.tv_code_login)
    public void codeLogin() {
        if (ResubmitUtil.isRepeatClick()) return;
        tv_pwd_login.setTextColor(getResources().getColor(R.color.normal_gray));
        VisibleUtil.gone(v_pwd_login_line);
        tv_code_login.setTextColor(getResources().getColor(R.color.theme_color));
        VisibleUtil.visible(v_code_login_line);
        VisibleUtil.gone(v_login_pwd);
        VisibleUtil.visible(v_login_code);
        if (mLoginTimer != null){
            mLoginTimer.cancel();
        }
        btn_get_login_auth.setEnabled(true);
        btn_get_login_auth.setText(getResources().getString(R.string.register_getauth));
        mLoginType = 1;
        String phone = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            et_login_phone.setText(phone);
        }
    }

    /**
     * Requests a login code for the code tab's phone after the same phone checks as login.
     * mPhoneNumber carries the number into getLoginCode.
     */
    @OnClick(R.id.btn_get_login_auth)
    public void loginAuthCode() {
        if (ResubmitUtil.isRepeatClick()) return;
        mPhoneNumber = et_login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return;
        }

        if (!RegExpUtil.isMobileNO(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        getLoginCode();
    }


    /**
     * Builds both countdown timers with a one-second tick over
     * ConfigUtil.PHONE_AUTH_CODE_INTERVAL, and prefills the login form from SharedPreferences. The
     * back arrow starts hidden because the screen opens on the login panel.
     */
    private void initView() {
        VisibleUtil.gone(ivActionBack);

        mTimer = new CountDownTimer(ConfigUtil.PHONE_AUTH_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division: with 45300 ms left the label reads
                // 45 followed by the wait suffix.
                btnGetAuth.setText((millisUntilFinished / 1000) + getResources().getString(R.string.register_getauth_wait));
            }

            @Override
            public void onFinish() {
                // Re-enables the button that the send request disabled and restores its label.
                btnGetAuth.setEnabled(true);
                btnGetAuth.setText(getResources().getString(R.string.register_getauth));
            }
        };
        mLoginTimer = new CountDownTimer(ConfigUtil.PHONE_AUTH_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_login_auth.setText((millisUntilFinished / 1000) + getResources().getString(R.string.register_getauth_wait));
            }

            @Override
            public void onFinish() {
                btn_get_login_auth.setEnabled(true);
                btn_get_login_auth.setText(getResources().getString(R.string.register_getauth));
            }
        };

        // Restores the saved username, password, remember flag and terms-read flag so the form is
        // filled on return.
        etPhone.setText(SharedPreferencesUtil.getLoginUsername(this));
        etPassword.setText(SharedPreferencesUtil.getLoginPwd(this));
        cbRemember.setChecked(SharedPreferencesUtil.isLoginRemember(this));
        cb_check.setChecked(SharedPreferencesUtil.isReadPrivacy(this));

        tvChange.setText("激活");
    }

    /**
     * Creates every request element once. All request methods and onDestroy expect these to be
     * non-null, so this must run before any click handler or checkVersion.
     */
    private void initData() {
        mGetAuthCodeElement = new GetAuthCodeElement();
        mCheckAuthCodeElement = new CheckAuthCodeElement();
        mRegisterElement = new RegisterElement();
        mRetrievePasswordElement = new RetrievePasswordElement();
        mLoginElement = new LoginElement();
        mGetUserInfoElement = new GetUserInfoElement();
        mGetForgetAuthCodeElement = new GetForgetAuthCodeElement();
        mMobileStatusElement = new MobileStatusElement();
        mCheckVersionElement = new CheckVersionElement();
        mUserProjectElement = new UserProjectElement();

        mVRobotLoginElement = new VRobotLoginElement();
        mVRobotGetUserRolesElement = new VRobotGetUserRolesElement();
        mVRobotRegisterElement = new VRobotRegisterElement();
        mVRobotGetRegisterCodeElement = new VRobotGetRegisterCodeElement();
        mVRobotAppRegisterElement = new VRobotAppRegisterElement();
        mGetLoginCodeElement = new GetLoginCodeElement();
        mCheckRegisterCodeElement = new VRobotCheckRegisterCodeElement();
        mGetCertificateElement = new GetCertificateElement();
        mLoginCrmElement = new LoginCrmElement();
    }

    /**
     * Validates the auth panel: a phone that passes isMobileNO and a 4-character code, both kept
     * in fields for the password step. Activation (1) checks the code through
     * CheckAuthCodeElement; recovery (3) and register (5) both go through checkForgetAuthCode.
     */
    private void checkAuth() {
        mPhoneNumber = etAuthPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return;
        }

        if (!RegExpUtil.isMobileNO(mPhoneNumber)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }

        mAuthCode = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(mAuthCode)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        } else {
            if (mAuthCode.length() != 4) {
                ToastUtil.showToast(this, "请输入正确的验证码");
                return;
            }
        }

        if (mCurrentType == 1) {
            checkAuthCode();
        } else if (mCurrentType == 3) {
            checkForgetAuthCode();
        } else if (mCurrentType == 5) {
            checkForgetAuthCode();
        }
    }

    /**
     * Validates the new password with the same 8–16 length and isDigitLetter rules as login and
     * requires an equal confirmation. It then submits by step: 2 register, 4 retrievePwd, 6
     * appRegister.
     */
    private void checkPwd() {
        mPassword = etPwd.getText().toString().trim();

        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        } else {
            if (mPassword.length() < 8 || mPassword.length() > 16) {
                ToastUtil.showToast(this, R.string.error_pwd);
                return;
            }

            if (!RegExpUtil.isDigitLetter(mPassword)) {
                ToastUtil.showToast(this, R.string.error_pwd);
                return;
            }
        }

        String confirmPassword = etConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(this, R.string.hint_confirm_pwd);
            return;
        } else {
            // Example: "abcd1234" confirmed as "abcd1235" stops here with the mismatch message.
            if (!mPassword.equals(confirmPassword)) {
                ToastUtil.showToast(this, R.string.error_confirm_pwd);
                return;
            }
        }

        if (mCurrentType == 2) {
            register();
        } else if (mCurrentType == 4) {
            retrievePwd();
        } else if (mCurrentType == 6) {
            appRegister();
        }
    }

    /**
     * Shows only the login panel, hides the back arrow, and resets the toggle label and
     * mCurrentType to 0. Back from a code panel, the toggle and a failed auto-login all return
     * here.
     */
    private void changeLogin() {
        VisibleUtil.gone(ivActionBack);
        VisibleUtil.visible(vLogin);
        VisibleUtil.gone(vAuth);
        VisibleUtil.gone(vPwd);
        tvChange.setText("激活");
        mCurrentType = 0;
    }

    /**
     * Shows the code panel and the back arrow. The shared auth countdown is cancelled and the
     * button reset, because cancel skips onFinish and the timer may still be running from an
     * earlier flow. The title is set and the fields cleared only for 1, 3 and 5.
     */
    private void changeAuth() {
        VisibleUtil.visible(ivActionBack);
        VisibleUtil.gone(vLogin);
        VisibleUtil.visible(vAuth);
        VisibleUtil.gone(vPwd);

        if (mTimer != null) {
            mTimer.cancel();
        }
        btnGetAuth.setEnabled(true);
        btnGetAuth.setText(getResources().getString(R.string.register_getauth));
        if (mCurrentType == 1) {
            tvAuthTitle.setText("激活");
            etAuthPhone.setText("");
            etAuthCode.setText("");
        } else if (mCurrentType == 3) {
            tvAuthTitle.setText("找回密码");
            etAuthPhone.setText("");
            etAuthCode.setText("");
        } else if (mCurrentType == 5) {
            tvAuthTitle.setText("注册");
            etAuthPhone.setText("");
            etAuthCode.setText("");
        }
    }

    /**
     * Shows the password panel with both fields emptied. The title and button label follow
     * mCurrentType (2, 4 or 6), which the code-check callbacks raise before calling here.
     */
    private void changePwd() {
        VisibleUtil.visible(ivActionBack);
        VisibleUtil.gone(vLogin);
        VisibleUtil.gone(vAuth);
        VisibleUtil.visible(vPwd);

        etPwd.setText("");
        etConfirmPwd.setText("");
        if (mCurrentType == 2) {
            tvPwdTitle.setText("设置密码");
            btn_pwd.setText("激活");
        } else if (mCurrentType == 4) {
            tvPwdTitle.setText("找回密码");
            btn_pwd.setText("下一步");
        } else if (mCurrentType == 6) {
            tvPwdTitle.setText("设置密码");
            btn_pwd.setText("注册");
        }
    }

    /**
     * Sends an activation code. The button is disabled before the request so the code cannot be
     * sent twice. Success focuses and clears the code field and starts mTimer, whose onFinish
     * re-enables the button; an error re-enables it at once.
     */
    private void getAuthCode() {
        mPhoneNumber = etAuthPhone.getText().toString().trim();
        showLoadingDialog();
        btnGetAuth.setEnabled(false);
        mGetAuthCodeElement.setParams(mPhoneNumber);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                etAuthCode.setFocusableInTouchMode(true);
                etAuthCode.requestFocus();
                etAuthCode.setText("");
                mTimer.start();
                ToastUtil.showToast(LoginActivity.this, "发送成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnGetAuth.setEnabled(true);
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Same pattern as getAuthCode but for the recovery endpoint, sharing the auth panel's button
     * and mTimer.
     */
    private void getForgetAuthCode() {
        mPhoneNumber = etAuthPhone.getText().toString().trim();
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

                ToastUtil.showToast(LoginActivity.this, "发送成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnGetAuth.setEnabled(true);
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Sends mPhoneNumber with the entered code and keeps the parsed response as mInviteId. The
     * step goes from 1 to 2 before changePwd so that changePwd shows the activation title.
     */
    private void checkAuthCode() {
        showLoadingDialog();
        String authCode = etAuthCode.getText().toString().trim();
        mCheckAuthCodeElement.setParams(mPhoneNumber, authCode);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mCheckAuthCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                mInviteId = mCheckAuthCodeElement.parseResponse(response);
                mCurrentType += 1;
                changePwd();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Checks the code through VRobotCheckRegisterCodeElement for both recovery and register. On
     * success the step goes up (3 to 4, or 5 to 6) and the password panel opens; mInviteId is left
     * unchanged.
     */
    private void checkForgetAuthCode() {
        showLoadingDialog();
        String authCode = etAuthCode.getText().toString().trim();
        mCheckRegisterCodeElement.setParams(mPhoneNumber, authCode);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCheckRegisterCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                mCurrentType += 1;
                changePwd();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Activates with the phone, the stored code, the new password and an empty fourth argument.
     * The parsed user is cached and kept in mUserInfo, which makes autoLogin save the credentials
     * as remembered. The loading dialog stays open through the auto-login chain; only the error
     * path closes it here.
     */
    private void register() {
        showLoadingDialog();
        mVRobotRegisterElement.setParams(mPhoneNumber, mAuthCode, mPassword, "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mVRobotRegisterElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mUserInfo = mVRobotRegisterElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                ToastUtil.showToast(LoginActivity.this,"恭喜,您已经激活成功!");
                autoLogin(mPhoneNumber, mPassword); //激活后自动登录
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Resets the password, then logs in with the new one. mUserInfo is not set here, so autoLogin
     * keeps the stored remember flag unless an earlier response already filled mUserInfo.
     */
    private void retrievePwd() {
        showLoadingDialog();
        mRetrievePasswordElement.setParams(mPhoneNumber, mAuthCode, mPassword);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mRetrievePasswordElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.showToast(LoginActivity.this, "密码重置成功");
                autoLogin(mPhoneNumber, mPassword);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Same pattern as getAuthCode but for the register-code endpoint, again on the auth panel's
     * button and mTimer.
     */
    private void getRegisterCode() {
        mPhoneNumber = etAuthPhone.getText().toString().trim();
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

                ToastUtil.showToast(LoginActivity.this, "发送成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnGetAuth.setEnabled(true);
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }


    /**
     * Same chain as register but through the app register element with three parameters, and a
     * different success message.
     */
    private void appRegister() {
        showLoadingDialog();
        mVRobotAppRegisterElement.setParams(mPhoneNumber, mAuthCode, mPassword);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mVRobotAppRegisterElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mUserInfo = mVRobotAppRegisterElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                ToastUtil.showToast(LoginActivity.this,"恭喜,您已经注册成功!");
                autoLogin(mPhoneNumber, mPassword); //注册后自动登录
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Code-tab version of getAuthCode. It uses btn_get_login_auth and mLoginTimer so the two
     * countdowns do not interfere.
     */
    private void getLoginCode() {
        showLoadingDialog();
        btn_get_login_auth.setEnabled(false);
        mGetLoginCodeElement.setParams(mPhoneNumber);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetLoginCodeElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                et_login_code.setFocusableInTouchMode(true);
                et_login_code.requestFocus();
                et_login_code.setText("");
                mLoginTimer.start();
                ToastUtil.showToast(LoginActivity.this, "发送成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btn_get_login_auth.setEnabled(true);
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Logs in with credentials a flow has just set. On success it saves them (remember forced true
     * when mUserInfo is non-null), caches the login info and continues with getUserRoles, which
     * leads into the project and user-info chain. On failure it closes the dialog, reports the
     * error and returns to the login panel.
     */
    private void autoLogin(final String username, final String password) {
        mVRobotLoginElement.setParams(username, password);
        VolleyUtil.getInstance().addToRequestQueue(new FormRequest(mVRobotLoginElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mUserInfo == null) {
                    SharedPreferencesUtil.putLoginStatus(LoginActivity.this, username, password, SharedPreferencesUtil.isLoginRemember(LoginActivity.this));
                } else {
                    SharedPreferencesUtil.putLoginStatus(LoginActivity.this, username, password, true);
                }
                CacheUtil.setVRobotLoginInfo(mVRobotLoginElement.parseResponse(response));
                getUserRoles();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
                changeLogin();
            }
        }));
    }

    /**
     * Main login request. The same element gets the credentials and a code-login flag; in code
     * mode the password argument holds the code. On success the username is saved with the
     * password, or with an empty password after a code login, under the remember checkbox, and
     * then the parsed login info is cached.
     */
    private void loginSubmit(final String username, final String password) {
        showLoadingDialog();
        mVRobotLoginElement.setParams(username, password);
        //是否验证码登录
        mVRobotLoginElement.setParams(mLoginType == 1);

        VolleyUtil.getInstance().addToRequestQueue(new FormRequest(mVRobotLoginElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                /**
                 * 1. 普通登录 (用户名登录)
                 * 2. 验证码登录
                 */
                if (mLoginType == 0) {
                    SharedPreferencesUtil.putLoginStatus(LoginActivity.this, username, password, cbRemember.isChecked());
                } else {
                    SharedPreferencesUtil.putLoginStatus(LoginActivity.this, username, "", cbRemember.isChecked());
                }
                CacheUtil.setVRobotLoginInfo(mVRobotLoginElement.parseResponse(response));

                /**
                 * 2.验证码登录：如果记住密码，则请求证书；如果没有记住密码，则不请求证书
                 */
                if (mLoginType == 1) {
                    // The remember flag is read back from SharedPreferences, where putLoginStatus
                    // has just written it from cbRemember.
                    if (SharedPreferencesUtil.isLoginRemember(LoginActivity.this)) {
                        getCertificate(username);
                    } else {
                        getProjectInfo();
                    }
                } else {
                    getProjectInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // An error whose code is "400" shows the wrong-credentials message; any other
                // error goes to the generic handler.
                UnkonwStatusException exception = new UnkonwStatusException(error);
                if ("400".equals(exception.getCode())) {
                    ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
                } else {
                    VolleyErrorHelper.handleError(error, LoginActivity.this);
                }
            }
        }));
    }

    /**
     * Requests a certificate for this username and the device ID, and stores it with its expiry
     * when one parses. Both outcomes go on to getProjectInfo, so a failure here does not stop the
     * login.
     */
    private void getCertificate(final String username) {
        mGetCertificateElement.setParams(username, DeviceIDUtil.getDeviceID(LoginActivity.this));
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetCertificateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CertificateInfo certificateInfo = mGetCertificateElement.parseResponse(response);
                if (certificateInfo != null) {
                    SharedPreferencesUtil.putLoginCertificate(LoginActivity.this, certificateInfo.getCertificate(), certificateInfo.getExpireTime());
                }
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
     * Loads the user for the project id cached by getProjectInfo, so it must run after that call.
     * This is where the login chain's dialog closes. When isHr is "1" a CRM login follows;
     * otherwise, or on error, navigation continues through jumpNext.
     */
    private void getUserInfo() {
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                mUserInfo = mGetUserInfoElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                if (mUserInfo != null && "1".equals(mUserInfo.getIsHr())) {
                    // The credentials come from SharedPreferences, written by loginSubmit or
                    // autoLogin; after a code login the saved password is empty.
                    crmLogin(SharedPreferencesUtil.getLoginUsername(LoginActivity.this), SharedPreferencesUtil.getLoginPwd(LoginActivity.this));
                } else {
                    jumpNext(isChooseProject);
                }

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
     * Checks the phone's status before the password login. Any success response proceeds to
     * loginSubmit whatever its body, and an error stops the chain with the dialog closed.
     */
    private void getMobileStatus(final String username, final String password) {
        showLoadingDialog();
        mMobileStatusElement.setParams(username);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mMobileStatusElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loginSubmit(username, password);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
            }
        }));
    }

    /**
     * Sets the current project from the user's list. A null or empty list clears it with no choice
     * needed, and a single entry is cached (cleared if the entry is null). Two or more entries
     * leave the cache untouched and set isChooseProject so navigation shows the picker. An error
     * clears it, and every path then calls getUserInfo.
     */
    private void getProjectInfo() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> projectInfoList = mUserProjectElement.parseResponse(response);
                if (projectInfoList != null && projectInfoList.size() != 0) {
                    if (projectInfoList.size() == 1) {
                        if (projectInfoList.get(0) != null) {
                            CacheUtil.setProjectInfo(projectInfoList.get(0).getProjectId(), projectInfoList.get(0).getProjectName(), projectInfoList.get(0).getBeaconNamespaceId());
                        } else {
                            CacheUtil.setProjectInfo("", "", "");
                        }

                        isChooseProject = false;
                    } else {
                        isChooseProject = true;
                    }
                } else {
                    CacheUtil.setProjectInfo("", "", "");
                    isChooseProject = false;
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
     * 获取用户所属角色
     */
    private void getUserRoles() {
        // Caches the parsed roles, while an error skips them. Both paths continue to
        // getProjectInfo.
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
     * Registers through RegisterElement, then runs autoLogin whether the request succeeded or
     * failed; the parsed response is not stored.
     */
    private void kinmaoRegister() {
        mRegisterElement.setParams(mPhoneNumber, mAuthCode, mPassword, "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mRegisterElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRegisterElement.parseResponse(response);
                autoLogin(mPhoneNumber, mPassword);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                autoLogin(mPhoneNumber, mPassword);
            }
        }));
    }

    /**
     * 账号登录
     */
    private void kinmaoLogin(final String account, final String password) {
        // On success it caches the parsed login info and continues with getProjectInfo. On error
        // it closes the dialog, reports the error and returns to the login panel.
        mLoginElement.setParams(account, password);
        VolleyUtil.getInstance().addToRequestQueue(new FormRequest(mLoginElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CacheUtil.setLoginInfo(mLoginElement.parseResponse(response));
                getProjectInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, LoginActivity.this);
                changeLogin();
            }
        }));
    }

    /**
     * CRM 账号登录
     */
    private void crmLogin(final String account, final String password) {
        // Caches the parsed CRM login info. On error an empty LoginInfo is cached instead, so
        // jumpNext runs either way with the project-choice flag.
        mLoginCrmElement.setParams(account, password);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest2(mLoginCrmElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CacheUtil.setLoginInfo(mLoginCrmElement.parseResponse(response));
                jumpNext(isChooseProject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CacheUtil.setLoginInfo(new LoginInfo());
                jumpNext(isChooseProject);
            }
        }));
    }

    /**
     * Picks the next screen. A pending invite from activation takes priority and passes the
     * project-choice flag along; otherwise the project picker opens when several projects exist,
     * or home when not.
     */
    private void jumpNext(boolean isChooseProject) {
        if (!TextUtils.isEmpty(mInviteId)) {
            jumpRelationship(mInviteId, isChooseProject);
        } else {
            if (isChooseProject) {
                chooseCommunity();
            } else {
                jumpHome();
            }
        }
    }

    /**
     * Each jump finishes this activity, so pressing back on the next screen does not return to
     * login.
     */
    private void jumpHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Marks the picker as the first project choice after login.
     */
    private void chooseCommunity() {
        Intent intent = new Intent(this, ChangeProjectActivity.class);
        intent.putExtra("key_is_first_choose_project", true);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the invite id and marks the arrival as coming from activation, along with whether a
     * project must still be chosen.
     */
    private void jumpRelationship(String inviteId, boolean isChooseProject) {
        Intent intent = new Intent(this, RelationDetailActivity.class);
        intent.putExtra("key_relationship_id", inviteId);
        intent.putExtra("key_is_from_active", true);
        intent.putExtra("key_is_first_choose_project", isChooseProject);
        startActivity(intent);
        finish();
    }

    /**
     * Request code 100 links this launch to the check in onActivityResult.
     */
    private boolean jumpRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("key_is_register", true);
        startActivityForResult(intent, 100);
        return true;
    }

    /**
     * Closes the login screen as well when RegisterActivity returns RESULT_OK for request 100; any
     * other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Stops both countdowns so their ticks no longer write to views, then cancels the pending
     * requests queued under each request element.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mLoginTimer != null){
            mLoginTimer.cancel();
            mLoginTimer = null;
        }
        VolleyUtil.getInstance().cancelPendingRequests(mLoginElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mCheckAuthCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRegisterElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRetrievePasswordElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetForgetAuthCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mMobileStatusElement);
        VolleyUtil.getInstance().cancelPendingRequests(mCheckVersionElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);

        VolleyUtil.getInstance().cancelPendingRequests(mVRobotLoginElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotGetUserRolesElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotRegisterElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotGetRegisterCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mVRobotAppRegisterElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetLoginCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mCheckRegisterCodeElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetCertificateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mLoginCrmElement);

    }

    /**
     * Clears the checked-version flag, then asks for an update using the current version name.
     * Only when the parsed isUpdate is "001" or "002" does the update dialog appear and the flag
     * get set; errors are ignored and leave the flag false.
     */
    private void checkVersion() {
        SharedPreferencesUtil.putIsCheckedVersion(this, false);
        mCheckVersionElement.setParams(AppUtil.getVersionName(this));
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCheckVersionElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VersionUpdateInfo versionUpdateInfo = mCheckVersionElement.parseResponse(response);
                if (versionUpdateInfo != null && ("001".equals(versionUpdateInfo.getIsUpdate()) || "002".equals(versionUpdateInfo.getIsUpdate()))) {
                    VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(LoginActivity.this);
                    versionUpdateDialog.setVersionInfo(versionUpdateInfo);
                    versionUpdateDialog.show();

                    SharedPreferencesUtil.putIsCheckedVersion(LoginActivity.this, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }
}
