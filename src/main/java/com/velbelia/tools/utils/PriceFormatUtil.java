/*
 * Parses numbers from users or servers leniently. formatPrice rounds half up through BigDecimal,
 * and convertInt falls back to convertFloat when the text has a fraction.
 */
package com.velbelia.tools.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额格式化与字符串转数字 (非法输入按 0)
 */
public class PriceFormatUtil {

    /** 保留 scale 位小数 (四舍五入), 如 ("12.5", 2) -> "12.50"; 非法输入按 0 */
    public static String formatPrice(String price, int scale) {
        BigDecimal value;
        try {
            value = new BigDecimal(price == null ? "" : price.trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        // For example, ("12.345", 2) gives "12.35". A null value or text that is not a number
        // gives "0.00".
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 转 int; 带小数的取整数部分, 非法输入为 0 */
    public static int convertInt(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // "12.7" gives 12 and "-3.9" gives -3 because the cast truncates. Values beyond the
            // int range clamp, so "3000000000" gives Integer.MAX_VALUE.
            return (int) convertFloat(str);
        }
    }

    /** 转 float; 非法输入为 0 */
    public static float convertFloat(String str) {
        if (TextUtils.isEmpty(str)) return 0f;
        try {
            float f = Float.parseFloat(str.trim());
            // "NaN" gives 0, and so does overflowing text such as "1e40", which parses as
            // infinity.
            return Float.isNaN(f) || Float.isInfinite(f) ? 0f : f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
