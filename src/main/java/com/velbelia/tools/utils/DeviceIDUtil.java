/*
 * Returns a device identifier: the system ANDROID_ID when it is present and not the listed shared
 * value. Otherwise it returns a random UUID kept in private preferences, so later calls return the
 * same string.
 */
package com.velbelia.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识: ANDROID_ID; 取不到时用首次生成并保存的 UUID
 */
public class DeviceIDUtil {

    private static final String PREFS = "device_id";
    private static final String KEY = "uuid";

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 9774d56d682e549c: 部分设备上所有机器相同的 ANDROID_ID
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY, null);
        if (TextUtils.isEmpty(uuid)) {
            // Removing the hyphens gives 32 hex characters. apply stores the value in memory at
            // once and writes it to disk in the background.
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
