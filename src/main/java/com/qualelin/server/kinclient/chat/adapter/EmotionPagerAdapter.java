/*
 * Feeds a ViewPager the prebuilt emoji grids. Each page is the list's own GridView, added to the
 * container when it is shown and removed when it is dropped, so the same view comes back when the
 * user returns to that page.
 */
package com.qualelin.server.kinclient.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The pages of the emoji panel, one grid of emoji each.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private List<GridView> mViews;

    public EmotionPagerAdapter(List<GridView> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
