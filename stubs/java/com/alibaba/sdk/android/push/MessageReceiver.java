/*
 * Routes push broadcasts to the subclass's callbacks. Notifications and messages pass only when
 * the factory returns a service that can deliver. A plain notification is first posted to the
 * NotificationManager with open and delete intents that broadcast back to this receiver class.
 * Opened and removed broadcasts always pass. toMap turns the extraMap JSON into string values, or
 * keeps unparsable text under the key extraMap.
 */
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Alibaba cloud push SDK's MessageReceiver (com.alibaba.sdk.android.push), which
 * no registry serves. The push service delivers by broadcasting to the app's subclass:
 * ACTION_NOTIFICATION (extras "messageId", "title", "summary", "extraMap" = JSON object; with
 * "inApp" true it is the in-app form, also "openType", "openActivity", "openUrl"), ACTION_MESSAGE
 * ("messageId", "title", "content"). As the SDK does, a notification is posted to Android's
 * NotificationManager; tapping it broadcasts ACTION_NOTIFICATION_OPENED (openType 4 = no action),
 * swiping it away ACTION_NOTIFICATION_REMOVED. Deliveries before register or while the push
 * channel is off are dropped.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION = "com.alibaba.push2.action.NOTIFICATION";
    public static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    private static final String CHANNEL = "alibaba_push";
    private static final int OPEN_TYPE_NONE = 4;

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        CloudPushService service = PushServiceFactory.getCloudPushService();
        boolean delivered = service != null && service.canDeliver();
        if (ACTION_NOTIFICATION.equals(action) && delivered) {
            if (intent.getBooleanExtra("inApp", false)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extra), intent.getIntExtra("openType", 1),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
            } else {
                showNotification(context, intent);
                onNotification(context, title, summary, toMap(extra));
            }
        } else if (ACTION_MESSAGE.equals(action) && delivered) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (intent.getIntExtra("openType", 1) == OPEN_TYPE_NONE) {
                onNotificationClickedWithNoAction(context, title, summary, extra);
            } else {
                onNotificationOpened(context, title, summary, extra);
            }
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private void showNotification(Context context, Intent delivery) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String messageId = delivery.getStringExtra("messageId");
        int id = messageId != null ? messageId.hashCode() : (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Intent opened = new Intent(delivery).setAction(ACTION_NOTIFICATION_OPENED).setClass(context, getClass());
        Intent removed = new Intent(delivery).setAction(ACTION_NOTIFICATION_REMOVED).setClass(context, getClass());
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(delivery.getStringExtra("title"))
                .setContentText(delivery.getStringExtra("summary"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id + 1, removed, flags));
        nm.notify(id, b.build());
    }

    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, obj.optString(key));
                }
            } catch (JSONException e) {
                map.put("extraMap", json);
            }
        }
        return map;
    }
}
