/*
 * Captures a customer's signature on a SignaturePad and hands it back as a bitmap. The pad's
 * listener keeps isSign and the hint view in step with whether anything is drawn. Submit refuses
 * while isSign is false. Otherwise it stores the pad's bitmap in CacheUtil and finishes with
 * RESULT_OK and no result data, so the image travels through CacheUtil rather than the intent.
 */
package com.qualelin.server.kinclient.interview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

/**
 * 功能描述:签名页面
 */
public class CustomerSignatureActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.signature_pad)
    SignaturePad mSignaturePad;
    @BindView(R.id.id_sign_tag)
    View v_sign_tag;

    /**
     * Set true by onSigned and false by onClear. It starts false, so submitting an untouched pad
     * only shows the prompt.
     */
    private boolean isSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_signature);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_clear)
    public void clear() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Clearing the pad fires the onClear callback below, which shows the hint again and resets
        // isSign.
        mSignaturePad.clear();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        if (!isSign) {
            ToastUtil.showToast(this, "请完成签名");
            return;
        }
        // The bitmap must be stored before finish, since the result carries no intent data.
        CacheUtil.setTmpBitmap(mSignaturePad.getSignatureBitmap());
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void initView() {
        tvActionTitle.setText("客户签名");
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                // The hint view shown over an empty pad is hidden once a stroke is finished.
                VisibleUtil.gone(v_sign_tag);
                isSign = true;
            }

            @Override
            public void onClear() {
                // The hint is shown again when the pad is wiped.
                VisibleUtil.visible(v_sign_tag);
                isSign = false;
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
