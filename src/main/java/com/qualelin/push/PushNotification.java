package com.qualelin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.qualelin.server.kinclient.utils.PushUtils;
import com.velbelia.tools.utils.LogUtil;
import com.zenlavio.ruidan.R;

/**
 * 推送通知管理类
 */

public class PushNotification {

    /**
     * Set only by init, so init must run before any notification is shown.
     */
    private static NotificationManager mNotificationManager;

    public static final String CHANNEL_ID = "ruidan_channel_server";
    public static final String CHANNEL_NAME = "通知";
    public static final String CHANNEL_DESC = "通知描述";
    public static final String ACTION_PUSH = "com.action.PUSH_CLICK";
    public static final String KEY_PUSH_INFO = "KEY_PUSH_INFO";
    public static final String KEY_START_FROM_PUSH = "key_start_from_push";

    /**
     * Each notification gets a new id, so it is added instead of replacing the previous one. The
     * counter restarts at 1 with the process.
     */
    private static int mNotifyId = 1;
    /**
     * Each PendingIntent gets its own request code. Extras are ignored when intents are matched,
     * so with FLAG_UPDATE_CURRENT a shared code would make older notifications open the newest
     * PushInfo.
     */
    private static int mRequestCode = 0;


    public static void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Re-creating an existing channel id does not change its
        // importance, lights or vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationChannel.setDescription(CHANNEL_DESC);
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(Color.RED);
            mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationChannel.setShowBadge(true);
            mNotificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
            LogUtil.e("PushNotification", "createNotificationChannel...");
        }
    }

    public static int showNotification(Context context, ParserPushData.PushInfo pushInfo) {

        String title = pushInfo.getTitle();
        String content = pushInfo.getContent();

        // A value of 0 uses the system sound, vibration and lights. Any non-zero value only
        // vibrates, because the app plays its own sound.
        boolean showSound = PushUtils.getPlaySound(pushInfo) != 0;
        boolean showIcon = PushUtils.isNews(pushInfo);
        return showNotification(context, title, content, getDefaultIntent(context, pushInfo), showSound);
    }

    private static int showNotification(Context context, String title, String content, PendingIntent pendingIntent, boolean isSound) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // From API 26, a notification without a channel id is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(getNotificationIcon());
        // 应用自行播放提示音时只使用系统振动
        if (isSound) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }

        int notifyId = getNotifyId();
        Notification notification = builder.build();
        mNotificationManager.notify(notifyId, notification);
        LogUtil.e("PushNotification", "notify:" + notifyId + ", " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? notification.getChannelId() : ""));
        return notifyId;
    }

    private static PendingIntent getDefaultIntent(Context context, ParserPushData.PushInfo pushInfo) {
        mRequestCode++;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_PUSH);
        intent.putExtra(KEY_PUSH_INFO, pushInfo);
        return PendingIntent.getBroadcast(context, mRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static int getNotifyId() {
        // Post-increment, so the first id is 1.
        return mNotifyId++;
    }

    private static int getNotificationIcon() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
        }
        return R.mipmap.ic_icon;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
