/*
 * Receives Alibaba push callbacks and turns notifications, pass-through messages and notification
 * taps into PushInfo objects via ParserPushData. In each of the three handling callbacks, a keeper
 * notice that arrives while the app is in the foreground becomes event 7 on the home activity
 * instead of a notification, sound or launch. Otherwise onNotification only plays a sound,
 * onMessage builds and shows its own notification and plays a sound, and onNotificationOpened
 * launches the app. The remaining callbacks only log.
 */
package com.qualelin.push.alibaba;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.qualelin.push.NotificationReceiver;
import com.qualelin.push.ParserPushData;
import com.qualelin.push.PushNotification;
import com.qualelin.push.SoundUtils;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.PushUtils;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.AppUtil;
import com.velbelia.tools.utils.LogUtil;

import java.util.Map;

public class AlibabaPushReceiver extends MessageReceiver {
    private final String TAG="AlibabaPushReceiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

        LogUtil.e(TAG, "Receive notification, title: " + title
                + ", summary: " + summary + ", extraMap: " + extraMap);
        ParserPushData.PushInfo pushInfo=ParserPushData.parseAliData(title,summary,extraMap);
        // Same foreground keeper check as in the other callbacks; if no home activity is
        // registered, the push is dropped with no sound.
        if (PushUtils.isKeeperNotice(pushInfo) && AppUtil.AppLifecycleHelper.isAppInForeground()) {
            if(ActivityUtil.getInstance().getHomeActivity()!=null){
                ActivityUtil.getInstance().getHomeActivity().onEvent(new EventUtil(7));
            }
        } else if (PushNotification.isNotificationEnabled(context)) {
            SoundUtils.getInstance().playSound(PushUtils.getPlaySound(pushInfo));
        }
    }
    /**
     * 消息接收，只有在服务端发送消息内容时会回调此方法
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtil.e(TAG, "onMessage, messageId: " + cPushMessage.getMessageId() +
                ", title: " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());
        // Pass-through messages have no separate extras, so the content is passed both as the
        // summary and as the extras string to the String overload of parseAliData.
        ParserPushData.PushInfo pushInfo=ParserPushData.parseAliData(cPushMessage.getTitle(),cPushMessage.getContent(),cPushMessage.getContent());
        if (PushUtils.isKeeperNotice(pushInfo) && AppUtil.AppLifecycleHelper.isAppInForeground()) {
            if(ActivityUtil.getInstance().getHomeActivity()!=null){
                ActivityUtil.getInstance().getHomeActivity().onEvent(new EventUtil(7));
            }
        }else{
            // Unlike onNotification, this path builds the notification itself, and it is shown
            // even when the sound is skipped below.
            PushNotification.showNotification(context,pushInfo);
            if (PushNotification.isNotificationEnabled(context)) {
                SoundUtils.getInstance().playSound(PushUtils.getPlaySound(pushInfo));
            }
        }

    }
    /**
     * 通知被点击打开时的回调
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.e(TAG, "onNotificationOpened, title: " + title + ", summary: " + summary +
                ", extraMap:" + extraMap);
        // Extras arrive here as a raw String, so the String overload of parseAliData is used
        // rather than the Map one.
        ParserPushData.PushInfo pushInfo=ParserPushData.parseAliData(title,summary,extraMap);
        if (PushUtils.isKeeperNotice(pushInfo) && AppUtil.AppLifecycleHelper.isAppInForeground()) {
            if(ActivityUtil.getInstance().getHomeActivity()!=null){
                ActivityUtil.getInstance().getHomeActivity().onEvent(new EventUtil(7));
            }
        } else {
            // Launches the app with the parsed data, the same way AliPushActivity does for system
            // notices.
            NotificationReceiver.startAppFromPush(context,pushInfo);
        }
    }

    /**
     * 当推送通知处于点击状态时，此处会进行回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

        LogUtil.e(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary +
                ", extraMap:" + extraMap);

    }
    /**
     *App正处于前台,会回调此方法
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {


        LogUtil.e(TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + map + ", openType:"
                + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }
    @Override
    protected void onNotificationRemoved(Context context, String s) {

        LogUtil.e(TAG,"onNotificationRemoved");
    }
}
