package com.qualelin.server.kinclient.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.zenlavio.ruidan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses, request headers and local folders. Every address comes from one setting, the
 * server base URL: the string resource config_server_url, or the override stored by
 * ChangeConfigUtil's dialog (SharedPreferences "config", key "server_url"). The three servers are
 * base + "/s2", "/s3", "/s4"; OSS_ENDPOINT and SOCKET_CHAT are refreshed whenever the setting is
 * read in (init) or changed (setServerUrl).
 */
public class ConfigUtil {

    private static final String PREFS_NAME = "config";
    private static final String KEY_SERVER_URL = "server_url";

    /** The server base URL in use, e.g. http://127.0.0.1:8090 (no trailing slash). */
    private static String sServerUrl;

    /** OSS endpoint the OSS SDK puts objects to. */
    public static String OSS_ENDPOINT;

    /** Steward chat WebSocket; ChatHelper appends "/" + token. */
    public static String SOCKET_CHAT;

    /** Wait before another SMS code may be asked for, in ms (the count-down on the code buttons). */
    public static final long PHONE_AUTH_CODE_INTERVAL = 60 * 1000;

    /** The app's folders on external storage. */
    public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ruidan";
    public static final String FILE_CACHE = FILE_ROOT + "/cache";
    public static final String FILE_DOC = FILE_ROOT + "/doc";
    public static final String FILE_RECORD = FILE_ROOT + "/record";
    public static final String FILE_VIDEO = FILE_ROOT + "/video";

    /** Paths the Elements name through constants (the rest are literals in the Elements). */
    public static final String SERVER_CHECK_VERSION = "/admin/appVersion/checkVersion";
    public static final String SERVER_UPDATE_USER_INFO = "/admin/userHome/app/updateUserInfo";
    public static final String SERVER_GET_BLOCK_BUILD_LIST = "/admin/spatial/getBlockBuildList";
    public static final String SERVER_GET_UNIT_LIST = "/admin/spatial/getUnitList";
    public static final String SERVER_GET_FLOOR_LIST = "/admin/spatial/getFloorList";
    public static final String SERVER_GET_HOUSE_LIST = "/admin/spatial/getHouseList";
    public static final String SERVER_GET_HOUSE_INFO_LIST = "/app/house/getHouseInfoList";
    public static final String SERVER_INCIDENT_DETAIL = "/wo/orderEngine/getIncidentDetail";
    public static final String SERVER_INCIDENT_TYPE = "/wo/woService/getIncidentClassify";
    public static final String SERVER_PLAN_WORK_DETAIL = "/wo/planWo/getPlanWoDetailById";
    public static final String SERVER_PLAN_WORK_SAVE = "/wo/planWo/submitPlanWo";
    public static final String SERVER_PLAN_WORK_SAVE_SINGLE = "/wo/planWo/submitPlanWoStep";

    /** OAuth client of the app, sent as Basic authorization to the token and register calls. */
    private static final String OAUTH_CLIENT = "app:app";

    /**
     * Reads the setting (stored override, else the resource default) and refreshes the derived
     * addresses. Called from the Application before any request.
     */
    public static void init(Context context) {
        String url = getPrefs(context).getString(KEY_SERVER_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = getDefaultServerUrl(context);
        }
        applyServerUrl(url);
    }

    public static String getDefaultServerUrl(Context context) {
        return context.getString(R.string.config_server_url);
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    /**
     * Stores a new server base URL and refreshes the derived addresses; an empty value drops the
     * override and goes back to the resource default.
     */
    public static void setServerUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            getPrefs(context).edit().remove(KEY_SERVER_URL).apply();
            applyServerUrl(getDefaultServerUrl(context));
        } else {
            getPrefs(context).edit().putString(KEY_SERVER_URL, url.trim()).apply();
            applyServerUrl(url);
        }
    }

    /** True for an http(s) URL with a host, the only form the setting accepts. */
    public static boolean isValidServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    private static void applyServerUrl(String url) {
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        sServerUrl = url;
        OSS_ENDPOINT = url + "/oss";
        Uri uri = Uri.parse(url);
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equals(uri.getScheme()) ? 443 : 80;
        }
        SOCKET_CHAT = "ws://" + uri.getHost() + ":" + (port + 1) + "/chat";
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * URL of a path on server n (2, 3 or 4).
     */
    public static String getRequestUrl(String path, int n) {
        return sServerUrl + "/s" + n + path;
    }

    /**
     * Multipart upload of server n; its reply names the stored file.
     */
    public static String getUploadUrl(int n) {
        return sServerUrl + "/s" + n + "/upload";
    }

    /**
     * Header sets the Elements ask for:
     * 0: none but Accept (calls made before any login: version check, CRM login);
     * 3: server 2 with the token of the account login (CacheUtil's LoginInfo);
     * 4: server 4 (CRM) with the token of the CRM login (CacheUtil's LoginInfo);
     * 10: server 3 before login (token login, register, SMS codes): the app's OAuth client;
     * 30: server 3 with the token of the VRobot login (CacheUtil's VRobotLoginInfo).
     * Any other n gives the plain set. The tokens are read from UserCacheUtil, the store behind
     * CacheUtil.
     */
    public static Map<String, String> getRequestHeaders(int n) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        LoginInfo loginInfo = null;
        switch (n) {
            case 3:
            case 4:
                loginInfo = UserCacheUtil.getLoginInfo();
                break;
            case 10:
                headers.put("Authorization", "Basic " + Base64.encodeToString(
                        OAUTH_CLIENT.getBytes(), Base64.NO_WRAP));
                break;
            case 30:
                loginInfo = UserCacheUtil.getVRobotLoginInfo();
                break;
            default:
                break;
        }
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccess_token())) {
            headers.put("Authorization", "Bearer " + loginInfo.getAccess_token());
        }
        return headers;
    }
}
