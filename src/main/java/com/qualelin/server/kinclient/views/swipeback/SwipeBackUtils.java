/*
 * Makes an activity's window translucent so the page below shows during a swipe. From SDK 30 the
 * public setTranslucent is used. Below that, the non-public convertToTranslucent is invoked by
 * reflection, with an extra ActivityOptions parameter from SDK 21, and any failure is only logged.
 */
package com.qualelin.server.kinclient.views.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.velbelia.tools.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 把页面窗口转为半透明, 扫视时能看到下面的页面
 */
public class SwipeBackUtils {

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = null;
            // The last nested class whose name matches wins; if none matches, the window is left
            // unchanged.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) listener = c;
            }
            if (listener == null) return;
            Method method;
            if (Build.VERSION.SDK_INT >= 21) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, null, null);
            } else {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                method.setAccessible(true);
                // Wrapping null in an array passes one null argument instead of a null argument
                // array.
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            LogUtil.e("SwipeBack", "convertActivityToTranslucent: " + t);
        }
    }
}
