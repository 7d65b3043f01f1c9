/*
 * Shows each element of an array as one wheel row; the array is kept by reference, so later
 * changes to its elements appear on the next draw.
 */
package com.velbelia.tools.views.datetimepicker.wheelview.adapter;

import android.content.Context;

/**
 * One row per array element, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // String.valueOf turns a null element into the text "null".
        return String.valueOf(items[index]);
    }
}
