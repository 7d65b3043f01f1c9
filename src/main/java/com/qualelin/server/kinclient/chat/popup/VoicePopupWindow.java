/*
 * Popup shown while recording voice: a microphone image, a tip line and a volume meter image,
 * inflated from layout_pop_voice and sized to wrap its content. Callers switch between the
 * recording and cancel looks with setInfo and feed the meter with setDbLevel.
 */
package com.qualelin.server.kinclient.chat.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

/**
 * des:语音录音界面弹窗
 */

public class VoicePopupWindow extends PopupWindow {
    private ImageView iv_pic, iv_db;
    private TextView tv_tips;
    private Context mContext;

    public VoicePopupWindow(Context mContext) {
        this.mContext = mContext;
        // Inflated with no parent, so the size comes from the WRAP_CONTENT calls below rather than
        // from the layout root's parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_voice, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        iv_pic = view.findViewById(R.id.iv_pic);
        tv_tips = view.findViewById(R.id.tv_tips);
        iv_db = view.findViewById(R.id.iv_db);
    }

    /**
     * 设置录音状态
     *
     * @param state 0: 录音 1：取消
     */
    public void setInfo(int state, boolean isCancel) {
        // State 0 shows the active microphone and 1 the off microphone, and any other value
        // changes nothing. When isCancel is true only the image changes, and the tip text and
        // background stay as they were.
        if (state == 0) {
            iv_pic.setImageResource(R.drawable.pic_microphone_on);
            if (!isCancel) {
                tv_tips.setText("手指上划，取消发送");
                tv_tips.setBackgroundResource(R.color.transparent);
            }
        } else if (state == 1) {
            iv_pic.setImageResource(R.drawable.pic_microphone_off);
            if (!isCancel) {
                tv_tips.setText("松开手指，取消发送");
                tv_tips.setBackgroundResource(R.color.theme_red);
            }
        }
    }

    /**
     * 设置录音状态
     *
     * @param state 0: 录音 1：取消
     */
    public void setInfo(int state) {
        setInfo(state, false);
    }

    /**
     * 设置提示信息
     *
     * @param text 提示信息
     */
    public void setInfo(String text) {
        tv_tips.setText(text);
        // A custom tip always uses the transparent background, clearing the red one set by the
        // cancel state.
        tv_tips.setBackgroundResource(R.color.transparent);
    }

    /**
     * 设置音量等级（1-6）
     */
    public void setDbLevel(int db) {
        // Out-of-range levels are clamped, e.g. 0 shows pic_mic_db1 and 9 shows pic_mic_db6, so
        // the meter always shows one of six images.
        if (db < 1) {
            db = 1;
        }
        if (db > 6) {
            db = 6;
        }
        if (db == 1) {
            iv_db.setImageResource(R.drawable.pic_mic_db1);
        } else if (db == 2) {
            iv_db.setImageResource(R.drawable.pic_mic_db2);
        } else if (db == 3) {
            iv_db.setImageResource(R.drawable.pic_mic_db3);
        } else if (db == 4) {
            iv_db.setImageResource(R.drawable.pic_mic_db4);
        } else if (db == 5) {
            iv_db.setImageResource(R.drawable.pic_mic_db5);
        } else if (db == 6) {
            iv_db.setImageResource(R.drawable.pic_mic_db6);
        }
    }
}
