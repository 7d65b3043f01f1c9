package com.velbelia.tools.views.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Read-only row of five stars showing a score such as the staff member's average appraisal.
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }

    /**
     * Lights as many stars as the score, in half-star steps (e.g. 3.7 shows three and a half).
     */
    public void setSelectedNumber(float number) {
        setRating(number);
    }
}
