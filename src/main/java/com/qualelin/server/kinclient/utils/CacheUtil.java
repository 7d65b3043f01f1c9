/*
 * Holds app-wide session data in static fields. Login info, user info and project id and name are
 * read back through UserCacheUtil on every get and written to both the field and UserCacheUtil on
 * every set. Push info, user roles, the temporary bitmap and the map location exist only in these
 * fields, so they are null until set and are lost with the process.
 */
package com.qualelin.server.kinclient.utils;

import android.graphics.Bitmap;

import com.amap.api.location.AMapLocation;
import com.qualelin.push.ParserPushData;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.vrobot.data.UserRolesInfo;

public class CacheUtil {

    /**
     * Overwritten on every getLoginInfo call, so it mirrors whatever UserCacheUtil last returned.
     */
    private static LoginInfo mLoginInfo;

    private static UserInfo mUserInfo;

    private static ParserPushData.PushInfo mPushInfo;

    private static String mProjectName;

    private static String mProjectId;

    private static UserRolesInfo mUserRoles;

    private static Bitmap mBitmap;

    private static AMapLocation mMapLocationInfo;

    public static LoginInfo getLoginInfo() {
        mLoginInfo = UserCacheUtil.getLoginInfo();
        // A missing record yields a fresh empty LoginInfo, so callers never get null. That object
        // is not stored anywhere unless passed to setLoginInfo.
        if (mLoginInfo == null)
            return new LoginInfo();
        else
            return mLoginInfo;
    }

    public static void setLoginInfo(LoginInfo mInfo) {
        mLoginInfo = mInfo;
        UserCacheUtil.setLoginInfo(mLoginInfo);
    }


    public static UserInfo getUserInfo() {
        mUserInfo = UserCacheUtil.getUserInfo();
        // Same rule as getLoginInfo: a fresh empty UserInfo replaces null and is not saved.
        if (mUserInfo == null)
            return new UserInfo();
        else
            return mUserInfo;
    }

    public static void setUserInfo(UserInfo mInfo) {
        mUserInfo = mInfo;
        UserCacheUtil.setUserInfo(mUserInfo);
    }


    //push
    public static void setPushInfo(ParserPushData.PushInfo mInfo) {
        mPushInfo = mInfo;
    }

    public static ParserPushData.PushInfo getPushInfo() {
        return mPushInfo;
    }


    //Save ProjectName and ProjectId
    public static void setProjectInfo(String projectId, String projectName, String beaconNamespaceId) {
        mProjectId = projectId;
        mProjectName = projectName;
        // beaconNamespaceId has no static field and lives only in UserCacheUtil.
        UserCacheUtil.setProjectInfo(mProjectId, mProjectName, beaconNamespaceId);
    }

    public static String getProjectId() {
        // Re-reads on every call, so a value set directly in UserCacheUtil is seen here as well.
        mProjectId = UserCacheUtil.getProjectId();
        return mProjectId;
    }

    public static String getProjectName() {
        mProjectName = UserCacheUtil.getProjectName();
        return mProjectName;
    }

    public static String getBeaconNamespaceId() {
        return UserCacheUtil.getBeaconNamespaceId();
    }


    public static LoginInfo getVRobotLoginInfo() {
        // No static field backs this value: it always goes straight through UserCacheUtil, with an
        // empty LoginInfo in place of null.
        LoginInfo info = UserCacheUtil.getVRobotLoginInfo();
        if (info == null)
            return new LoginInfo();
        else
            return info;
    }

    public static void setVRobotLoginInfo(LoginInfo mInfo) {
        UserCacheUtil.setVRobotLoginInfo(mInfo);
    }

    public static UserRolesInfo getUserRoles() {
        return mUserRoles;
    }

    public static void setUserRoles(UserRolesInfo mInfo) {
        mUserRoles = mInfo;
    }

    public static Bitmap getTmpBitmap() {
        return mBitmap;
    }

    public static void setTmpBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }


    public static AMapLocation getMapLocationInfo() {
        return mMapLocationInfo;
    }

    public static void setMapLocationInfo(AMapLocation mInfo) {
        mMapLocationInfo = mInfo;
    }
}
