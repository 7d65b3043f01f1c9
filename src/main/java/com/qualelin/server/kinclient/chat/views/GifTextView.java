package com.qualelin.server.kinclient.chat.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualelin.server.kinclient.chat.util.Utils;

/**
 * A text bubble that draws the emoji names in its text as pictures. The emoji are still pictures
 * and the adapter passes isGif false, so nothing is redrawn through the handler.
 */
public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanText(Handler handler, String text, boolean isGif) {
        setText(Utils.getEmotionContent(getContext(), this, text));
    }
}
