/*
 * Validates mobile numbers, letter-and-digit strings and e-mail addresses with precompiled
 * patterns. Null or empty input is rejected before matching.
 */
package com.velbelia.tools.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegExpUtil {

    /** 大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 只有字母和数字, 且两者都有 (长度由调用方另查) */
    private static final Pattern DIGIT_LETTER = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]+$");
    /**
     * The local part allows word characters, dots, plus signs and hyphens. The domain is one or
     * more labels of letters, digits and hyphens, then a final label of two or more letters. So an
     * address with no dot after the @ fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z\\d-]+(\\.[A-Za-z\\d-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isDigitLetter(String str) {
        return !TextUtils.isEmpty(str) && DIGIT_LETTER.matcher(str).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
