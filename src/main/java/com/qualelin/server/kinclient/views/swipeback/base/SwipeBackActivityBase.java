/*
 * Contract for an activity that can be closed by a horizontal swipe: it exposes the swipe layout,
 * lets the gesture be switched on or off, and finishes the page by scrolling it away.
 */
package com.qualelin.server.kinclient.views.swipeback.base;

import com.qualelin.server.kinclient.views.swipeback.SwipeBackLayout;

/**
 * 实现扫视手势返回 
 */

public interface SwipeBackActivityBase {

    /**
     * Implementations return the layout that setSwipeBackEnable and scrollToFinishActivity then
     * act on.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * 设置是否启用左右扫视返回此页面
     *
     * @param enable 是否启用
     */
    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * 滑动关闭当前Activity
     */
    public abstract void scrollToFinishActivity();

}
