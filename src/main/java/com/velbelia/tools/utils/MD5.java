/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the digest with SHA.toHex, giving 32
 * lowercase hex characters. Null input gives null.
 */
package com.velbelia.tools.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** 字符串 (UTF-8) 的 MD5, 32 位小写十六进制 */
    public static String getMD5(String str) {
        if (str == null) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return SHA.toHex(md.digest(str.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm, so this unchecked wrapper is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
