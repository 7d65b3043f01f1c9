package com.velbelia.tools.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks the login, register, password and profile screens make before sending anything. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegExpUtilTest {

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(RegExpUtil.isMobileNO("13812345678"));
        assertTrue(RegExpUtil.isMobileNO("19912345678"));
        assertFalse(RegExpUtil.isMobileNO("12812345678"));
        assertFalse(RegExpUtil.isMobileNO("1381234567"));
        assertFalse(RegExpUtil.isMobileNO("138123456789"));
        assertFalse(RegExpUtil.isMobileNO("1381234567a"));
        assertFalse(RegExpUtil.isMobileNO(""));
    }

    @Test
    public void passwordMixesLettersAndDigitsOnly() {
        assertTrue(RegExpUtil.isDigitLetter("abc12345"));
        assertFalse(RegExpUtil.isDigitLetter("abcdefgh"));
        assertFalse(RegExpUtil.isDigitLetter("12345678"));
        assertFalse(RegExpUtil.isDigitLetter("abc_12345"));
        assertFalse(RegExpUtil.isDigitLetter(null));
    }

    @Test
    public void email() {
        assertTrue(RegExpUtil.isEmail("zhang.san@example.com.cn"));
        assertFalse(RegExpUtil.isEmail("zhang.san@example"));
        assertFalse(RegExpUtil.isEmail("zhangsan.example.com"));
        assertFalse(RegExpUtil.isEmail("zhang san@example.com"));
    }
}
