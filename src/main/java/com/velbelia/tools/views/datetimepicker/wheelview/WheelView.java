/*
 * A touch-driven vertical picker that reads its rows from a WheelViewAdapter. onTouchEvent turns
 * drags into scrollBy calls. scrollBy moves mScrollingOffset and steps mCurrentItem whenever the
 * offset passes half a row. onDraw lays rows out around mCurrentItem, shifted by that offset.
 * Release resets the offset so the current row snaps to the middle. Listeners hear when a drag
 * starts and finishes.
 */
package com.velbelia.tools.views.datetimepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbelia.tools.views.datetimepicker.wheelview.adapter.WheelViewAdapter;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows with the current row in the middle. Dragging moves the rows; each
 * half row dragged steps the current row, and on release the wheel settles on it. A cyclic wheel
 * wraps around at both ends.
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    /**
     * Index of the middle row; setViewAdapter, setCurrentItem and scrollBy keep it within the
     * adapter's rows, and it is 0 when there are none.
     */
    private int mCurrentItem = 0;
    /**
     * Sets the preferred height in onMeasure; onDraw draws up to one row more than half of it on
     * each side of the middle.
     */
    private int mVisibleItems = 5;
    private boolean isCyclic = false;
    private boolean drawShadows = true;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;
    private final int mNormalColor;
    private final int mCurrentColor;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    /** Drag offset of the rows from their rest position, within half a row. */
    private float mScrollingOffset;
    /**
     * Y of the previous touch event; each move scrolls by the change since then.
     */
    private float mLastTouchY;
    private boolean isScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size follows the font scale through scaledDensity, while the row height uses plain
        // density.
        float density = getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mNormalColor = getResources().getColor(R.color.normal_gray);
        mCurrentColor = getResources().getColor(R.color.normal_font_color);
        mLinePaint.setColor(getResources().getColor(R.color.theme_color));
        int[] fade = new int[]{0xEEFFFFFF, 0x00FFFFFF};
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, fade);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, fade);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // The adapter must not be null. A current index past the new row count is pulled back to
        // the last row, or to 0 when the adapter is empty.
        if (mCurrentItem >= adapter.getItemsCount()) {
            mCurrentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes wrap around on a cyclic wheel (e.g. -1 is the last row) and are
     * ignored on another.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Java's % keeps the sign of the dividend, hence the second modulo: with 12 rows, -1
            // becomes (-1 + 12) % 12 = 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        mCurrentItem = index;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The preferred height is visible rows times row height, e.g. 5 rows of 40dp give 200dp;
        // resolveSize still gives way to an exact or at-most parent size.
        int height = resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (mAdapter != null && mAdapter.getItemsCount() > 0) {
            int count = mAdapter.getItemsCount();
            // One extra row on each side is drawn so that rows sliding in during a drag are
            // already painted; with 5 visible rows, i runs from -3 to 3.
            int half = mVisibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Rows sit one row height apart around the view centre, all shifted by the current
                // drag offset.
                float rowCenter = centerY + i * mItemHeight + mScrollingOffset;
                // Subtracting the average of ascent and descent puts the text's vertical middle on
                // rowCenter.
                float baseline = rowCenter - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                mTextPaint.setColor(i == 0 ? mCurrentColor : mNormalColor);
                canvas.drawText(mAdapter.getItemText(index).toString(), getWidth() / 2f, baseline, mTextPaint);
            }
        }
        // Lines above and below the current row.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (drawShadows) {
            // Each shadow reaches from its edge to the nearest line, leaving the current row
            // unshaded.
            int shadowHeight = (int) (centerY - mItemHeight / 2f);
            mTopShadow.setBounds(0, 0, getWidth(), shadowHeight);
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            mBottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when disabled or empty, so they do not reach views underneath.
        if (!isEnabled() || mAdapter == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag once it starts in the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling is reported on the first move, not on down, so a tap with no movement
                // fires no listener calls.
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollBy(event.getY() - mLastTouchY);
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no settle animation: zeroing the offset snaps the current row straight
                // to the middle.
                mScrollingOffset = 0;
                invalidate();
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels: dragging down brings earlier rows to the middle, dragging up
     * later ones. A non-cyclic wheel stops at its first and last rows.
     */
    private void scrollBy(float dy) {
        int count = mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // With a row height of 80, an offset of 0 and a dy of 50, the offset becomes 50, which is
        // past 40. The current row steps back by one and the offset becomes -30, so the row keeps
        // following the finger.
        mScrollingOffset += dy;
        float half = mItemHeight / 2f;
        while (mScrollingOffset > half) {
            // A non-cyclic wheel holds the offset at half a row at its first row, so dragging
            // further does nothing.
            if (!isCyclic && mCurrentItem == 0) {
                mScrollingOffset = half;
                break;
            }
            // Adding count before % wraps row 0 to the last row on a cyclic wheel.
            mCurrentItem = (mCurrentItem - 1 + count) % count;
            mScrollingOffset -= mItemHeight;
        }
        while (mScrollingOffset < -half) {
            if (!isCyclic && mCurrentItem == count - 1) {
                mScrollingOffset = -half;
                break;
            }
            mCurrentItem = (mCurrentItem + 1) % count;
            mScrollingOffset += mItemHeight;
        }
        invalidate();
    }
}
