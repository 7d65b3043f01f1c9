package com.velbelia.tools.views.datetimepicker.wheelview.adapter;

/**
 * Rows of a WheelView: how many there are and the text of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
