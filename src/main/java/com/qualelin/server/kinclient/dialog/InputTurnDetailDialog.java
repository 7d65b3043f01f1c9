/*
 * Asks the user for a text description, offering either a cancel and confirm pair or a single
 * confirm button. The setters store texts and the button mode. onCreate, run on the first show,
 * binds the views and clicks, and a show listener applies the stored title and button texts on
 * every show. Confirming requires non-blank input and passes the trimmed text to
 * OnInputClickListener, while cancelling passes false and an empty string.
 */
package com.qualelin.server.kinclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

public class InputTurnDetailDialog extends Dialog {

    private TextView tv_title, tv_cancel, tv_ok, tv_single;
    private EditText et_desc;

    private View v_two;
    /**
     * A null or empty value keeps the layout's own button text.
     */
    private String mCancel, mOk;
    private String mTitle;
    private String mInfo;
    private OnInputClickListener mListener;
    private int mTitleGravity = Gravity.CENTER;
    private int mInfoGravity = Gravity.LEFT;
    /**
     * False by default, so the two-button row shows until setSingleButton is called.
     */
    private boolean isSingle;
    private Context mContext;
    public InputTurnDetailDialog(Context context) {
        super(context, R.style.baseDialogStyle);
        this.mContext=context;
    }

    public InputTurnDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }

    public void setOnInputClickListener(OnInputClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_turn_detail);
        tv_title = findViewById(R.id.tv_confirm_title);
        et_desc = findViewById(R.id.et_desc);
        tv_cancel = findViewById(R.id.tv_confirm_cancel);
        tv_ok = findViewById(R.id.tv_confirm_ok);
        v_two = findViewById(R.id.id_two);
        tv_single = findViewById(R.id.tv_confirm_single);
        // Cancel dismisses without checking the input and reports an empty description, never the
        // typed text.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onInputClick(false,"");
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the check, so "   " counts as empty and keeps the dialog
                // open with a toast. "  done " is accepted and reported as "done".
                if(TextUtils.isEmpty(et_desc.getText().toString().trim())){
                    ToastUtil.showToast(mContext,"请输入处理情况");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onInputClick(true, et_desc.getText().toString().trim());
                }
            }
        });
        // Same rule as the OK button, so both confirm paths need non-blank text.
        tv_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(et_desc.getText().toString().trim())){
                    ToastUtil.showToast(mContext,"请输入处理情况");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onInputClick(true, et_desc.getText().toString().trim());
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only null hides the title; an empty string leaves an empty title visible.
                if (mTitle == null) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(mTitle);
                    tv_title.setGravity(mTitleGravity);
                }

                // After each show exactly one of the two-button row and the single button is
                // visible.
                if (isSingle) {
                    v_two.setVisibility(View.GONE);
                    tv_single.setVisibility(View.VISIBLE);

                    if (mOk != null && !mOk.equals("")) {
                        tv_single.setText(mOk);
                    }
                } else {
                    v_two.setVisibility(View.VISIBLE);
                    tv_single.setVisibility(View.GONE);

                    if (mCancel != null && !mCancel.equals("")) {
                        tv_cancel.setText(mCancel);
                    }
                    if (mOk != null && !mOk.equals("")) {
                        tv_ok.setText(mOk);
                    }
                }
            }
        });
    }

    public interface OnInputClickListener {
        void onInputClick(boolean ifOk, String desc);
    }

    public void setConfirmTitle(String title) {
        mTitle = title;
    }

    public void setConfirmInfo(String info) {
        mInfo = info;
    }

    /**
     * Switches to the two-button layout, which takes effect at the next show.
     */
    public void setConfirmButton(String cancel, String ok) {
        isSingle = false;
        mCancel = cancel;
        mOk = ok;
    }

    /**
     * Switches to the single-button layout; any cancel text is kept but not shown.
     */
    public void setSingleButton(String ok) {
        isSingle = true;
        mOk = ok;
    }

    public void setTitleGravity(int gravity) {
        this.mTitleGravity = gravity;
    }

    public void setInfoGravity(int gravity) {
        this.mInfoGravity = gravity;
    }

}
