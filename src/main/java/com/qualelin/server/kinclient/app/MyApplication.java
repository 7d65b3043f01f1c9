/*
 * Sets up app-wide services when the application object is created, but only in the process whose
 * name equals the package name, so other processes of the same app skip the setup.
 */
package com.qualelin.server.kinclient.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.qualelin.push.PushNotification;
import com.qualelin.push.SoundUtils;
import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.volley.VolleyUtil;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        final String packageName = getPackageName();
        final String processName = AppUtil.getProcessName(this);
        // A null process name skips both the log line and all setup.
        if (processName != null) {
            LogUtil.e("APP", "app onCreate: " + processName);
            if (processName.equals(packageName)) {
                initApp();
            }
        }
    }

    private void initApp() {

        AppUtil.closeAndroidPDialog();

        // The helper calls onRestartApp with a context, and the restart opens MainActivity in a
        // new task after clearing the existing one, so no earlier activities stay on the back
        // stack.
        registerActivityLifecycleCallbacks(new AppUtil.AppLifecycleHelper() {

            @Override
            public void onRestartApp(Context context) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        });

        SoundUtils.getInstance().init(this);
        PushNotification.init(this);
        // Volley gets the application context, while the other utilities get this application
        // object.
        VolleyUtil.getInstance().init(getApplicationContext());

        UserCacheUtil.init(this);
    }
}
