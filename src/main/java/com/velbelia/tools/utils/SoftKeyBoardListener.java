/*
 * Watches the activity's decor view for global layouts and compares the visible window height with
 * a stored baseline. A change larger than the threshold is reported as the keyboard showing or
 * hiding, and the new height becomes the baseline. Call destroy to unregister the listener.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起: 页面可见区域高度变化超过 200px 视为软键盘变化
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records the baseline and reports nothing.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            int diff = rootViewVisibleHeight - visibleHeight;
            // For example, a baseline of 1800 with 1000 visible gives a difference of 800, so
            // keyBoardShow(800) runs and the baseline becomes 1000. Returning to 1800 then reports
            // keyBoardHide(800). Changes of 200 or less leave the baseline untouched.
            if (diff > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) listener.keyBoardShow(diff);
                rootViewVisibleHeight = visibleHeight;
            } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                if (listener != null) listener.keyBoardHide(-diff);
                rootViewVisibleHeight = visibleHeight;
            }
        }
    };

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** 页面销毁时调用 */
    public void destroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        listener = null;
        rootView = null;
    }
}
