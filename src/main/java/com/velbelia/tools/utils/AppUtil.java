/*
 * Collects process and app helpers: the process name through several fallbacks, the version name,
 * suppression of the hidden-API warning, and a lifecycle helper. AppLifecycleHelper counts started
 * activities to tell whether the app is in the foreground. When the first activity of a process is
 * being restored from saved state, it finishes that activity and asks the app, through
 * onRestartApp, to start over.
 */
package com.velbelia.tools.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtil {

    private static final String TAG = "AppUtil";

    /** 当前进程名 (多进程时 Application.onCreate 用它区分主进程); 取不到时为 null */
    public static String getProcessName() {
        // Application.getProcessName exists from API 28 on; an empty answer falls through to the
        // older ways.
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) return name;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            // Reflection on ActivityThread covers older releases; any failure is logged and the
            // /proc read is tried next.
            Method method = cls.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            String name = (String) method.invoke(null);
            if (!TextUtils.isEmpty(name)) return name;
        } catch (Exception e) {
            LogUtil.e(TAG, "currentProcessName: " + e);
        }
        return readCmdline();
    }

    /** 当前进程名, 先查 ActivityManager 中本进程的记录 */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or list skips straight to the context-free lookup; only an entry whose
        // pid equals this process's and that has a name is used.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                    return info.processName;
                }
            }
        }
        return getProcessName();
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline");
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) end++;
            return end > 0 ? new String(buf, 0, end).trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** versionName, 取不到时为空串 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName yields the empty string, as does a package that
            // cannot be found.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 关闭 Android P 上调用隐藏 API 时弹出的 "Detected problems with API compatibility" 提示
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // Marks the current ActivityThread's warning as already shown; any reflection failure
            // is only logged.
            shown.setBoolean(activityThread, true);
        } catch (Exception e) {
            LogUtil.e(TAG, "closeAndroidPDialog: " + e);
        }
    }

    /**
     * 跟踪页面生命周期: 前台判断, 以及进程被系统回收后的重启.
     * 进程被杀后系统会直接重建用户离开时的页面 (带 savedInstanceState), 此时 Application 中的
     * 登录等缓存都已丢失. 本进程中第一个创建的页面若是这种重建的页面, 就关掉它并调用 onRestartApp,
     * 由应用从启动页重新开始.
     */
    public abstract static class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {

        /** 最近注册的一个 (每个进程的 Application 注册一个) */
        private static AppLifecycleHelper sCurrent;

        /**
         * Started minus stopped activities; onActivityStopped never lowers it below 0.
         */
        private int mStartedCount = 0;
        /** 本进程已正常启动过页面 */
        private boolean mAppStarted = false;

        public AppLifecycleHelper() {
            // The newest helper replaces any earlier one as the source for isAppInForeground.
            sCurrent = this;
        }

        /** 有页面处于 started 状态 (可见) */
        public static boolean isAppInForeground() {
            AppLifecycleHelper helper = sCurrent;
            return helper != null && helper.mStartedCount > 0;
        }

        /** 进程被回收后需要从头启动应用时调用 */
        public abstract void onRestartApp(Context context);

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only activities created before the first normal start are examined.
            if (mAppStarted) return;
            if (savedInstanceState != null) {
                LogUtil.e(TAG, "process was recycled, restart app from " + activity.getClass().getName());
                // Saved state on the first activity of a process means the system is restoring
                // pages after the process died. mAppStarted stays false, so the next activity
                // created, such as one started by onRestartApp, is checked the same way.
                onRestartApp(activity);
                activity.finish();
                return;
            }
            mAppStarted = true;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedCount > 0) mStartedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
