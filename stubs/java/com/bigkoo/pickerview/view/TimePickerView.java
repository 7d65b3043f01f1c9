/*
 * The wheels are Android NumberPickers. The year wheel spans 100 years either side of the set
 * date's year, against the library's default of 1900 to 2100, and every wheel but the year wraps
 * around, while the library's wheels do not wrap by default.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry
 * serves: a dialog at the bottom of the screen with a title bar (cancel, title, submit) and one
 * Android NumberPicker wheel per chosen field (year, month, day, hour, minute, second) starting at
 * the set date. Submit hands the chosen date to the OnTimeSelectListener; cancel just closes.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final Dialog dialog;
    private final Calendar chosen;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        this.b = builder;
        this.chosen = (Calendar) builder.date.clone();
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.addView(text(b.cancelText, b.subCalSize, b.cancelColor), new LinearLayout.LayoutParams(-2, -2));
        bar.addView(text(b.titleText, b.titleSize, b.titleColor), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(text(b.submitText, b.subCalSize, b.submitColor), new LinearLayout.LayoutParams(-2, -2));
        bar.getChildAt(1).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        bar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bar.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (b.listener != null) {
                    b.listener.onTimeSelect(chosen.getTime(), null);
                }
            }
        });
        root.addView(bar);

        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize, builder.context.getResources().getDisplayMetrics());
        for (int i = 0; i < 6; i++) {
            if (b.type[i]) {
                wheels[i] = wheel(i, px);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, (int) (3 * px * b.lineSpacingMultiplier), 1));
                if (b.centerLabel && b.labels[i] != null && b.labels[i].length() > 0) {
                    row.addView(text(b.labels[i], b.contentTextSize, b.titleColor));
                }
            }
        }
        root.addView(row);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(b.context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(30, 20, 30, 20);
        return tv;
    }

    private NumberPicker wheel(final int i, float px) {
        final NumberPicker p = new NumberPicker(b.context);
        final String label = b.centerLabel || b.labels[i] == null ? "" : b.labels[i];
        final int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
        int year = chosen.get(Calendar.YEAR);
        p.setMinValue(i == 0 ? year - 100 : chosen.getActualMinimum(FIELDS[i]) + offset);
        p.setMaxValue(i == 0 ? year + 100 : chosen.getActualMaximum(FIELDS[i]) + offset);
        p.setValue(chosen.get(FIELDS[i]) + offset);
        // Because the month wheel wraps, moving it from 12 to 1 leaves the year unchanged, so
        // December turns into January of the same year.
        p.setWrapSelectorWheel(i != 0);
        p.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        // NumberPicker.setTextSize exists only from API 29, so on older devices contentTextSize
        // sets the labels and the wheel height but not the size of the numbers.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextSize(px);
        }
        p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (i < 2) {
                    // the day wheel follows the month's length
                    int day = chosen.get(Calendar.DAY_OF_MONTH);
                    chosen.set(Calendar.DAY_OF_MONTH, 1);
                    chosen.set(FIELDS[i], newVal - offset);
                    int max = chosen.getActualMaximum(Calendar.DAY_OF_MONTH);
                    chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
                    if (wheels[2] != null) {
                        wheels[2].setMaxValue(max);
                        wheels[2].setValue(chosen.get(Calendar.DAY_OF_MONTH));
                    }
                } else {
                    chosen.set(FIELDS[i], newVal - offset);
                }
            }
        });
        return p;
    }
}
