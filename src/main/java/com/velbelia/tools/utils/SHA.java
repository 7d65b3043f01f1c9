/*
 * Hashes bytes with SHA-256 and turns digests into lowercase hex; toHex is package-private and
 * also serves MD5. Null or empty input gives an empty string, not the hash of empty input.
 */
package com.velbelia.tools.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {

    /** 数据的 SHA-256, 64 位小写十六进制; 无数据时为空串 */
    public static String getSHA256(byte[] data) {
        if (data == null || data.length == 0) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return toHex(md.digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift undoes sign extension. Byte 0xAF is -81, -81 >> 4 is -6, and
            // & 0xf gives 0xa, so the byte prints as af.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
