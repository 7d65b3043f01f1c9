/*
 * Decides which web-page navigations and URL flags are handled natively. overrideUrlLoading tries
 * four checks in a fixed order and stops at the first one that handles the URL. For a handled URL
 * it returns true, so the WebView does not load that URL. showActionBar reads the hideNav flag
 * from the URL.
 */
package com.qualelin.server.kinclient.html;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qualelin.server.kinclient.utils.CallPhoneUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.SystemCallUtil;

/**
 * Html 加载工具，实现 Html 回调
 */
public class HtmlLoadingHelper {

    private static final String TAG = HtmlLoadingHelper.class.getSimpleName();

    private static int shareType = 0;




    /** 重定向地址 */
    public static boolean overrideUrlLoading(Activity activity, WebView view, String url) {
        // Order matters. An http URL containing backNative=1 closes the activity before the scheme
        // check runs, and tel: and mailto: are handled before the generic intent fallback would
        // see them.
        return  isBack(activity, url) ||
                isTel(activity, url) ||
                isMailTo(activity, url) ||
                isUnknownScheme(activity, url);
    }

    /** 是否需要显示导航条 */
    public static boolean showActionBar(String url) {
        // A null URL keeps the bar. hideNav=1 anywhere in the URL hides it, including in a
        // fragment or inside a longer parameter.
        return  url == null || !url.contains("hideNav=1");
    }

    /** 返回键 */
    private static boolean isBack(Activity activity, String url) {
        if (url != null && url.contains("backNative=1")) {
            activity.finish();
            return true;
        }
        return false;
    }

    /** 拨打电话 */
    private static boolean isTel(Activity activity, String url) {
        if (url != null && url.startsWith("tel:")) {
            // The text after the first colon is the number; for example, tel:12345 gives 12345.
            int index = url.indexOf(":");
            String tel = url.substring(index+1);
            CallPhoneUtil.callPhone(activity, tel);
            return true;
        }
        return false;
    }

    /** 发送邮件 */
    private static boolean isMailTo(Activity activity, String url) {
        if (url != null && url.startsWith("mailto:")) {
            int index = url.indexOf(":");
            // Everything after mailto:, including any query part, is passed on as the address.
            String email = url.substring(index+1);
            SystemCallUtil.sendEmail(activity, email);
            return true;
        }
        return false;
    }

    /** intent */
    private static boolean isUnknownScheme(Activity activity, String url) {
        // Any scheme other than http: or https: is handed to the system as a view intent, and the
        // check is case-sensitive, so HTTP: counts as other. A launch failure is printed, and the
        // URL is still reported as handled.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            LogUtil.e(TAG, "unknown url scheme!");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }



    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
