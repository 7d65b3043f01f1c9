/*
 * Throttles taps with two independent static timestamps shared by all callers. isRepeatClick
 * measures from the last accepted click, and isFastClick measures from the last call.
 */
package com.velbelia.tools.utils;

import android.os.SystemClock;

/**
 * 防重复点击. 用 SystemClock.elapsedRealtime(): 不受改系统时间影响
 */
public class ResubmitUtil {
    /** 两次点击至少间隔 (ms) */
    private static final long REPEAT_INTERVAL = 500;

    /**
     * -1 means there was no earlier click, and isWithin never treats it as within the interval.
     */
    private static long lastClickTime = -1;
    private static long lastFastClickTime = -1;

    /**
     * 距上次点击不到 500ms 时返回 true (本次点击应忽略); 否则记下本次时间并返回 false
     */
    public static synchronized boolean isRepeatClick() {
        long now = SystemClock.elapsedRealtime();
        if (isWithin(lastClickTime, now, REPEAT_INTERVAL)) {
            // A repeat is not recorded. With clicks at 1000, 1300 and 1600 ms, the last one is
            // measured against 1000 and accepted.
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 距上次调用不到 interval ms 时返回 true (如"再按一次退出"). 每次调用都记下时间
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = isWithin(lastFastClickTime, now, interval);
        lastFastClickTime = now;
        return fast;
    }

    private static boolean isWithin(long last, long now, long interval) {
        long delta = now - last;
        return last >= 0 && delta >= 0 && delta < interval;
    }
}
