/*
 * Shows a hint with a title and a message, both stored by the setters and copied into the views
 * each time the dialog is shown, so they must be set before show to appear. The close icon is its
 * only control; it dismisses and reports false to the listener.
 */
package com.qualelin.server.kinclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

public class DashboardHintDialog extends Dialog {

    private TextView tv_name, tv_title;
    private ImageView iv_close;
    private Context mContext;


    private String mTitle;
    private String mInfo;
    private OnConfirmClickListener mListener;
    public DashboardHintDialog(Context context) {
        super(context, R.style.baseDialogStyle);
        this.mContext=context;
    }

    public DashboardHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mListener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dashboard_hint);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(false);
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A null title or message shows as empty text.
                tv_title.setText(mTitle);
                tv_name.setText(mInfo);
            }
        });
    }

    public interface OnConfirmClickListener {
        void onBaseConfirmClick(boolean ifOk);
    }

    /**
     * Takes a String, so calls with a String resolve here rather than to
     * Dialog.setTitle(CharSequence). It sets this view's text instead of the window title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setInfo(String info) {
        mInfo = info;
    }
}
