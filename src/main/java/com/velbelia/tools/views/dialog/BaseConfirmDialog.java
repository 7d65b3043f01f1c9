package com.velbelia.tools.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

/**
 * Confirm dialog with a title, a message and either two buttons (cancel / ok) or one. Every button
 * dismisses the dialog and then reports to the listener: true for ok (or the single button), false
 * for cancel. The setters store values that are applied on each show(), so one instance may be
 * reused with new texts.
 */
public class BaseConfirmDialog extends Dialog {

    private TextView tv_title, tv_info, tv_cancel, tv_ok, tv_single;
    private View v_two;

    private String mOk, mCancel;
    private String mTitle;
    private String mInfo;
    private OnConfirmClickListener mListener;
    private int mInfoGravity = Gravity.LEFT;
    private boolean isSingle;

    public interface OnConfirmClickListener {
        void onBaseConfirmClick(boolean isOK);
    }

    public BaseConfirmDialog(Context context) {
        super(context, R.style.baseDialogStyle);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_base_confirm);
        tv_title = (TextView) findViewById(R.id.tv_confirm_title);
        tv_info = (TextView) findViewById(R.id.tv_confirm_info);
        tv_cancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_confirm_ok);
        tv_single = (TextView) findViewById(R.id.tv_confirm_single);
        v_two = findViewById(R.id.id_two);
        tv_cancel.setOnClickListener(new ButtonListener(false));
        tv_ok.setOnClickListener(new ButtonListener(true));
        tv_single.setOnClickListener(new ButtonListener(true));
    }

    @Override
    public void show() {
        super.show();
        // A null title or info hides its view.
        tv_title.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        tv_title.setText(mTitle);
        tv_info.setVisibility(mInfo == null ? View.GONE : View.VISIBLE);
        tv_info.setText(mInfo);
        tv_info.setGravity(mInfoGravity);
        v_two.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        tv_single.setVisibility(isSingle ? View.VISIBLE : View.GONE);
        // Null or empty button texts keep the default labels.
        if (isSingle) {
            tv_single.setText(isEmpty(mOk) ? getContext().getString(R.string.views_ok) : mOk);
        } else {
            tv_cancel.setText(isEmpty(mCancel) ? getContext().getString(R.string.views_cancel) : mCancel);
            tv_ok.setText(isEmpty(mOk) ? getContext().getString(R.string.views_ok) : mOk);
        }
    }

    public void setConfirmTitle(String title) {
        mTitle = title;
    }

    public void setConfirmInfo(String info) {
        mInfo = info;
    }

    public void setConfirmButton(String cancel, String ok) {
        isSingle = false;
        mCancel = cancel;
        mOk = ok;
    }

    public void setSingleButton(String ok) {
        isSingle = true;
        mOk = ok;
    }

    public void setInfoGravity(int gravity) {
        this.mInfoGravity = gravity;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private class ButtonListener implements View.OnClickListener {
        private final boolean isOK;

        ButtonListener(boolean isOK) {
            this.isOK = isOK;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onBaseConfirmClick(isOK);
            }
        }
    }
}
