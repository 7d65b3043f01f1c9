/*
 * Replaces a run of text with a rounded badge. getSize reports the badge width, and draw paints
 * the background and then the text inside it. Both use the same kind of copied paint, so the width
 * reserved on the line matches the width drawn.
 */
package com.velbelia.tools.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a badge: the text in textColor and textSize on a rounded rectangle of
 * bgColor, vertically centred on the line.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final float radius;
    private final int textSize;

    public RoundBackgroundColorSpan(int bgColor, int textColor, float radius, int textSize) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint badgePaint = badgePaint(paint);
        // The width is the text measured at textSize plus radius on each side, so the rounded
        // corners sit beside the text rather than over it.
        return (int) (badgePaint.measureText(text, start, end) + 2 * radius);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint badgePaint = badgePaint(paint);
        Paint.FontMetrics badgeMetrics = badgePaint.getFontMetrics();
        float width = badgePaint.measureText(text, start, end) + 2 * radius;
        float height = badgeMetrics.descent - badgeMetrics.ascent;
        float lineCenter = (top + bottom) / 2f;
        RectF rect = new RectF(x, lineCenter - height / 2, x + width, lineCenter + height / 2);

        badgePaint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, badgePaint);
        badgePaint.setColor(textColor);
        // This centres the glyphs on the line: with ascent -20, descent 5 and lineCenter 50, the
        // baseline is 57.5, so the text spans 37.5 to 62.5.
        float baseline = lineCenter - (badgeMetrics.ascent + badgeMetrics.descent) / 2;
        canvas.drawText(text, start, end, x + radius, baseline, badgePaint);
    }

    private Paint badgePaint(Paint paint) {
        // Working on a copy keeps the size and color changes off the paint that the rest of the
        // line uses.
        Paint badgePaint = new Paint(paint);
        badgePaint.setAntiAlias(true);
        badgePaint.setTextSize(textSize);
        return badgePaint;
    }
}
