/*
 * Shows a confirmation dialog with two buttons or one, where OK only proceeds once the agreement
 * checkbox is ticked and the message can carry clickable phrases. The setters only store values.
 * onCreate, which runs on the first show, looks up the views, wires the clicks and installs a show
 * listener that copies the stored title, message, gravities and button texts into the views on
 * every show, so values set while the dialog is showing appear only on the next show. Buttons
 * report to OnConfirmClickListener, while link views and message phrases report an index to
 * OnTextClickListener.
 */
package com.qualelin.server.kinclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

public class AgreementPrivacyDialog extends Dialog {

    private TextView tv_title, tv_info, tv_cancel, tv_ok, tv_single;
    private View v_two;
    private TextView tv_agreement;
    private CheckBox cb_check;
    private TextView tv_privacy;

    /**
     * A null or empty value leaves the button's layout text in place.
     */
    private String mOk, mCancel;
    private String mTitle;
    private String mInfo;
    private OnConfirmClickListener mListener;
    private OnTextClickListener mTextClickListener;
    private int mTitleGravity = Gravity.CENTER;
    private int mInfoGravity = Gravity.LEFT;
    /**
     * Set by whichever of setConfirmButton or setSingleButton was called last. It is false by
     * default, so the cancel and OK pair is shown.
     */
    private boolean isSingle;
    /**
     * Phrases that setSpannableText highlights in mInfo; the array index of each is what a click
     * on it reports.
     */
    private String[] mTexts;

    public AgreementPrivacyDialog(Context context) {
        super(context, R.style.baseDialogStyle);
    }

    public AgreementPrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mListener = listener;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.mTextClickListener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        tv_title = findViewById(R.id.tv_confirm_title);
        tv_info = findViewById(R.id.tv_confirm_info);
        tv_cancel = findViewById(R.id.tv_confirm_cancel);
        tv_ok = findViewById(R.id.tv_confirm_ok);
        v_two = findViewById(R.id.id_two);
        tv_single = findViewById(R.id.tv_confirm_single);
        cb_check = findViewById(R.id.cb_check);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_privacy = findViewById(R.id.tv_privacy);
        // Cancel dismisses before notifying, then reports false.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(false);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked the dialog stays open and the listener is not called; only
                // a ticked box lets OK dismiss and report true.
                if(!cb_check.isChecked()){
                    ToastUtil.showToast(getContext(), "请先阅读并同意服务条款和隐私协议");
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(true);
                }
            }
        });
        // The single button skips the checkbox test and reports true at once.
        tv_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(true);
                }
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement view reports 0 and the privacy view 1, the same values that
                // message phrases at index 0 or 1 report, so the listener cannot tell these
                // sources apart.
                if(mTextClickListener != null){
                    mTextClickListener.onTextClick(0);
                }
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTextClickListener != null){
                    mTextClickListener.onTextClick(1);
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only null hides the title; an empty string still shows an empty view.
                if (mTitle == null) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(mTitle);
                    tv_title.setGravity(mTitleGravity);
                }
                if (mInfo == null) {
                    tv_info.setVisibility(View.GONE);
                } else {
                    tv_info.setVisibility(View.VISIBLE);
                    tv_info.setGravity(mInfoGravity);
                    setSpannableText(tv_info, mInfo, mTexts);
                }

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

    public interface OnConfirmClickListener {
        void onBaseConfirmClick(boolean ifOk);
    }
    public interface OnTextClickListener {
        void onTextClick(int type);
    }
    public void setConfirmTitle(String title) {
        mTitle = title;
    }

    /**
     * The phrases fill the format's placeholders in order and are then highlighted. For example,
     * "Read %s and %s" with "Terms" and "Privacy" becomes "Read Terms and Privacy", with "Terms"
     * clickable as index 0 and "Privacy" as index 1.
     */
    public void setConfirmInfo(String info, String... text) {
        mInfo = String.format(info,text);
        mTexts = text;
    }

    /**
     * Clears the phrases from any earlier call, so the plain message is not given stale links.
     */
    public void setConfirmInfo(String info) {
        mInfo = info;
        mTexts = null;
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

    public void setTitleGravity(int gravity) {
        this.mTitleGravity = gravity;
    }

    public void setInfoGravity(int gravity) {
        this.mInfoGravity = gravity;
    }

    /**
     * Without phrases the message is set as plain text. Otherwise each non-empty phrase gets the
     * theme colour and a click span at its first occurrence in info only; in "Read Terms and
     * Privacy", "Terms" covers characters 5 to 10. A phrase that also appears earlier in the text
     * is marked there instead, and a phrase not found is skipped.
     */
    private void setSpannableText(TextView textView, String info, String[] texts) {
        if (texts != null && texts.length > 0) {
            int theme_color = getContext().getResources().getColor(R.color.theme_color);

            SpannableString spannableString = new SpannableString(info);
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                if (!TextUtils.isEmpty(text)) {
                    int indexOf = info.indexOf(text);
                    if(indexOf!=-1) {
                        spannableString.setSpan(new ForegroundColorSpan(theme_color), indexOf, indexOf +text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new OnClickableSpan(i), indexOf, indexOf +text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // LinkMovementMethod is what delivers taps to the click spans, and the transparent
            // highlight keeps a tapped phrase from being painted over.
            textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);
        } else {
            textView.setText(info);
        }
    }

    /**
     * Reports its phrase index to the text-click listener. As an inner class it reads whichever
     * listener is current at tap time.
     */
    class OnClickableSpan extends ClickableSpan {

        private int mIndex;

        public OnClickableSpan(int index) {
            this.mIndex = index;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mTextClickListener != null) {
                mTextClickListener.onTextClick(mIndex);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // no link underline or link color
        }
    }
}
