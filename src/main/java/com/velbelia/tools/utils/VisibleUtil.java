/*
 * Sets a view to visible, invisible or gone, doing nothing for a null view and skipping the setter
 * when the view already has that state.
 */
package com.velbelia.tools.utils;

import android.view.View;

/**
 * View 显示/隐藏, 忽略 null
 */
public class VisibleUtil {

    public static void visible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    public static void invisible(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) view.setVisibility(View.INVISIBLE);
    }

    public static void gone(View view) {
        if (view != null && view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }
}
