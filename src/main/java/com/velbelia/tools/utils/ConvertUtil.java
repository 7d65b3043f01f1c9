/*
 * Compresses a Bitmap to JPEG bytes at quality 90. A missing or recycled bitmap gives an empty
 * array instead of null.
 */
package com.velbelia.tools.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ConvertUtil {

    /** Bitmap 压成 JPEG 字节 (质量 90); null 时为空数组 */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
