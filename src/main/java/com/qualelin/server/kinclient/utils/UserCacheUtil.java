/*
 * Keeps the signed-in account's login, user, project and work-order count data in static fields
 * backed by SharedPreferences files, and stores offline copies of work orders, incident details
 * and plan work lists keyed by id. Every value goes through the generic private helpers, which
 * resolve each file as a base name plus the current user name, so each user gets separate files.
 * Objects are written as JSON with Gson and parsed back on read. Getters return the static field
 * first and read the file only while that field is null. init must run before any call that
 * reaches storage, because every helper uses the saved Context.
 */
package com.qualelin.server.kinclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.WoCompleteCountInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCacheUtil {
    private static final String NAME_USER = "user";
    private static final String NAME_WORK_LIST = "work_list";
    private static final String NAME_WORK_DETAIL = "work_detail";
    private static final String NAME_WORK_PLAN = "work_plan";
    /**
     * Set only by init. Every storage helper calls getSharedPreferences on it, so any setter given
     * non-null data, or any getter whose field is still null, throws a NullPointerException if
     * init has not run.
     */
    private static Context mContext;
    /**
     * Suffix added to every file name. getUserFilename fills it when it is null or empty.
     * setUserName replaces it, which moves all later reads and writes to another user's files
     * without clearing the in-memory fields below.
     */
    private static String mUserName;
    /**
     * In-memory copies. Each is filled by its setter or lazily by its getter from the user file,
     * and stays set until it is replaced.
     */
    private static LoginInfo mLoginInfo;
    private static LoginInfo mVRobotLoginInfo;
    private static UserInfo mUserInfo;
    private static String mProjectId;
    private static String mProjectName;
    private static String mBeaconNamespaceId;
    private static WoCompleteCountInfo mWoCountInfo;

    public static void init(Context context)
    {
        mContext = context;
    }

    /**
     * Passing null clears only the in-memory copy and leaves the stored JSON, so the next
     * getVRobotLoginInfo call reloads it. It uses its own key, so it never overwrites the value
     * kept by setLoginInfo in the same file.
     */
    public static void setVRobotLoginInfo(LoginInfo loginInfo) {
        mVRobotLoginInfo = loginInfo;
        if (loginInfo != null) {
            Gson gson = new Gson();
            String settingJson = gson.toJson(loginInfo);
            LogUtil.e("UserCacheUtil", "set vrobot login info");
            saveSharedValue(mContext, NAME_USER, "vrobotLoginInfo", settingJson);
        }
    }

    /**
     * Reads the file only while the field is null. A missing key gives an empty string, and
     * malformed JSON is caught. In either case null is returned and the next call tries the file
     * again.
     */
    public static LoginInfo getVRobotLoginInfo() {
        if (mVRobotLoginInfo == null) {
            String settingJson = loadSharedValue(mContext, NAME_USER, "vrobotLoginInfo");
            LogUtil.e("UserCacheUtil", "get vrobot login info, cached: " + !TextUtils.isEmpty(settingJson));
            if (!TextUtils.isEmpty(settingJson)) {
                Gson gson = new Gson();
                try {
                    mVRobotLoginInfo = gson.fromJson(settingJson, LoginInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mVRobotLoginInfo;
    }

    /**
     * As with the vrobot variant, null clears memory only, so getLoginInfo can still return the
     * last stored login.
     */
    public static void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        if (loginInfo != null) {
            Gson gson = new Gson();
            String settingJson = gson.toJson(loginInfo);
            LogUtil.e("UserCacheUtil", "set login info");
            saveSharedValue(mContext, NAME_USER, "loginInfo", settingJson);
        }
    }

    /**
     * Same lazy load as getVRobotLoginInfo, but under the loginInfo key.
     */
    public static LoginInfo getLoginInfo() {
        if (mLoginInfo == null) {
            String settingJson = loadSharedValue(mContext, NAME_USER, "loginInfo");
            LogUtil.e("UserCacheUtil", "get login info, cached: " + !TextUtils.isEmpty(settingJson));
            if (!TextUtils.isEmpty(settingJson)) {
                Gson gson = new Gson();
                try {
                    mLoginInfo = gson.fromJson(settingJson, LoginInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLoginInfo;
    }

    /**
     * Same lazy pattern under the userInfo key. The log line here prints the whole stored JSON,
     * not just whether an entry was found.
     */
    public static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            String settingJson = loadSharedValue(mContext, NAME_USER, "userInfo");
            LogUtil.e("UserCacheUtil", "get user info: " + settingJson);
            if (!TextUtils.isEmpty(settingJson)) {
                Gson gson = new Gson();
                try {
                    mUserInfo = gson.fromJson(settingJson, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mUserInfo;
    }

    /**
     * Null resets only the field. The userInfo entry in the file survives and is read back by the
     * next getUserInfo.
     */
    public static void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo != null) {
            Gson gson = new Gson();
            String settingJson = gson.toJson(userInfo);
            LogUtil.e("UserCacheUtil", "set user info: " + settingJson);
            saveSharedValue(mContext, NAME_USER, "userInfo", settingJson);
        }
    }

    /**
     * Memory is always updated. The file is written only when both id and name are non-null, and
     * namespaceId does not affect that check. If id is null, the field holds null, so the next
     * getProjectId reloads the previously stored id.
     */
    public static void setProjectInfo(String id, String name, String namespaceId) {
        mProjectId = id;
        mProjectName = name;
        mBeaconNamespaceId = namespaceId;
        if (id != null && name != null) {
            saveProjectInfo(mContext, id, name, namespaceId);
        }
    }

    /**
     * A missing key gives an empty string, which is non-null. The field then stays empty and later
     * calls skip the file until setProjectInfo runs. getProjectName and getBeaconNamespaceId
     * follow the same rule.
     */
    public static String getProjectId() {
        if (mProjectId == null) {
            mProjectId = loadProjectId(mContext);
        }
        return mProjectId;
    }

    public static String getProjectName() {
        if (mProjectName == null) {
            mProjectName = loadProjectName(mContext);
        }
        return mProjectName;
    }

    public static String getBeaconNamespaceId() {
        if (mBeaconNamespaceId == null) {
            mBeaconNamespaceId = loadBeaconNamespaceId(mContext);
        }
        return mBeaconNamespaceId;
    }

    /**
     * Null clears the field only. A stored count stays and is reloaded by getWoCountInfo.
     */
    public static void setWoCountInfo(WoCompleteCountInfo woCountInfo) {
        mWoCountInfo = woCountInfo;
        if (woCountInfo != null) {
            Gson gson = new Gson();
            String settingJson = gson.toJson(woCountInfo);
            LogUtil.e("UserCacheUtil", "set woCountInfo: " + settingJson);
            saveSharedValue(mContext, NAME_USER, "woCountInfo", settingJson);
        }
    }

    /**
     * Lazy load under the woCountInfo key. A parse failure leaves the field null, so the next call
     * tries the file again.
     */
    public static WoCompleteCountInfo getWoCountInfo() {
        if (mWoCountInfo == null) {
            String settingJson = loadSharedValue(mContext, NAME_USER, "woCountInfo");
            LogUtil.e("UserCacheUtil", "get woCountInfo: " + settingJson);
            if (!TextUtils.isEmpty(settingJson)) {
                Gson gson = new Gson();
                try {
                    mWoCountInfo = gson.fromJson(settingJson, WoCompleteCountInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mWoCountInfo;
    }

    /**
     * Returns true only if an entry for this work order was already stored.
     */
    public static boolean putWorkList(WorkOrderInfo workOrderInfo) {
        // Orders that are null or have no id return false and store nothing. An existing entry is
        // left as it is, so a newer copy of the same order is not saved until removeWorkList
        // deletes the old one.
        if (workOrderInfo != null && !TextUtils.isEmpty(workOrderInfo.getId())) {
            String value = loadSharedValue(mContext, NAME_WORK_LIST, workOrderInfo.getId());
            if (!TextUtils.isEmpty(value)) {
                return true;
            }

            Gson gson = new Gson();
            value = gson.toJson(workOrderInfo);
            saveSharedValue(mContext, NAME_WORK_LIST, workOrderInfo.getId(), value);
        }
        return false;
    }

    public static List<WorkOrderInfo> getWorkList() {
        // Returns null rather than an empty list when the file has no entries or could not be
        // read. Each entry is parsed separately, so a malformed one is skipped and the others are
        // still returned. Order follows the map returned by getAll.
        List<String> values = loadSharedValues(mContext, NAME_WORK_LIST);
        if (values == null || values.size() <= 0) {
            return null;
        }
        List<WorkOrderInfo> list = new ArrayList<>();
        for (int i=0; i<values.size(); i++) {
            try {
                Gson gson = new Gson();
                list.add(gson.fromJson(values.get(i), WorkOrderInfo.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void removeWorkList(String woId) {
        if (!TextUtils.isEmpty(woId)) {
            removeSharedValue(mContext, NAME_WORK_LIST, woId);
        }
    }

    public static boolean hasWorkDetail(String woId) {
        // Checks only that a non-empty string is stored for the id. It does not parse that string,
        // so getWorkDetail can still return null for an id reported here.
        return !TextUtils.isEmpty(woId) && !TextUtils.isEmpty(loadSharedValue(mContext, NAME_WORK_DETAIL, woId));
    }

    public static void putWorkDetail(IncidentDetailInfo incidentDetailInfo) {
        // Keyed by the inner detail's id, so lookups must pass that id. A second put for the same
        // id overwrites the first, unlike putWorkList.
        if (incidentDetailInfo != null && incidentDetailInfo.getDetailInfo() != null
                && !TextUtils.isEmpty(incidentDetailInfo.getDetailInfo().getId())) {
            Gson gson = new Gson();
            String value = gson.toJson(incidentDetailInfo);
            saveSharedValue(mContext, NAME_WORK_DETAIL, incidentDetailInfo.getDetailInfo().getId(), value);
        }
    }

    /**
     * Returns null for an empty id, a missing entry, or JSON that fails to parse.
     */
    public static IncidentDetailInfo getWorkDetail(String woId) {
        if (!TextUtils.isEmpty(woId)) {
            String value = loadSharedValue(mContext, NAME_WORK_DETAIL, woId);
            if (!TextUtils.isEmpty(value)) {
                try {
                    Gson gson = new Gson();
                    IncidentDetailInfo incidentDetailInfo = gson.fromJson(value, IncidentDetailInfo.class);
                    return incidentDetailInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void removeWorkDetail(String woId) {
        if (!TextUtils.isEmpty(woId)) {
            removeSharedValue(mContext, NAME_WORK_DETAIL, woId);
        }
    }

    public static boolean hasWorkPlan(String planId) {
        return !TextUtils.isEmpty(planId) && !TextUtils.isEmpty(loadSharedValue(mContext, NAME_WORK_PLAN, planId));
    }

    public static void putWorkPlan(List<PlanWorkDetailInfo> planWorkDetailInfoList) {
        // The whole list is stored as one JSON array under the woId of its first element; ids of
        // later elements are not checked. A null or empty list, a null first element, or one
        // without a woId stores nothing.
        if (planWorkDetailInfoList != null && planWorkDetailInfoList.size() > 0 && planWorkDetailInfoList.get(0) != null
                && !TextUtils.isEmpty(planWorkDetailInfoList.get(0).getWoId())) {
            Gson gson = new Gson();
            String value = gson.toJson(planWorkDetailInfoList);
            saveSharedValue(mContext, NAME_WORK_PLAN, planWorkDetailInfoList.get(0).getWoId(), value);
        }
    }

    public static List<PlanWorkDetailInfo> getWorkPlan(String planId) {
        if (!TextUtils.isEmpty(planId)) {
            String value = loadSharedValue(mContext, NAME_WORK_PLAN, planId);
            if (!TextUtils.isEmpty(value)) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // PlanWorkDetailInfo objects rather than plain maps. The planId passed in must
                    // equal the first element's woId that putWorkPlan used as the key.
                    return gson.fromJson(value, new TypeToken<List<PlanWorkDetailInfo>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void removeWorkPlan(String planId) {
        if (!TextUtils.isEmpty(planId)) {
            removeSharedValue(mContext, NAME_WORK_PLAN, planId);
        }
    }

    /**
     * Empties the three offline work files for the current user only. The account file and the
     * static fields are untouched.
     */
    public static void removeAllPlanWork() {
        removeAllSharedValue(mContext, NAME_WORK_LIST);
        removeAllSharedValue(mContext, NAME_WORK_DETAIL);
        removeAllSharedValue(mContext, NAME_WORK_PLAN);
    }

    /**
     * Empties the current user's account file, which holds login, vrobot login, user, project and
     * count entries. The static fields stay set, so getters keep returning those values until they
     * are set again or the process restarts.
     */
    public static void clearAccountCache() {
        removeAllSharedValue(mContext, NAME_USER);
    }

    public static void setUserName(String userName) {
        mUserName = userName;
    }

    /**
     * Builds the file name as base name plus user name; for example, "work_list" with user "u7"
     * gives "work_listu7". When mUserName is null or empty it is fetched from
     * SharedPreferencesUtil and cached. If that lookup returns null, concatenation appends the
     * text "null".
     */
    private static String getUserFilename(Context context, String name) {
        if (mUserName == null || mUserName.equals("")) {
            mUserName = SharedPreferencesUtil.getLoginUsername(context);
        }
        return name + mUserName;
    }

    private static boolean saveSharedValue(Context context, String filename, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, filename), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports success. The public callers shown ignore the
        // returned flag.
        return editor.commit();
    }

    private static String loadSharedValue(Context context, String filename, String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, filename), Context.MODE_PRIVATE);
        // A missing key comes back as an empty string, never null, which is why callers test with
        // TextUtils.isEmpty.
        String value = sp.getString(key, "");
        return value;
    }

    private static List<String> loadSharedValues(Context context, String filename) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, filename), Context.MODE_PRIVATE);
        try {
            Map<String, ?> keys = sp.getAll();
            List<String> values = new ArrayList<>();
            for(Map.Entry<String, ?> entry : keys.entrySet()) {
                // The cast assumes every value in the file is a String. Any other type throws, is
                // caught, and the whole call returns null rather than a partial list.
                values.add((String)entry.getValue());
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean removeSharedValue(Context context, String filename,String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, filename), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing an absent key still commits and leaves the file unchanged.
        editor.remove(key);
        return editor.commit();
    }

    private static boolean removeAllSharedValue(Context context, String filename) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, filename), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear drops every key in this user's copy of the file in one commit. Files of other
        // users are not touched.
        editor.clear();
        return editor.commit();
    }

    /**
     * Writes all three project keys in one commit into the account file shared with the login
     * data, so clearAccountCache removes them as well.
     */
    private static boolean saveProjectInfo(Context context, String id, String name, String namespaceId) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_USER), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("projectId", id);
        editor.putString("projectName", name);
        editor.putString("beaconNamespaceId", namespaceId);
        return editor.commit();
    }

    private static String loadProjectId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_USER), Context.MODE_PRIVATE);
        // The empty default keeps the cached project id non-null after the first lookup, even when
        // nothing was stored.
        String value = sp.getString("projectId", "");
        return value;
    }

    private static String loadProjectName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_USER), Context.MODE_PRIVATE);
        String value = sp.getString("projectName", "");
        return value;
    }

    private static String loadBeaconNamespaceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_USER), Context.MODE_PRIVATE);
        String value = sp.getString("beaconNamespaceId", "");
        return value;
    }

    private static boolean saveWorkList(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_LIST), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static String loadWorkList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_LIST), Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }

    private static List<String> loadWorkList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_LIST), Context.MODE_PRIVATE);
        try {
            Map<String, ?> keys = sp.getAll();
            List<String> values = new ArrayList<>();
            for(Map.Entry<String, ?> entry : keys.entrySet()) {
                values.add((String)entry.getValue());
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean removeWorkList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_LIST), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    private static boolean saveWorkDetail(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_DETAIL), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static String loadWorkDetail(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_DETAIL), Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }

    private static boolean saveWorkPlan(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_PLAN), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static String loadWorkPlan(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(getUserFilename(context, NAME_WORK_PLAN), Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;
    }
}
