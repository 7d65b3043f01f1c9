/*
 * Accepts a work order whose id comes from the Intent. The user enters a name and a mobile number,
 * which are checked locally before one request is queued. On success the screen posts EventUtil(4)
 * on the default EventBus, sets RESULT_OK and closes; on failure the error is handled and the form
 * stays open.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.download.WoAcceptElement;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

/**
 * 工单 -> 接单
 */
public class WorkOrderAcceptActivity extends BaseSwipBackActivity{

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;

    /**
     * Work order id from the key_incident_id extra, passed to acceptWo on submit.
     */
    private String mId;
    private WoAcceptElement mWoAcceptElement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_accept);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("key_incident_id");
        initView();

        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        this.finish();
    }

    //提交
    @OnClick(R.id.btn_submit)
    public void submit() {
        // Checks run in order: repeated click, empty name, empty phone, then number format. Each
        // stops at its first failure with its own toast.
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return;
        }

        if(!RegExpUtil.isMobileNO(phone)){
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return;
        }

        // The loading dialog opened here is dismissed by either request callback.
        showLoadingDialog();
        submitOperate();
    }

    private void initView() {
        tvActionTitle.setText("工单接单");
    }

    private void initData() {
        mWoAcceptElement = new WoAcceptElement();
    }

    private void submitOperate() {
        // setParams is called here with the name and phone. acceptWo then calls the four-argument
        // setParams on the same element with the id and three empty strings before queuing it.
        mWoAcceptElement.setParams(
                et_name.getText().toString().trim(),
                et_phone.getText().toString().trim());
        acceptWo(mId);
    }

    private void acceptWo(String woId){
        mWoAcceptElement.setParams(woId, "", "", "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoAcceptElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(WorkOrderAcceptActivity.this, "接单成功");
                // The event goes to EventBus subscribers, and the result code reaches a caller
                // that started this screen for a result.
                EventBus.getDefault().post(new EventUtil(4));
                WorkOrderAcceptActivity.this.setResult(RESULT_OK);
                WorkOrderAcceptActivity.this.finish();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, WorkOrderAcceptActivity.this);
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
        // Cancelling with the same element object stops a late response from toasting or finishing
        // a destroyed screen.
        VolleyUtil.getInstance().cancelPendingRequests(mWoAcceptElement);
    }

}
