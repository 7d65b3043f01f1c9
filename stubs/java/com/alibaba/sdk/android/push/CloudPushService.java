package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Alibaba cloud push SDK's CloudPushService (com.alibaba.sdk.android.push), which
 * no registry serves. It keeps what the SDK keeps on the device: a device id made once per install,
 * whether the app registered, and whether the push channel is on. Callbacks come on the main
 * thread, after the call returns, as the SDK's do. Messages only come from the push service (see
 * MessageReceiver); MessageReceiver drops them before register and while the channel is off.
 */
public class CloudPushService {
    private static final String PREFS = "alibaba_cloud_push";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences prefs;
    private boolean registered;

    public CloudPushService(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("deviceId", null) == null) {
            prefs.edit().putString("deviceId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public String getDeviceId() {
        return prefs.getString("deviceId", null);
    }

    /** Registers the app with the push service; the callback gets the device id. */
    public void register(Context context, final CommonCallback callback) {
        registered = true;
        reply(callback, null);
    }

    public void turnOnPushChannel(CommonCallback callback) {
        setChannel(true, callback);
    }

    public void turnOffPushChannel(CommonCallback callback) {
        setChannel(false, callback);
    }

    /** The push service reaches the app only once it registered and while the channel is on. */
    boolean canDeliver() {
        return registered && prefs.getBoolean("channelOn", true);
    }

    private void setChannel(boolean on, CommonCallback callback) {
        if (!registered) {
            reply(callback, "not registered");
            return;
        }
        prefs.edit().putBoolean("channelOn", on).apply();
        reply(callback, null);
    }

    private void reply(final CommonCallback callback, final String error) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(getDeviceId());
                } else {
                    callback.onFailed("-1", error);
                }
            }
        });
    }
}
