package com.qualelin.server.kinclient.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qualelin.server.kinclient.chat.util.Utils;
import com.zenlavio.ruidan.R;

/**
 * The dots under the emoji pages: one per page, the current page's dot marked.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots with the first one marked.
     */
    public void initIndicator(int count) {
        removeAllViews();
        int size = Utils.dp2px(getContext(), 6);
        int margin = Utils.dp2px(getContext(), 4);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.chat_shape_indicator);
            dot.setSelected(i == 0);
            addView(dot);
        }
    }

    /**
     * Moves the mark from the dot of page startPosition to the dot of page nextPosition.
     */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        View start = getChildAt(startPosition);
        View next = getChildAt(nextPosition);
        if (start != null) {
            start.setSelected(false);
        }
        if (next != null) {
            next.setSelected(true);
        }
    }
}
