/*
 * Keeps a view's height equal to the bottom edge of the window's visible display frame,
 * re-checking on every global layout pass. The view shrinks when something such as the soft
 * keyboard covers the lower screen and grows back when it goes away. assistActivity is the only
 * entry point, and the instance it creates stays reachable through the listener held by the view's
 * tree observer.
 */
package com.qualelin.server.kinclient.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Resizes the given view to the visible window frame whenever the layout changes,
 * e.g. when the soft keyboard is shown or hidden.
 */

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero frame always applies a height.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View childOfContent) {
        new AndroidBug5497Workaround(childOfContent);
    }

    private AndroidBug5497Workaround(View content) {
        // A null view registers nothing, so the call does nothing.
        if (content != null) {
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Only a change triggers requestLayout. The relayout fires this listener again, and the
        // unchanged height then ends the cycle.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        // The bottom coordinate is used as the height: with a 1920-pixel frame and an 800-pixel
        // keyboard, bottom becomes 1120 and the view is set to 1120.
        return rect.bottom;
    }
}
