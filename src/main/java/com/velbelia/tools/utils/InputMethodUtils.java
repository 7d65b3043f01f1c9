/*
 * Shows or hides the soft keyboard through InputMethodManager. The Activity overload finds a view
 * in the activity window and passes it to the view overload, which needs only that view's window
 * token.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class InputMethodUtils {

    /** 让 view 获得焦点并弹出软键盘 */
    public static void show(Context context, View view) {
        if (context == null || view == null) return;
        // Making the view focusable in touch mode lets requestFocus succeed on a touch screen, so
        // the keyboard is shown for the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hide(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 收起 activity 的软键盘 (当前焦点所在窗口) */
    public static void hide(Context context, Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view still carries the activity window's token. A null
        // context makes the delegated call do nothing.
        if (view == null) view = activity.getWindow().getDecorView();
        hide(context, view);
    }
}
