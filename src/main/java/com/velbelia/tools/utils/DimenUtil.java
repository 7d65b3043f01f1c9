/*
 * Converts dp to pixels. Adding 0.5 before truncation rounds the result, so 3dp at density 1.5
 * gives 4.5 and then 5.
 */
package com.velbelia.tools.utils;

import android.content.Context;

public class DimenUtil {

    /** dp 转 px, 四舍五入 */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
