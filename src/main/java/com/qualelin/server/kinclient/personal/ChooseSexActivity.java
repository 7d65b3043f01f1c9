/*
 * Lets the user pick a sex for the UserInfo passed in under "key_user_info" and save it to the
 * server. Two checkboxes are kept mutually exclusive by the row click handlers. initView checks
 * them from the stored code "1" or "2". submit turns the choice back into that code, fills the
 * request element and queues a Volley request. On success the local object is changed, cached and
 * returned as the activity result. onDestroy cancels requests still pending for the element.
 */
package com.qualelin.server.kinclient.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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

public class ChooseSexActivity extends BaseSwipBackActivity {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.cb_male)
    CheckBox cb_male;
    @BindView(R.id.cb_female)
    CheckBox cb_female;

    /**
     * Holds the code "1" or "2" chosen at submit; the success callback stores it with setSex.
     */
    private String mName;
    private UpdateUserInfoElement mUpdateUserInfoElement;
    /**
     * Null when the intent lacks the extra; then submit sends nothing and the boxes keep their
     * layout state.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        ButterKnife.bind(this);

        mUserInfo = (UserInfo) getIntent().getSerializableExtra("key_user_info");
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    /**
     * Checks one box and clears the other, so at most one is checked after a row click.
     */
    @OnClick(R.id.id_male)
    public void selectMale() {
        // A click the resubmit guard treats as a repeat leaves the selection unchanged.
        if (ResubmitUtil.isRepeatClick()) return;
        cb_male.setChecked(true);
        cb_female.setChecked(false);
    }

    @OnClick(R.id.id_female)
    public void selectFemal() {
        if (ResubmitUtil.isRepeatClick()) return;
        cb_male.setChecked(false);
        cb_female.setChecked(true);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;

        // Neither box is checked, for example, when the stored sex was neither "1" nor "2".
        if(!cb_male.isChecked() && !cb_female.isChecked()) {
            ToastUtil.showToast(this, "请选择性别");
            return;
        }

        // Male gives "1" and anything else gives "2"; if both boxes were somehow checked, male
        // wins.
        mName = cb_male.isChecked() ? "1" : "2";

        if(null != mUserInfo) {
            // The sex code goes in the seventh parameter position and every other position is
            // null.
            mUpdateUserInfoElement.setParams(mUserInfo.getId(), null, null, null,
                    null, null, mName);
            updateUserInfo();
        }
    }

    private void initView(){
        tvActionTitle.setText("选择性别");

        if(null != mUserInfo) {
            // "1" checks male and "2" checks female; any other value, null included, leaves both
            // unchecked.
            if("1".equals(mUserInfo.getSex())) {
                cb_male.setChecked(true);
                cb_female.setChecked(false);
            }else if("2".equals(mUserInfo.getSex())) {
                cb_male.setChecked(false);
                cb_female.setChecked(true);
            }else {
                cb_male.setChecked(false);
                cb_female.setChecked(false);
            }
        }
    }

    private void initData() {
        // Created during onCreate, before any click can reach submit.
        mUpdateUserInfoElement = new UpdateUserInfoElement();
    }

    private void updateUserInfo() {
        // Each callback below dismisses this dialog.
        showLoadingDialog();

        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(ChooseSexActivity.this, "更新成功");

                // Updated only after the server succeeds, then cached and returned so the caller
                // sees the new value.
                mUserInfo.setSex(mName);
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
                VolleyErrorHelper.handleError(error, ChooseSexActivity.this);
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
        // Cancels requests queued for this element, so the callbacks do not run on a finished
        // activity.
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
    }
}
