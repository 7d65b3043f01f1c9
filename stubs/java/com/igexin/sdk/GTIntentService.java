package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), which no registry serves.
 * The push service delivers by starting the app's subclass with an Intent whose int extra
 * "action" says what arrived (the codes below; 10001 and 10002 are the ones PushDemoReceiver also
 * reads) and whose extras carry it: "payload" (bytes), "appid", "taskid", "messageid", "pkgname",
 * "clientid", "pid", "online", "title", "content". Each delivery reaches the matching callback on
 * the main thread. Transmitted messages are not delivered before PushManager.initialize nor while push is off.
 */
public abstract class GTIntentService extends Service {
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final int ACTION_MESSAGE_DATA = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_COMMAND_RESULT = 10006;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_SERVICE_PID = 10008;
    public static final int ACTION_NOTIFICATION_ARRIVED = 10011;
    public static final int ACTION_NOTIFICATION_CLICKED = 10012;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent in) {
        String appid = in.getStringExtra("appid");
        String taskid = in.getStringExtra("taskid");
        String messageid = in.getStringExtra("messageid");
        String pkg = in.getStringExtra("pkgname");
        String cid = in.getStringExtra(EXTRA_CLIENT_ID);
        int action = in.getIntExtra(EXTRA_ACTION, 0);
        switch (action) {
            case ACTION_MESSAGE_DATA:
                if (PushManager.getInstance().canDeliver(this)) {
                    onReceiveMessageData(this, new GTTransmitMessage(appid, taskid, messageid, pkg, cid, in.getByteArrayExtra("payload")));
                }
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, cid);
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(this, new GTCmdMessage(appid, pkg, cid, in.getIntExtra("cmd", 0)));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, in.getBooleanExtra("online", false));
                break;
            case ACTION_SERVICE_PID:
                onReceiveServicePid(this, in.getIntExtra("pid", 0));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
            case ACTION_NOTIFICATION_CLICKED:
                GTNotificationMessage n = new GTNotificationMessage(appid, taskid, messageid, pkg, cid,
                        in.getStringExtra("title"), in.getStringExtra("content"));
                if (action == ACTION_NOTIFICATION_ARRIVED) {
                    onNotificationMessageArrived(this, n);
                } else {
                    onNotificationMessageClicked(this, n);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
