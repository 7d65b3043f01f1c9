/*
 * Turns Volley errors, including the custom exceptions raised by the ListStringRequest parsers,
 * into user-facing text and UI reactions. getMessage picks a string by error type and passes
 * server and auth errors to handleServerError, which reads the HTTP error body for a login-timeout
 * status or a server message. Each handleError overload logs the error, then stays silent for
 * old-version errors, sends login timeouts to Utils.loginTimeout, or shows a toast. The overloads
 * differ only in what they show for UnkonwStatusException. handleErrorWithoutToast keeps the
 * logging and login handling but shows no toast.
 */
package com.velbelia.tools.volley;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.qualelin.server.kinclient.utils.Utils;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.views.ToastUtil;
import com.zenlavio.ruidan.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class VolleyErrorHelper {
    private static final String TAG = "VolleyErrorHelper";

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        LogUtil.e(TAG, "error:" + error.toString());
        // The type checks run top to bottom and the first match wins. Any type matched by none of
        // them falls back to the generic R.string.error_network text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.error_network);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.error_network);
        } else if (isNoConnectionProblem(error)) {
            return context.getResources().getString(R.string.error_network);
        } else if (isLoginTimeOutProblem(error)) {
            // The login screen is triggered only when the context is an Activity; otherwise just
            // the message is returned.
            if (context instanceof Activity)
                Utils.loginTimeout((Activity) context);
            return "登录超时，请重新登录！";
        } else if (isUnkonwStatusProblem(error)) {
            // The cast is guarded by the instanceof check; the text comes from the exception's
            // getDescribe().
            return ((UnkonwStatusException) error).getDescribe();
        } else {
            return context.getResources().getString(R.string.error_network);
        }
    }

    /**
     * 统一处理接口错误,显示log和toast
     */
    public static void handleError(VolleyError error, Activity activity) {
        LogUtil.e(TAG, error.toString());
        // Old-version errors are only logged here, with no toast and no navigation.
        if (isOldVersionProblem(error)) {// 旧版本

        } else if (isUnkonwStatusProblem(error)) {
            ToastUtil.showToast(activity, getMessage(error, activity));
        } else if (isLoginTimeOutProblem(error)) {
            // A login timeout goes straight to Utils.loginTimeout with no toast.
            Utils.loginTimeout(activity);
        } else {
            ToastUtil.showToast(activity, getMessage(error, activity));
        }
    }

    /**
     * 统一处理接口错误,显示log和toast
     *
     * @param tip 接口状态异常时显示的提示
     */
    public static void handleError(VolleyError error, Activity activity, String tip) {
        LogUtil.e(TAG, error.toString());
        if (isOldVersionProblem(error)) {// 旧版本
        } else if (isUnkonwStatusProblem(error)) {
            // An empty or null tip suppresses the toast entirely for unknown-status errors.
            if (!TextUtils.isEmpty(tip)) {
                ToastUtil.showToast(activity, tip);
            }
        } else if (isLoginTimeOutProblem(error)) {
            Utils.loginTimeout(activity);
        } else {
            ToastUtil.showToast(activity, getMessage(error, activity));
        }
    }


    /**
     * 统一处理接口错误,显示log和toast
     *
     * @param tipResId 接口状态异常时显示的提示
     */
    public static void handleError(VolleyError error, Activity activity, int tipResId) {
        LogUtil.e(TAG, error.toString());
        if (isOldVersionProblem(error)) {// 旧版本
        } else if (isUnkonwStatusProblem(error)) {
            // The caller's resource text is shown instead of the server's description.
            ToastUtil.showToast(activity, tipResId);
        } else if (isLoginTimeOutProblem(error)) {
            Utils.loginTimeout(activity);
        } else {
            ToastUtil.showToast(activity, getMessage(error, activity));
        }
    }

    /**
     * 统一处理接口错误,显示log,不显示toast
     */
    public static void handleErrorWithoutToast(VolleyError error, Activity activity) {
        LogUtil.e(TAG, error.toString());
        if (isOldVersionProblem(error)) {// 旧版本

        } else if (isLoginTimeOutProblem(error)) {
            Utils.loginTimeout(activity);
        }
        // Runs regardless of the branch above. The message from handleServerError is discarded, so
        // the call matters only for its logging and for the login-timeout action it takes when the
        // body's status is 40101.
        if (isServerProblem(error)) {
            handleServerError(error, activity);
        }
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError);
    }

    /**
     * 没有网络连接
     */
    private static boolean isNoConnectionProblem(Object error) {
        return error instanceof NoConnectionError;
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        // AuthFailureError counts as a server problem, so these failures also go through the body
        // inspection in handleServerError.
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    /**
     * 是否未登录,即登录超时
     */
    public static boolean isLoginTimeOutProblem(Object error) {
        return (error instanceof LoginTimeOutException);
    }

    /**
     * 判断是否接口存在问题
     */
    public static boolean isUnkonwStatusProblem(Object error) {
        return (error instanceof UnkonwStatusException);
    }

    /**
     * 判断应用是否是旧版本
     */
    public static boolean isOldVersionProblem(Object error) {
        return (error instanceof OldVersionException);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object error, Context context) {
        // The cast holds because getMessage and handleErrorWithoutToast call this only after
        // isServerProblem, and both accepted types are VolleyErrors.
        final NetworkResponse response = ((VolleyError) error).networkResponse;
        if (response != null) {
            try {
                LogUtil.e(TAG, "statusCode:" + response.statusCode + ", " + new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For these four codes the body is parsed as JSON. A 40101 status or a non-empty
            // message decides the result; otherwise control falls through (no break) into default.
            // Example: a 400 with {"message":"bad phone"} returns "bad phone", while a 400 with an
            // empty body fails parsing, prints the trace and yields the generic string.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 400:
                case 401:
                    try {
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Same code that ListStringRequest maps to LoginTimeOutException, so an
                        // HTTP-level 40101 gets the same login handling.
                        if("40101".equals(jsonObject.optString("status"))){
                            if (context instanceof Activity)
                                Utils.loginTimeout((Activity) context);
                            return "登录超时，请重新登录！";
                        }
                        String tmp = jsonObject.optString("message");
                        // 服务器返回的message不为空时直接显示
                        if (!TextUtils.isEmpty(tmp)) {
                            return tmp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    return context.getResources().getString(R.string.error_network);
            }
        }
        // Without a network response there is no body to read, so the generic text is returned.
        return context.getResources().getString(R.string.error_network);
    }

}
