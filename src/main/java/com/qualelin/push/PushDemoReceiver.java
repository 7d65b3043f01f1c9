package com.qualelin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualelin.server.kinclient.utils.PushUtils;
import com.velbelia.tools.utils.LogUtil;

/**
 * 个推推送广播接收者
 */
public class PushDemoReceiver extends BroadcastReceiver {

	private final String TAG = "PushDemoReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.i(TAG, "onReceive() action=" + bundle.getInt("action"));

		LogUtil.i(TAG, "onReceive:" + intent.toString());
		LogUtil.i(TAG, "onReceive:" + bundle.toString());
		// The action code comes from the extras. 10001 carries transmitted data and 10002 the
		// client id. All other codes, 10006 included, are ignored.
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");

				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				if (payload != null) {
					String data = new String(payload);
					LogUtil.i(TAG, "payload : " + data);
					LogUtil.i(TAG, "taskid : " + taskid);
					LogUtil.i(TAG, "messageid : " + messageid);

					ParserPushData.PushInfo pushInfo = ParserPushData.parseData(data);
					// This path always posts a notification. It has no foreground keeper check and
					// no check that notifications are enabled.
					PushNotification.showNotification(context, pushInfo);

					playSound(pushInfo);
				}
				break;

			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");

				LogUtil.i(TAG, "receiver cid : " + cid);
				break;

			case 10006:
				break;

			default:
				break;
		}
	}

	private void playSound(ParserPushData.PushInfo data2Bean) {
		int playSound = PushUtils.getPlaySound(data2Bean);
		LogUtil.d(TAG, "playSound:" + playSound);
		// Only 1 plays the bundled sound. Any other non-zero value still makes the notification
		// vibrate only.
		if (playSound == 1) {
			SoundUtils.getInstance().play();
		}
	}

}
