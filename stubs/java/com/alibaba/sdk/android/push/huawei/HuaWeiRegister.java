package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the Alibaba cloud push SDK's Huawei channel, HuaWeiRegister
 * (com.alibaba.sdk.android.push.huawei), which no registry serves. The channel exists only on
 * Huawei/Honor devices with HMS, which nothing here provides: register tells whether this device
 * would carry it; pushes keep coming through the main channel (MessageReceiver).
 */
public class HuaWeiRegister {
    public static boolean register(Application application) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        boolean huawei = maker.contains("huawei") || maker.contains("honor");
        Log.i("HuaWeiRegister", "huawei channel " + (huawei ? "wanted, no HMS here" : "not on " + Build.MANUFACTURER));
        return huawei;
    }
}
