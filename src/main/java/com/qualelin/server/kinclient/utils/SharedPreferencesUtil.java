/*
 * Persists small app settings through Android SharedPreferences, using three fixed preference
 * files plus one file per account. Login data, certificate, the first-home flag, the push switch
 * and the privacy flags live in the login_status file; the version-check flag, the generic long
 * values and key removal use the VersionUpdate file; plan work details use plan_work_detail. Each
 * write goes through commit, which writes synchronously and returns whether it succeeded, and each
 * read supplies its own default for an absent key. The project methods name their file after the
 * saved login username, so they depend on putLoginStatus having stored it.
 */
package com.qualelin.server.kinclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * File names passed to getSharedPreferences; the keys inside each file are literals written in
     * the methods below, so a put method and its matching get method must use the same key and the
     * same file.
     */
    public static final String NAME_APP_STATUS = "login_status";
    public static final String NAME_VERSION_UPDATE = "VersionUpdate";

    /**
     * Username, password and remember flag go through one editor, so a single commit writes all
     * three together; the return value is false if that write fails.
     */
    public static boolean putLoginStatus(Context context, String username, String password, boolean isRemember) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_username", username);
        editor.putString("key_pwd", password);
        editor.putBoolean("key_is_remember", isRemember);
        return editor.commit();
    }

    /**
     * Returns an empty string when nothing has been saved; the project methods also use this value
     * to build their per-account file name.
     */
    public static String getLoginUsername(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getString("key_username", "");
    }


    public static String getLoginPwd(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getString("key_pwd", "");
    }

    /**
     * Defaults to true, so remember counts as on until putLoginStatus stores false.
     */
    public static boolean isLoginRemember(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getBoolean("key_is_remember", true);
    }

    /**
     * The certificate and its expiry are kept as plain strings, exactly as given, and written
     * together in one commit.
     */
    public static boolean putLoginCertificate(Context context, String certificate, String expireTime) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_certificate", certificate);
        editor.putString("key_expire_time", expireTime);
        return editor.commit();
    }

    public static String getLoginCertificate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getString("key_certificate", "");
    }

    // 是否首次进入登陆后进入主页
    public static boolean putIsFirstEnterHome(Context context, boolean isFirstEnter) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_first_enter_home", isFirstEnter);
        return editor.commit();
    }

    // 是否首次进入登陆后进入主页
    public static boolean isFirstEnterHome(Context context) {
        // Defaults to true, so a home visit counts as the first until putIsFirstEnterHome stores
        // false.
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getBoolean("key_is_first_enter_home", true);
    }

    /**
     * 保存是否检查过版本更新
     *
     * @param context
     * @param isChecked 是否有检查过版本更新
     */
    public static boolean putIsCheckedVersion(Context context, boolean isChecked) {
        SharedPreferences sp = context.getSharedPreferences(NAME_VERSION_UPDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_checked_version", isChecked);
        return editor.commit();
    }

    /**
     * 获取 是否有检查过一次版本更新
     *
     * @param context
     * @return true：检查过 false: 没有检查过
     */
    public static boolean isCheckedVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_VERSION_UPDATE, Context.MODE_PRIVATE);
        // Defaults to false, so the version counts as unchecked until putIsCheckedVersion stores
        // true.
        return sp.getBoolean("key_is_checked_version", false);
    }

    /**
     * Generic long values are written to the VersionUpdate file, the same file that both getLong
     * overloads read and removeSharedPreferenceByKey edits.
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(NAME_VERSION_UPDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        // Uses -1 as the absent value, so a stored -1 cannot be told apart from a key that was
        // never written; pass a different default through the three-argument overload when -1 is a
        // valid value.
        return SharedPreferencesUtil.getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME_VERSION_UPDATE, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * 删除存储相应的key-value
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean removeSharedPreferenceByKey(Context context, String key) {
        // Removes the key from the VersionUpdate file only; keys held in login_status or
        // plan_work_detail are not affected by this method.
        SharedPreferences sp = context.getSharedPreferences(NAME_VERSION_UPDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Plan work details use their own file, so clearPlanWorkDetail can wipe all of them at once
     * without touching login or version data.
     */
    private static final String PLAN_WORK_DETAIL = "plan_work_detail";

    /**
     * 计划工作详情保存
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putPlanWorkDetail(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PLAN_WORK_DETAIL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns an empty string when the key has not been saved or has been removed.
     */
    public static String getPlanWorkDetail(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PLAN_WORK_DETAIL, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean removePlanWorkDetail(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PLAN_WORK_DETAIL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Clears every key in the plan work detail file in one commit.
     */
    public static boolean clearPlanWorkDetail(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PLAN_WORK_DETAIL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * 获取推送开关,默认为打开
     *
     * @param context
     * @return
     */
    public static boolean getPushSwitch(Context context) {
        // Defaults to true, so push counts as on until setPushSwitch stores false.
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        return sp.getBoolean("key_is_push_on", true);
    }


    /**
     * 设置推送开关
     *
     * @param context
     * @param isOn    true:打开,false:关闭
     * @return
     */
    public static boolean setPushSwitch(Context context, boolean isOn) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_push_on", isOn);
        return editor.commit();
    }

    /**
     * 获取是否同意隐私政策
     *
     * @param context
     * @return
     */
    public static boolean isAgreementPrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        // Defaults to false, so agreement must be stored explicitly through setIsAgreementPrivacy
        // before this returns true.
        return sp.getBoolean("key_is_agreement_privacy", false);
    }


    /**
     * 设置是否同意隐私政策
     *
     * @param context
     * @param isAgreement true:同意,false:不同意,默认不同意
     * @return
     */
    public static boolean setIsAgreementPrivacy(Context context, boolean isAgreement) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_agreement_privacy", isAgreement);
        return editor.commit();
    }

    /**
     * 获取是否打开隐私政策页面
     * @param context
     * @return
     */
    public static boolean isReadPrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        // Defaults to false until setIsReadPrivacy stores true.
        return sp.getBoolean("key_is_read_privacy", false);
    }

    /**
     * 是否打开隐私政策页面
     *
     * @param context
     * @param isRead true:已打开,false:未打开,默认未打开
     * @return
     */
    public static boolean setIsReadPrivacy(Context context, boolean isRead) {
        SharedPreferences sp = context.getSharedPreferences(NAME_APP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_read_privacy", isRead);
        return editor.commit();
    }

    /**
     * 保存选择的项目 以账号为名称保存
     * @param context
     * @param projectId
     * @param projectname
     * @return 是否保存成功
     */
    public static boolean putUserProject(Context context, String projectId, String projectname) {
        // The file name is built from the saved login username, so each account keeps its own
        // project; for example username user01 writes to user_project_user01. Id and name are
        // committed together.
        SharedPreferences sp = context.getSharedPreferences("user_project_"+getLoginUsername(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("project_id", projectId);
        editor.putString("project_name", projectname);
        return editor.commit();
    }

    /**
     * 获取保存的项目id
     * @param context
     * @return 项目id
     */
    public static String getUserProjectId(Context context) {
        // The file is looked up from the username saved at call time, so after another account's
        // login is stored this returns that account's project id, or an empty string if it has
        // none.
        SharedPreferences sp = context.getSharedPreferences("user_project_"+getLoginUsername(context), Context.MODE_PRIVATE);
        return sp.getString("project_id", "");
    }

    /**
     * 获取保存的项目名字
     * @param context
     * @return 项目名
     */
    public static String getUserProjectName(Context context) {
        // Looks up the same per-account file as getUserProjectId and returns an empty string when
        // no name is saved.
        SharedPreferences sp = context.getSharedPreferences("user_project_"+getLoginUsername(context), Context.MODE_PRIVATE);
        return sp.getString("project_name", "");
    }
}
