/*
 * Pager adapter with one page per bitmap in the given list, and zero pages for a null list. Each
 * page fragment is created from its position alone, not from the bitmap.
 */
package com.qualelin.server.kinclient.image.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualelin.server.kinclient.image.fragment.LargerBitmapFragment;

import java.util.List;

public class LargerBitmapPagerAdapter extends FragmentPagerAdapter {
    private List<Bitmap> mList;

    public LargerBitmapPagerAdapter(FragmentManager fm, List<Bitmap> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return LargerBitmapFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

}
