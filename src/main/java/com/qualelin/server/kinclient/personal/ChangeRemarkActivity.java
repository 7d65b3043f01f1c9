/*
 * Lets the user edit the remark (description) of the UserInfo passed in under "key_user_info" and
 * save it to the server. onCreate binds the views, reads that object, fills the text field from it
 * and creates the request element. submit validates the trimmed input, skips the network when
 * nothing changed, and otherwise fills the element and queues a Volley request. Only on success is
 * the local object changed, cached and returned to the caller as the activity result. onDestroy
 * cancels requests still pending for the element.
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
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.personal.download.UpdateUserInfoElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class ChangeRemarkActivity extends BaseSwipBackActivity {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.et_name)
    EditText et_name;

    /**
     * The trimmed text from the last submit; the success callback reads it again to update the
     * local object.
     */
    private String mName;
    private UpdateUserInfoElement mUpdateUserInfoElement;
    /**
     * Null when the intent carried no "key_user_info" extra; in that case submit never sends a
     * request.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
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
        // A click the shared resubmit guard treats as a repeat is ignored before any input is
        // read.
        if (ResubmitUtil.isRepeatClick()) return;
        // Trimming makes input of only spaces count as empty.
        mName = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(mName)) {
            ToastUtil.showToast(this, "请输入备注");
            return;
        }
        // With a stored description "abc" and input " abc ", the trimmed value equals it, so
        // success is shown and the screen closes without a request.
        if(null != mUserInfo && mName.equals(mUserInfo.getDescription())) {
            ToastUtil.showToast(this, "修改成功");
            finish();
            return;
        }

        // When mUserInfo is null, valid input is silently ignored here.
        if(null != mUserInfo) {
            // Only the remark is passed; the other parameter positions are null.
            mUpdateUserInfoElement.setParams(mUserInfo.getId(), null, null, mName);
            updateUserInfo();
        }
    }

    private void initView(){
        tvActionTitle.setText("修改备注");
        et_name.setHint("请输入备注");

        if (null != mUserInfo) {
            et_name.setText(mUserInfo.getDescription());
            // Puts the cursor after the prefilled text.
            et_name.setSelection(et_name.getText().length());
        }
    }

    private void initData() {
        // Created in onCreate, so it exists before any click can reach submit.
        mUpdateUserInfoElement = new UpdateUserInfoElement();
    }

    private void updateUserInfo() {
        // Both callbacks below dismiss this dialog, whichever way the request ends.
        showLoadingDialog();

        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(ChangeRemarkActivity.this, "修改成功");

                // The local object changes only after the server accepts the update; it is then
                // cached and sent back so the caller sees the new remark.
                mUserInfo.setDescription(mName);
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
                VolleyErrorHelper.handleError(error, ChangeRemarkActivity.this);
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
        // Cancels requests queued for this element, so their callbacks do not run after the
        // activity is gone.
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
    }
}
