/*
 * Gates both of ViewPager's touch entry points on one flag that starts false. While the flag is
 * off, the pager neither takes gestures from its pages nor follows swipes.
 */
package com.velbelia.tools.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is off until setScrollable(true); pages still change through
 * setCurrentItem (e.g. from tabs).
 */
public class ScrollableViewPager extends ViewPager {

    private boolean scrollable = false;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off, ViewPager's drag tracking never sees the
        // event, and returning false leaves every touch to the children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
