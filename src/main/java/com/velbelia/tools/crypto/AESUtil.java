package com.velbelia.tools.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, 密钥和 IV 为 UTF-8 字串 (16/24/32 字节的密钥, 16 字节的 IV)
 */
public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 加密 content, 结果为 Base64 (不换行); 密钥或 IV 不合格时为 null */
    public static String Encrypt(String content, String key, String iv) {
        if (content == null || key == null || iv == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF8)));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
