package com.velbelia.tools.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The token refresh sends AES/CBC/PKCS5 of "mobile##new_token", Base64, that the server decrypts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESUtilTest {

    private static final String KEY = "YOUR_AES_KEY_16B"; // RefreshTokenElement's key and IV
    private static final String IV = "YOUR_AES_IV_16BY";

    @Test
    public void encryptedTokenDecryptsWithTheSameKeyAndIv() throws Exception {
        String token = AESUtil.Encrypt("13812345678##new_token", KEY, IV);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        assertEquals("13812345678##new_token",
                new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8));
        assertNull(AESUtil.Encrypt("x", "short", IV));
    }
}
