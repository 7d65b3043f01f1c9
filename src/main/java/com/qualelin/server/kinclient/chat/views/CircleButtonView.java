/*
 * Turns touches into either a click or a held recording. ACTION_DOWN schedules mLongPressRunnable
 * after the system long-press timeout. If the finger lifts first, that runnable is removed and the
 * touch counts as a click. Otherwise recording starts, and mTickRunnable then refreshes mProgress
 * and redraws every TICK ms until release or the longest time calls endRecord. All timing uses
 * SystemClock.uptimeMillis on one main-thread Handler. isPressing, isRecording and mProgress
 * together decide what onDraw paints.
 */
package com.qualelin.server.kinclient.chat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlavio.ruidan.R;

/**
 * 拍摄按钮: a tap reports onClick; holding it starts a recording (onLongClick) and draws its
 * progress as a ring round the button. Letting go, or reaching the longest time, ends it:
 * onRecordFinishedListener, or onNoMinRecord when it was shorter than the shortest time. The
 * button then stays disabled until the screen enables it again.
 */
public class CircleButtonView extends View {

    /**
     * Redraw interval in ms; a 10 s recording fills the ring in about 200 ticks.
     */
    private static final int TICK = 50;

    public interface OnClickListener {
        void onClick();
    }

    public interface OnLongClickListener {
        void onLongClick();

        /**
         * @param mTimeCount whole seconds recorded
         */
        void onNoMinRecord(int mTimeCount);

        void onRecordFinishedListener();
    }

    private OnClickListener mOnClickListener;
    private OnLongClickListener mOnLongClickListener;
    /** seconds */
    private int mMaxTime = 10;
    private int mMinTime = 1;

    private boolean isPressing;
    private boolean isRecording;
    private long mStartTime;
    private float mProgress;

    private final Handler mHandler = new Handler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Runs only if no ACTION_UP or ACTION_CANCEL removed it before the long-press timeout, so the
     * finger is still down when recording begins.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = true;
            mStartTime = SystemClock.uptimeMillis();
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick();
            }
            mHandler.postDelayed(mTickRunnable, TICK);
        }
    };

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // Example: mMaxTime 10 and elapsed 2500 give 2500 / 10000 = 0.25, a quarter ring; the
            // min caps a late tick at a full ring.
            mProgress = Math.min(1f, elapsed / (mMaxTime * 1000f));
            invalidate();
            if (elapsed >= mMaxTime * 1000L) {
                // reachedMax true skips the minimum-length check, so a timed-out recording always
                // reports onRecordFinishedListener.
                endRecord(true);
            } else {
                mHandler.postDelayed(this, TICK);
            }
        }
    };

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    /**
     * @param maxTime longest recording in seconds
     * @param minTime shortest recording in seconds
     */
    public void setTime(int maxTime, int minTime) {
        // Both are whole seconds; the tick and endRecord multiply them by 1000 to compare with
        // elapsed ms.
        this.mMaxTime = maxTime;
        this.mMinTime = minTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // endRecord disables the view, so every touch is refused here until the screen calls
            // setEnabled(true).
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressing = true;
                invalidate();
                mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressing = false;
                // Removing the pending long press before it fires is what turns a short touch into
                // a click.
                mHandler.removeCallbacks(mLongPressRunnable);
                if (isRecording) {
                    endRecord(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP && mOnClickListener != null) {
                    mOnClickListener.onClick();
                }
                invalidate();
                return true;
            default:
                // Returning true for moves keeps this view receiving the rest of the gesture.
                return true;
        }
    }

    private void endRecord(boolean reachedMax) {
        mHandler.removeCallbacks(mTickRunnable);
        isRecording = false;
        isPressing = false;
        // Example: mMinTime 1 and release after 700 ms gives 700 < 1000, so onNoMinRecord(0);
        // release after 1500 ms reports a finished recording.
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        mProgress = 0;
        // The button is disabled before any listener runs, even when no listener is set.
        setEnabled(false);
        invalidate();
        if (mOnLongClickListener == null) {
            return;
        }
        if (!reachedMax && elapsed < mMinTime * 1000L) {
            mOnLongClickListener.onNoMinRecord((int) (elapsed / 1000));
        } else {
            mOnLongClickListener.onRecordFinishedListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this a pending tick could keep redrawing and call endRecord after the view left
        // its window.
        mHandler.removeCallbacks(mLongPressRunnable);
        mHandler.removeCallbacks(mTickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example 160 x 160 view: radius 80, ring 10; idle circles 64 and 48, held 80 and 60,
        // recording 80 and 40.
        float radius = Math.min(cx, cy);
        float ring = radius / 8f;
        // outer circle, larger while held
        float outer = isPressing || isRecording ? radius : radius * 0.8f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99DDDDDD);
        canvas.drawCircle(cx, cy, outer, mPaint);
        mPaint.setColor(getResources().getColor(R.color.theme_white));
        canvas.drawCircle(cx, cy, outer * (isRecording ? 0.5f : 0.75f), mPaint);
        if (mProgress > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ring);
            mPaint.setColor(getResources().getColor(R.color.theme_color));
            // The rect is inset by half the stroke so the ring stays inside the outer circle.
            mRect.set(cx - outer + ring / 2, cy - outer + ring / 2, cx + outer - ring / 2, cy + outer - ring / 2);
            // Starts at 12 o'clock (-90°) and sweeps clockwise by the recorded fraction.
            canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
        }
    }
}
