/*
 * Places a call, or opens the dialer, for a phone number, depending on whether CALL_PHONE is
 * granted.
 */
package com.velbelia.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class CallPhoneUtil {

    /** 拨打 phone: 有拨号权限时直接呼出, 否则打开拨号盘 */
    public static void callUp(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL dials at once and needs the permission; ACTION_DIAL only fills in the
        // dialer. The number is trimmed before it goes into the tel: URI.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.e("CallPhoneUtil", "call failed: " + e);
        }
    }
}
