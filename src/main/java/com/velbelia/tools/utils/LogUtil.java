/*
 * Forwards debug, info and error messages to android.util.Log only while the shared isDebug flag
 * is true. String.valueOf logs a null message as the text null.
 */
package com.velbelia.tools.utils;

import android.util.Log;

/**
 * 日志工具: android.util.Log, 可整体关闭
 */
public class LogUtil {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
