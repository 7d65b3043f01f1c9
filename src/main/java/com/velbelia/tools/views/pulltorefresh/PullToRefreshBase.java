package com.velbelia.tools.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

/**
 * Wraps a scrolling view T between a header and a footer. Pulling down while T is at its top
 * (Mode PULL_FROM_START or BOTH), or up while T is at its end (Mode BOTH), past the threshold and
 * releasing starts a refresh: the listener's onPullDownToRefresh / onPullUpToRefresh runs and the
 * header or footer stays shown until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling at all. */
        DISABLED,
        /** Pull down from the start only. */
        PULL_FROM_START,
        /** Pull down from the start and pull up from the end. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pull distance is halved, so a finger move of 2x the threshold starts a refresh. */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeader;
    private TextView mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mInitialY;
    /** 0: not dragging, 1: pulling from the start, -1: pulling from the end. */
    private int mPullDirection;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);

        mHeader = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooter = createIndicator(context);
        addView(mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row from the top, so a downward pull may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when T shows its last row to the bottom, so an upward pull may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Ends a refresh: header and footer are hidden and a new pull may start.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPullDirection = 0;
        setIndicatorHeight(mHeader, 0);
        setIndicatorHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    startPullIfReady(ev.getY() - mInitialY);
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event (e.g. an empty list).
                mInitialY = ev.getY();
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                if (mPullDirection == 0) {
                    startPullIfReady(dy);
                }
                if (mPullDirection != 0) {
                    int distance = (int) (Math.max(0, dy * mPullDirection) / FRICTION);
                    TextView indicator = mPullDirection > 0 ? mHeader : mFooter;
                    setIndicatorHeight(indicator, distance);
                    if (distance >= mThreshold) {
                        indicator.setText(R.string.views_release_to_refresh);
                    } else {
                        indicator.setText(mPullDirection > 0 ? R.string.views_pull_to_refresh : R.string.views_pull_to_load);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection != 0) {
                    TextView indicator = mPullDirection > 0 ? mHeader : mFooter;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && indicator.getLayoutParams().height >= mThreshold) {
                        startRefresh(indicator);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startPullIfReady(float dy) {
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPullDirection = 1;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullDirection = -1;
        }
    }

    private void startRefresh(TextView indicator) {
        mRefreshing = true;
        setIndicatorHeight(indicator, mThreshold);
        indicator.setText(R.string.views_refreshing);
        if (mListener != null) {
            if (mPullDirection > 0) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return indicator;
    }

    private void setIndicatorHeight(TextView indicator, int height) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
    }
}
