/*
 * Reports connectivity from ConnectivityManager's active network. isNetworkConnected needs that
 * network to be connected, and isNetworkUsable also needs it to be available. A null context or a
 * missing service counts as no network.
 */
package com.velbelia.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** 当前有已连接的网络 */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // With no active network the info is null, which gives false.
        return info != null && info.isConnected();
    }

    /** 网络可用: 有已连接且可用的网络 (离线时各页面改用缓存) */
    public static boolean isNetworkUsable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
