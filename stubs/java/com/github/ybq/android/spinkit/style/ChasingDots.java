package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Stand-in for SpinKit's ChasingDots style (com.github.ybq.android.spinkit.style), which no
 * registry serves: two dots of the set colour that turn round the centre and grow and shrink in
 * turn, redrawn while the ProgressBar holding it runs the animation.
 */
public class ChasingDots extends Drawable implements Animatable {
    private static final long CYCLE = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    };
    private boolean running;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        // The phase comes from the uptime clock, not from start, so the dots begin mid-cycle and
        // any redraw after stop still moves them; SpinKit's own styles run on animators instead.
        float t = (SystemClock.uptimeMillis() % CYCLE) / (float) CYCLE;
        canvas.save();
        canvas.rotate(360 * t, b.exactCenterX(), b.exactCenterY());
        for (int i = 0; i < 2; i++) {
            float scale = (float) Math.abs(Math.sin(Math.PI * (2 * t + i / 2f)));
            float dy = (i == 0 ? -1 : 1) * size / 4;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY() + dy, size / 5 * scale, paint);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleSelf(tick, SystemClock.uptimeMillis());
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(tick);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
