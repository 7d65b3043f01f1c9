package com.qualelin.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.PushUtils;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.LogUtil;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

	private final String TAG = "GetuiIntentService";

    public GetuiIntentService() {

    }


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.e(TAG, "onReceiveServicePid -> pid = " + pid);
    }

    /**
     * Handles transmitted messages. The payload bytes are decoded with the platform default
     * charset. A null payload is only logged, so no notification is shown.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        LogUtil.e(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            LogUtil.e(TAG, "receiver payload = null");
        } else {
            String data = new String(payload);
            LogUtil.e(TAG, "receiver payload = " + data);

            ParserPushData.PushInfo data2Bean = ParserPushData.parseData(data);
            // A keeper notice that arrives while the app is in the foreground is not shown as a
            // notification. Instead, event 7 goes to the home activity.
            if (PushUtils.isKeeperNotice(data2Bean) && AppUtil.AppLifecycleHelper.isAppInForeground()) {
                // If no home activity is registered, a foreground keeper notice is neither
                // forwarded nor shown.
                if (ActivityUtil.getInstance().getHomeActivity() != null) {
                    ActivityUtil.getInstance().getHomeActivity().onEvent(new EventUtil(7));
                }
            } else {
                // Every other message, including keeper notices while the app is in the
                // background, posts a system notification.
                PushNotification.showNotification(context, data2Bean);
                // When the app plays its own sound, the notification only vibrates. The sound is
                // skipped when notifications are disabled for the app.
                if (PushNotification.isNotificationEnabled(context)) {
                    SoundUtils.getInstance().playSound(PushUtils.getPlaySound(data2Bean));
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.e(TAG, "onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.d(TAG, "onNotificationMessageArrived -> " + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.d(TAG, "onNotificationMessageClicked -> " + msg);
    }

}
