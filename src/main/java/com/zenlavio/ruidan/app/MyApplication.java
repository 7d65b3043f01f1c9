/*
 * Application subclass that sets up crash handling, sound, notifications, configuration,
 * networking, user cache and push services, but only in the app's main process. onCreate compares
 * the current process name with the package name, so any other process of the app skips initApp.
 * initApp runs its helpers in a fixed order and ends with initPush. initPush starts the Getui push
 * manager with its intent service, then the Alibaba cloud push service, and finally registers
 * Huawei.
 */
package com.zenlavio.ruidan.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.igexin.sdk.PushManager;
import com.qualelin.push.GetuiIntentService;
import com.qualelin.push.PushNotification;
import com.qualelin.push.SoundUtils;
import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.crash.CustomActivityOnCrash;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.volley.VolleyUtil;

public class MyApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        String processName = AppUtil.getProcessName();
        // When the process name can't be found, nothing is initialized in this process.
        if (processName != null) {
            LogUtil.e("APP", "app onCreate: " + processName);
            if (processName.equals(packageName)) {
                this.initApp();
            }
        }
    }

    private void initApp() {

        /**
         * 关闭 Android P 的弹窗提示
         */
        AppUtil.closeAndroidPDialog();


        // When the helper asks for a restart, MainActivity is started as the root of a new task,
        // and the activities of the old task are cleared.
        registerActivityLifecycleCallbacks(new AppUtil.AppLifecycleHelper() {
            @Override
            public void onRestartApp(Context context) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        CustomActivityOnCrash.install(this);
        SoundUtils.getInstance().init(this);
        PushNotification.init(this);
        ConfigUtil.init(this);
        VolleyUtil.getInstance().init(getApplicationContext());
        UserCacheUtil.init(this);
        initPush(this);
    }

    private void initPush(Context context) {
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().registerPushIntentService(context, GetuiIntentService.class);
        PushServiceFactory.init(context);
        // The callback only logs the device id or the error code and message, so a failed
        // registration does not stop startup.
        PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("ALIPUSH", "register success, deviceId: " + s);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtil.e("ALIPUSH", "register onFailed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        HuaWeiRegister.register(this);
    }
}
