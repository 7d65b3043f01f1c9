package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba cloud push SDK's PushServiceFactory
 * (com.alibaba.sdk.android.push.noonesdk), which no registry serves: init makes the one
 * CloudPushService of the app, getCloudPushService hands it out (null before init).
 */
public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService(context);
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
