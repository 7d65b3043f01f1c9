/*
 * Requests runtime permissions and explains any denial. Each request first checks hasPermissions;
 * if everything is granted the callback runs at once. Otherwise the rationale is stored in
 * sRationales under the request code and the system request starts. The page must forward
 * onRequestPermissionsResult to a matching overload, and both overloads end in handleResult.
 * handleResult takes the rationale, calls the callback passed to it when all permissions were
 * granted, and shows the settings dialog when any was denied. The callback given at request time
 * is used only in the already-granted case.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限. 申请时记下说明文字; 结果回来时全部同意则回调, 有拒绝的则用说明文字提示去设置中打开
 */
public class PermissionUtil {

    public interface PermissionsResultCallback {
        /** 申请的权限全部同意 */
        void onPermissionGranted(int requestCode, String[] permissions);
    }

    /** 不带请求码的申请所用的请求码 */
    public static final int DEFAULT_REQUEST_CODE = 1000;

    /**
     * Maps request codes to rationales and is static so the text survives from request to result.
     * A second request with the same code replaces the earlier text.
     */
    private static final SparseArray<String> sRationales = new SparseArray<String>();

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array passes the loop and counts as granted. A null context or a null array
        // counts as not granted.
        if (context == null || permissions == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          String[] permissions, PermissionsResultCallback callback) {
        if (hasPermissions(activity, permissions)) {
            if (callback != null) callback.onPermissionGranted(requestCode, permissions);
            return;
        }
        sRationales.put(requestCode, rationale);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String rationale, int requestCode,
                                          String[] permissions, PermissionsResultCallback callback) {
        if (hasPermissions(fragment.getContext(), permissions)) {
            if (callback != null) callback.onPermissionGranted(requestCode, permissions);
            return;
        }
        sRationales.put(requestCode, rationale);
        // The Fragment's own requestPermissions delivers the result to that Fragment's
        // onRequestPermissionsResult, not to the Activity's.
        fragment.requestPermissions(permissions, requestCode);
    }

    /** context 须是 Activity (如对话框所在的页面), 用默认请求码 */
    public static void requestPermissions(Context context, String rationale, String[] permissions,
                                          PermissionsResultCallback callback) {
        if (context instanceof Activity) {
            requestPermissions((Activity) context, rationale, DEFAULT_REQUEST_CODE, permissions, callback);
        } else if (hasPermissions(context, permissions) && callback != null) {
            callback.onPermissionGranted(DEFAULT_REQUEST_CODE, permissions);
        } else {
            LogUtil.e("PermissionUtil", "cannot request permissions without an activity");
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Activity activity, PermissionsResultCallback callback) {
        handleResult(requestCode, permissions, grantResults, activity, callback);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Fragment fragment, PermissionsResultCallback callback) {
        // A null Fragment passes a null activity, so a denial shows no dialog.
        handleResult(requestCode, permissions, grantResults, fragment == null ? null : fragment.getActivity(), callback);
    }

    private static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                     Activity activity, PermissionsResultCallback callback) {
        String rationale = sRationales.get(requestCode);
        sRationales.remove(requestCode);
        List<String> denied = new ArrayList<String>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            // A result array shorter than the permission array counts the missing entries as
            // denied. For example, two permissions with one grant result make the second one
            // denied.
            if (grantResults == null || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permission array, which the platform delivers when the request is interrupted,
        // neither calls back nor shows the dialog.
        if (denied.isEmpty() && permissions != null && permissions.length > 0) {
            if (callback != null) callback.onPermissionGranted(requestCode, permissions);
        } else if (!denied.isEmpty() && activity != null && !activity.isFinishing()) {
            showSettingDialog(activity, rationale);
        }
    }

    /** 提示去应用设置页中打开权限 */
    static void showSettingDialog(final Activity activity, String rationale) {
        // An empty rationale falls back to a generic message, and the chosen text always gets the
        // open-in-settings suffix. The negative button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage((TextUtils.isEmpty(rationale) ? "需要相应权限" : rationale) + "，请在设置中打开")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(getSettingIntent(activity));
                    }
                })
                .show();
    }

    /**
     * Package-private and also used by PermissionsUtil. The package: URI built from this app's
     * name opens its application details page in system settings.
     */
    static Intent getSettingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
