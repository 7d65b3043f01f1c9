package com.qualelin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelin.server.kinclient.MainActivity;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.LogUtil;

/**
 * Notification广播-点击通知
 */

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 处理通知栏消息事件
        if (intent != null) {
            LogUtil.i(TAG, "Notification onReceive...");
            // This is the PushInfo serialized into the PendingIntent by
            // PushNotification.getDefaultIntent.
            ParserPushData.PushInfo pushInfo = (ParserPushData.PushInfo) intent.getSerializableExtra(PushNotification.KEY_PUSH_INFO);
            pushInfo.print();
            startAppFromPush(context, pushInfo);
        }
    }

    /**
     * If the process is alive, HomeActivity gets the PushInfo directly, and CLEAR_TOP finishes any
     * activities above it. Otherwise the info only travels through CacheUtil, and MainActivity
     * sees just the KEY_START_FROM_PUSH flag.
     */
    public static void startAppFromPush(Context context, ParserPushData.PushInfo pushInfo) {
        if (ActivityUtil.getInstance().isAlive()) {
            LogUtil.e(TAG, "the app process is alive");
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(PushNotification.KEY_PUSH_INFO, pushInfo);
            context.startActivity(intent);
        } else {
            LogUtil.e(TAG, "the app process is dead");
            // Cached before starting MainActivity so it is already there when MainActivity reads
            // it.
            CacheUtil.setPushInfo(pushInfo);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushNotification.KEY_START_FROM_PUSH, true);
            context.startActivity(intent);
        }

    }
}
