/*
 * Signs a user in with an account and password, stores the parsed login result through CacheUtil,
 * then opens either the interview list or the research list depending on the "key_type" extra.
 * login validates the fields, and loginSubmit sends the request while a loading dialog is shown.
 * The success callback calls jumpNext, which finishes this screen so that back does not return to
 * the login form.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.interview.download.LoginCrmElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class LoginCrmActivity extends BaseSwipBackActivity {

    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    private LoginCrmElement mLoginCrmElement;

    /**
     * Mirrors whether the password field currently shows plain text. showPwd flips it after
     * changing the input type.
     */
    private boolean isShowPwd = false;
    /**
     * Read from the "key_type" extra, defaulting to 0. jumpNext opens InterviewListActivity only
     * for 1; any other value goes to ResearchListActivity.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_crm);
        ButterKnife.bind(this);

        mType = getIntent().getIntExtra("key_type", 0);

        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_show_pwd)
    public void showPwd() {
        // Both branches keep TYPE_CLASS_TEXT and swap only the variation, so the field stays a
        // text field while switching between masked and visible characters.
        if (isShowPwd) {
            // 隐藏
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isShowPwd = !isShowPwd;
        } else {
            // 显示
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isShowPwd = !isShowPwd;
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Returns early when ResubmitUtil reports the tap as a repeat, before any field is read.
        if (ResubmitUtil.isRepeatClick()) return;

        String phone = etPhone.getText().toString().trim();
        // Both values are trimmed, so input of only spaces counts as empty and gets the prompt.
        // Leading or trailing spaces in a password are also dropped before sending.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
            return;
        }

        loginSubmit(phone, password);
    }

    private void initView() {
        VisibleUtil.visible(ivActionBack);
    }

    private void initData() {
        mLoginCrmElement = new LoginCrmElement();
    }

    private void loginSubmit(String phone, String password) {
        showLoadingDialog();
        mLoginCrmElement.setParams(phone, password);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest2(mLoginCrmElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing and navigation, on both the
                        // success and error paths.
                        dissmissLoadingDialog();
                        CacheUtil.setLoginInfo(mLoginCrmElement.parseResponse(response));
                        jumpNext();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();

                // 无网络
                if (error instanceof NoConnectionError) {
                    NoConnectionError ex = (NoConnectionError) error;
                    ToastUtil.showToast(LoginCrmActivity.this, ex.getCause().getMessage());
                } else {
                    VolleyErrorHelper.handleError(error, LoginCrmActivity.this);
                }
            }
        }));
    }

    private void jumpNext() {
        if (mType == 1) {
            startActivity(new Intent(LoginCrmActivity.this, InterviewListActivity.class));
            finish();
        } else {
            startActivity(new Intent(LoginCrmActivity.this, ResearchListActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result handling of its own; it only forwards to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login request still pending for the element, so its callbacks do not navigate
        // or touch the dialog after the screen is gone.
        VolleyUtil.getInstance().cancelPendingRequests(mLoginCrmElement);
    }
}
