/*
 * Keeps one process-wide, synchronized list of live activities in the order they were added. It
 * answers queries on that list: the count, whether it is empty and the topmost unfinished
 * HomeActivity, and it can finish every page but one.
 */
package com.velbelia.tools.utils;

import android.app.Activity;

import com.qualelin.server.kinclient.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈: 基类 Activity 在 onCreate 时加入, onDestroy 时移除
 */
public class ActivityUtil {

    private static ActivityUtil instance;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityUtil() {
    }

    /**
     * Created on the first call; synchronized so two threads cannot build two instances.
     */
    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and already-listed activities are skipped, so each activity appears once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int size() {
        return mActivities.size();
    }

    /**
     * 应用是否还有页面存活 (进程在且页面栈不空)
     */
    public synchronized boolean isAlive() {
        return !mActivities.isEmpty();
    }

    /**
     * 栈中最上面的、未在关闭的主页, 没有时为 null
     */
    public synchronized HomeActivity getHomeActivity() {
        // Walks from the end, so the most recently added match wins.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity instanceof HomeActivity && !activity.isFinishing()) {
                return (HomeActivity) activity;
            }
        }
        return null;
    }

    /**
     * 关闭除 except 外的所有页面
     */
    public synchronized void exitAllExcept(Activity except) {
        // Iterates over a copy so the loop is not disturbed if the list changes while pages
        // finish; a null except finishes every page.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
