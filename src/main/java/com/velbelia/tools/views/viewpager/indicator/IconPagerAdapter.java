package com.velbelia.tools.views.viewpager.indicator;

/**
 * A pager adapter whose pages have a tab icon, shown by TabPageIndicator.
 */
public interface IconPagerAdapter {

    /** Drawable (usually a state selector) of the tab at index, 0 for none. */
    int getIconResId(int index);

    /** Icon addresses of the tab at index, null when the tab uses getIconResId. */
    String[] getIconPath(int index);
}
