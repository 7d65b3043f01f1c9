package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
 * It keeps what the SDK keeps on the device: a client id made once per install, the service that
 * receives deliveries, and whether push is turned on. Once both initialize and
 * registerPushIntentService have run, the client id is delivered to that service, as Getui does.
 * Messages themselves only come from the push service (see GTIntentService).
 */
public class PushManager {
    public static final String VERSION = "stand-in-1.0";
    private static final String PREFS = "igexin_push";
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the SDK: makes the install's client id on first use. */
    public void initialize(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("clientid", null) == null) {
            sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        initialized = true;
        deliverClientId(context);
    }

    /** Names the app's service that receives deliveries. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        serviceClass = cls;
        deliverClientId(context);
    }

    private void deliverClientId(Context context) {
        if (initialized && serviceClass != null) {
            context.startService(new Intent(context, serviceClass)
                    .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    /** The install's client id; null until initialize has run. */
    public String getClientid(Context context) {
        return initialized ? prefs(context).getString("clientid", null) : null;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    /** The push service reaches the app only once the SDK started and while push is on. */
    boolean canDeliver(Context context) {
        return initialized && isPushTurnedOn(context);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }
}
