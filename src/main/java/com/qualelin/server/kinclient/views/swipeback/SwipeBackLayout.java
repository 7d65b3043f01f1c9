/*
 * Lets the user drag an activity's content to the right from the left screen edge, and finishes
 * the activity once the content is dragged or flung away. attachToActivity moves the window's
 * content child inside this FrameLayout. A ViewDragHelper, fed by the touch overrides, moves that
 * child, and its callback stores the offset in mContentLeft and mScrollPercent; onLayout reuses
 * the offset and drawChild turns it into a fading scrim. computeScroll drives the settle
 * animation, and gestures are ignored until attachToActivity has found a content child.
 */
package com.qualelin.server.kinclient.views.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 从左边缘向右扫视关闭页面的容器: attachToActivity 把页面内容包进来, 拖过 30% 宽度 (或快速右滑) 时关闭页面
 */
public class SwipeBackLayout extends FrameLayout {

    /** 拖动到内容宽度的这个比例以上松手即关闭 */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    /**
     * The top byte, 0x99, is the scrim's peak alpha, reached when the drag has barely started.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * The constructor multiplies this by screen density, so at density 2 a release slower than 800
     * px/s reaches onViewReleased as zero velocity.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    public interface SwipeListener {
        /** 手指从边缘按下, 开始扫视 */
        void onEdgeTouch();
    }

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    private float mScrollPercent;
    /**
     * The left offset in px is kept so that a relayout during a drag puts the content back where
     * it was dragged, not at 0.
     */
    private int mContentLeft;
    private boolean mInLayout;
    private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        float density = getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
        // 边缘宽度用 ViewDragHelper 的默认值 (20dp)
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** 是否允许扫视返回 */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** 把 activity 的内容 (DecorView 的子 View) 移到本容器里, 本容器再放进 DecorView */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The theme's window background resource id (0 when absent) is moved onto the content,
        // because the helper makes the window itself transparent.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // With no child, mContentView stays null, touches are not handled, and
        // scrollToFinishActivity just finishes the activity.
        if (decorChild == null) return;
        decorChild.setBackgroundResource(background);
        // The child is removed first because a view may have only one parent; this layout then
        // takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** 以动画把内容滑出屏幕, 滑完时关闭页面 */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null) mActivity.finish();
            return;
        }
        // The slide runs through computeScroll, and when the left edge reaches the full width,
        // onViewPositionChanged finishes the activity.
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 多指时 ViewDragHelper 偶有越界
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        mDragHelper.processTouchEvent(event);
        // Returning true claims the gesture, so its later events keep arriving here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        // Skips layout requests raised while onLayout is running.
        if (!mInLayout) super.requestLayout();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // 内容左侧露出的部分画半透明遮罩, 越往右越淡
            int alpha = (int) (((DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24) * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (DEFAULT_SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle is in progress, and each frame then posts
        // another invalidate, which calls this method again.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edgeTouched = view == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched) {
                for (SwipeListener listener : mListeners) listener.onEdgeTouch();
            }
            return edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper start a horizontal drag even over clickable
            // children.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width: with width 1080, -30 becomes 0 and 1200
            // becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = mContentView.getWidth();
            // The width check avoids a division by zero; a left of 324 on a width of 1080 gives
            // 0.3.
            mScrollPercent = width > 0 ? Math.abs((float) left / width) : 0;
            mContentLeft = left;
            invalidate();
            // Once fully off screen, the activity finishes without an exit animation, and the
            // isFinishing check stops repeat calls as more position changes arrive.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward velocity closes the page and any leftward velocity returns it; at zero
            // velocity, 0.35 closes while exactly 0.3 returns.
            boolean close = xvel > 0 || (xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD);
            mDragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() : 0, 0);
            invalidate();
        }
    }
}
