/*
 * Lets the user change the email address of a UserInfo received under the intent extra
 * "key_user_info". onCreate binds views, reads that user, prefills the field in initView and
 * creates the request element in initData. submit validates the input and, if it differs from the
 * stored email, fills the element and calls updateUserInfo. On success the new email is written
 * into the same UserInfo object, cached through CacheUtil and handed back to the caller as the
 * activity result. onDestroy asks VolleyUtil to drop any request still pending for the element.
 */
package com.qualelin.server.kinclient.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.personal.download.UpdateUserInfoElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class ChangeEmailActivity extends BaseSwipBackActivity {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.et_name)
    EditText et_name;

    /**
     * Trimmed input from the last submit; the success callback reads it later to update mUserInfo,
     * so it holds the value that was actually sent.
     */
    private String mName;
    private UserInfo mUserInfo;
    private UpdateUserInfoElement mUpdateUserInfoElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        // Null when the caller passed no extra; initView and submit both check for this before
        // using it.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("key_user_info");
        initView();
        // initData creates mUpdateUserInfoElement, which submit fills; it runs inside onCreate, so
        // the element exists before any click can reach submit.
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Ignores a tap that ResubmitUtil reports as a repeat, so one quick double tap cannot
        // queue two updates.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        mName = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(mName)) {
            ToastUtil.showToast(this, "请输入邮箱");
            return;
        }

        // Non-empty input that RegExpUtil.isEmail rejects gets its own message, separate from the
        // empty-input case above.
        if(!RegExpUtil.isEmail(mName)) {
            ToastUtil.showToast(this, "请输入正确邮箱");
            return;
        }

        // An unchanged email is reported as a success and the screen closes with no request and no
        // result set, so the caller keeps its own copy untouched.
        if(mUserInfo != null && mName.equals(mUserInfo.getEmail())) {
            ToastUtil.showToast(this, "修改成功");
            finish();
            return;
        }

        if(mUserInfo != null) {
            // Only the third parameter carries the new email; every other parameter is passed as
            // null.
            mUpdateUserInfoElement.setParams(mUserInfo.getId(), null, mName, null, null, null, null);
            updateUserInfo();
        }

    }

    private void initView() {
        tvActionTitle.setText("修改邮箱");
        // The layout is the one shared with the nickname screen, so the title, email keyboard type
        // and hint are set here in code.
        et_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_name.setHint("请输入邮箱");
        if(mUserInfo != null) {
            et_name.setText(mUserInfo.getEmail());
            // Puts the cursor after the prefilled email so typing continues at its end.
            et_name.setSelection(et_name.getText().length()); //设置光标到输入文字之后
        }
    }

    private void initData() {
        mUpdateUserInfoElement = new UpdateUserInfoElement();
    }

    private void updateUserInfo() {
        showLoadingDialog();
        // The request is built from mUpdateUserInfoElement, the same object onDestroy later passes
        // to cancelPendingRequests.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(ChangeEmailActivity.this, "修改成功");
                // Changes the UserInfo received from the intent in place, only after the server
                // accepted the update, so a failed request leaves it unchanged.
                mUserInfo.setEmail(mName);

                CacheUtil.setUserInfo(mUserInfo);

                // The updated object goes back under the same key it arrived with, so the caller
                // can read it from the RESULT_OK data.
                Intent intent = new Intent();
                intent.putExtra("key_user_info", mUserInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // The dialog is closed first, then VolleyErrorHelper reports the failure; the
                // screen stays open so the user can edit and submit again.
                VolleyErrorHelper.handleError(error, ChangeEmailActivity.this);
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
        // Runs after super.onDestroy so callbacks of a request still pending for the element do
        // not act on this finished activity.
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
    }
}
