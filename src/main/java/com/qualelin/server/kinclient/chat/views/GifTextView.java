package com.qualelin.server.kinclient.chat.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualelin.server.kinclient.chat.util.Utils;

/**
 * A text bubble that draws the emoji names in its text as pictures. With isGif the view is
 * redrawn through the given handler every frame period while it is attached, so animated emoji
 * pictures advance.
 */
public class GifTextView extends TextView {

    private static final int FRAME_DELAY = 100;

    private Handler mHandler;
    private boolean isRunning;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            if (isRunning && mHandler != null) {
                invalidate();
                mHandler.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanText(Handler handler, String text, boolean isGif) {
        stopRefresh();
        mHandler = handler;
        setText(Utils.getEmotionContent(getContext(), this, text));
        if (isGif && handler != null) {
            isRunning = true;
            handler.postDelayed(mRefresh, FRAME_DELAY);
        }
    }

    private void stopRefresh() {
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }
}
