/*
 * Runs one permission request at a time and keeps its activity, permissions, code, settings choice
 * and callback in static fields between calls. getPermissions calls back at once when nothing is
 * denied; otherwise it stores that state and asks the system. onRequestPermissionsResult collects
 * the denied permissions, then either finishes or, when showSetting was set, shows a dialog. That
 * dialog's settings button leads back through onActivityResult for a second check. finish clears
 * the state, so the callback runs at most once per request and later results are ignored.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限 (一次一个申请). 结果总会回调: 全部同意时 isGranted 为 true, 否则带上被拒的权限.
 * 页面须把 onRequestPermissionsResult 和 onActivityResult 转给这里.
 */
public class PermissionsUtil {

    public interface PermissionsResultCallback {
        void onPermissionGranted(int requestCode, boolean isGranted, String[] deniedPermissions);
    }

    /**
     * A weak reference, so the static field does not keep a finished activity in memory.
     */
    private static WeakReference<Activity> sActivity;
    private static String[] sPermissions;
    private static int sRequestCode;
    private static boolean sShowSetting;
    private static PermissionsResultCallback sCallback;

    /**
     * @param showSetting 被拒时是否提示去设置页打开; 从设置页回来后再查一次
     */
    public static void getPermissions(Activity activity, String[] permissions, int requestCode,
                                      boolean showSetting, PermissionsResultCallback callback) {
        String[] denied = getDenied(activity, permissions);
        if (denied.length == 0) {
            if (callback != null) callback.onPermissionGranted(requestCode, true, denied);
            return;
        }
        // A call made while another request is pending replaces its state, so only the newest
        // callback is reached.
        sActivity = new WeakReference<Activity>(activity);
        sPermissions = permissions;
        sRequestCode = requestCode;
        sShowSetting = showSetting;
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sCallback == null || requestCode != sRequestCode) return;
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The platform passes empty arrays when the request is interrupted. In that case every
        // requested permission is reported as denied.
        if (permissions.length == 0 && sPermissions != null) {
            for (String permission : sPermissions) denied.add(permission);
        }
        final Activity activity = sActivity == null ? null : sActivity.get();
        if (!denied.isEmpty() && sShowSetting && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage("缺少必要的权限，请在设置中打开")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(getDenied(activity, sPermissions));
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the permission request code as the activity request code, so
                            // onActivityResult matches it against sRequestCode. The page must
                            // forward that result as well.
                            activity.startActivityForResult(PermissionUtil.getSettingIntent(activity), sRequestCode);
                        }
                    })
                    .show();
            return;
        }
        finish(denied.toArray(new String[denied.size()]));
    }

    /** 从设置页回来: 再查一次并回调 */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sCallback == null || requestCode != sRequestCode) return;
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity == null) {
            // With the activity gone nothing can be checked, so all requested permissions are
            // reported as denied.
            finish(sPermissions);
        } else {
            finish(getDenied(activity, sPermissions));
        }
    }

    private static void finish(String[] denied) {
        // The values are copied to locals and the fields cleared before the callback runs, so a
        // getPermissions call made inside the callback keeps its own state. sRequestCode is not
        // cleared, but a null sCallback already blocks stale results.
        PermissionsResultCallback callback = sCallback;
        int requestCode = sRequestCode;
        sCallback = null;
        sActivity = null;
        sPermissions = null;
        if (callback != null) callback.onPermissionGranted(requestCode, denied.length == 0, denied);
    }

    private static String[] getDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                // A null array yields an empty result, which callers read as all granted.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[denied.size()]);
    }
}
