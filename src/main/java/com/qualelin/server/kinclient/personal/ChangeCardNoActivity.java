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
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.personal.download.UpdateUserInfoElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

/**
 * Edits the user's ID card number. Takes a UserInfo under "key_user_info" and, after a successful
 * save, hands the updated object back under the same key with RESULT_OK (as ChangeRemarkActivity).
 */
public class ChangeCardNoActivity extends BaseSwipBackActivity {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.et_name)
    EditText et_name;

    private String mName;
    private UpdateUserInfoElement mUpdateUserInfoElement;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);

        mUserInfo = (UserInfo) getIntent().getSerializableExtra("key_user_info");
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        mName = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(mName)) {
            ToastUtil.showToast(this, "请输入身份证号");
            return;
        }
        if(null != mUserInfo && mName.equals(mUserInfo.getIdNumber())) {
            ToastUtil.showToast(this, "修改成功");
            finish();
            return;
        }

        if(null != mUserInfo) {
            mUpdateUserInfoElement.setParams(mUserInfo.getId(), mName, null, null);
            updateUserInfo();
        }
    }

    private void initView(){
        tvActionTitle.setText("修改身份证号");
        et_name.setHint("请输入身份证号");

        if (null != mUserInfo) {
            et_name.setText(mUserInfo.getIdNumber());
            et_name.setSelection(et_name.getText().length());
        }
    }

    private void initData() {
        mUpdateUserInfoElement = new UpdateUserInfoElement();
    }

    private void updateUserInfo() {
        showLoadingDialog();

        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(ChangeCardNoActivity.this, "修改成功");

                mUserInfo.setIdNumber(mName);
                CacheUtil.setUserInfo(mUserInfo);
                Intent intent = new Intent();
                intent.putExtra("key_user_info", mUserInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ChangeCardNoActivity.this);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
    }
}
