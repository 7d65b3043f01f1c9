/*
 * Validates an old password, a new one and its confirmation, then asks the server to change the
 * password. submit checks the fields in order and stops at the first failure with a toast; only
 * input that passes every check reaches changePassword. changePassword fills
 * mVRobotChangePasswordElement, sends it as a ListStringRequest and, on success, stores the new
 * password with the saved username and remember flag before closing. A loading dialog is shown
 * before the request and dismissed in both callbacks.
 */
package com.qualelin.server.kinclient.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.personal.download.ChangePasswordElement;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.vrobot.download.VRobotChangePasswordElement;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class ChangePasswordActivity extends BaseSwipBackActivity {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    private ChangePasswordElement mChangePasswordElement;//KinMao账号修改密码
    private VRobotChangePasswordElement mVRobotChangePasswordElement;//VRobot账号修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Drops a tap that ResubmitUtil reports as a repeat so a double tap sends at most one
        // request.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        String oldPwd = et_old_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showToast(this, "请输入旧密码");
            return;
        }

        String newPwd = et_new_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)) {
            ToastUtil.showToast(this, "请设置新密码");
            return;
        }

        // Length is counted after trimming and must lie in 8..16 inclusive: "abcd1234" (8 chars)
        // passes, a 17-char input fails.
        if (newPwd.length() < 8 || newPwd.length() > 16) {
            ToastUtil.showToast(this, R.string.error_pwd);
            return;
        }

        // A second rule from RegExpUtil.isDigitLetter; failing it shows the same error_pwd message
        // as a bad length.
        if(!RegExpUtil.isDigitLetter(newPwd)) {
            ToastUtil.showToast(this, R.string.error_pwd);
            return;
        }

        String confirmPwd = et_confirm_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showToast(this, R.string.hint_confirm_pwd);
            return;
        }

        // Both values were trimmed, so spaces at either end do not cause a mismatch.
        if(!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast(this, R.string.error_confirm_pwd);
            return;
        }

       // Reached only after every check above has passed.
       changePassword(oldPwd, newPwd);
    }

    private void initView() {
        tvActionTitle.setText("修改密码");
    }

    /**
     * Both elements are created here in onCreate, before submit can fill either one.
     */
    private void initData() {
        mChangePasswordElement = new ChangePasswordElement();
        mVRobotChangePasswordElement = new VRobotChangePasswordElement();
    }

    /**
     * Shows the dialog before queueing; each callback is then responsible for dismissing it.
     */
    private void changePassword(String oldPwd, String newPwd) {
        showLoadingDialog();
        mVRobotChangePasswordElement.setParams(oldPwd, newPwd);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mVRobotChangePasswordElement,
                new Response.Listener<String>() {
                    // Rewrites the stored login with the same username and remember flag but
                    // newPwd, so the saved credentials match the changed password.
                    @Override
                    public void onResponse(String response) {
                        //保存到本地
                        SharedPreferencesUtil.putLoginStatus(ChangePasswordActivity.this,
                                SharedPreferencesUtil.getLoginUsername(ChangePasswordActivity.this),
                                newPwd,
                                SharedPreferencesUtil.isLoginRemember(ChangePasswordActivity.this));
                        dissmissLoadingDialog();
                        ToastUtil.showToast(ChangePasswordActivity.this, "修改密码成功");
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen stays open so the user can correct the fields and submit
                // again.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ChangePasswordActivity.this);
            }
        }));
    }

    /**
     * Sends the change through mChangePasswordElement as a JsonStringRequest; it does not show the
     * loading dialog itself and does not update stored credentials.
     */
    private void kinmaoChangePassword(String oldPwd, String newPwd) {
        mChangePasswordElement.setParams(oldPwd, newPwd);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mChangePasswordElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(ChangePasswordActivity.this, "修改密码成功");
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ChangePasswordActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mChangePasswordElement);
    }
}
