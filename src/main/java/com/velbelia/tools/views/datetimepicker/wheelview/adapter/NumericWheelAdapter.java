package com.velbelia.tools.views.datetimepicker.wheelview.adapter;

import android.content.Context;

/**
 * Rows min, min + step, ... up to max, each formatted with format and followed by the label,
 * e.g. 0 to 45 step 15 with "%2d" and label "分" gives " 0分", "15分", "30分", "45分".
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final int step;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, 1, format);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int step, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index * step;
        return String.format(format, value) + label;
    }
}
