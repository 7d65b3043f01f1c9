/*
 * Pager adapter that builds each page from its path when one is usable and otherwise from the
 * bitmap at the same position. The page count is the path array's length whenever paths is
 * non-null; the bitmap list's size is used only when paths is null.
 */
package com.qualelin.server.kinclient.image.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.qualelin.server.kinclient.image.fragment.LargerBitmapFragment;
import com.qualelin.server.kinclient.image.fragment.LargerImageFragment;

import java.util.List;

public class LargerImagePagerAdapter extends FragmentPagerAdapter {
    private String[] paths;
    private List<Bitmap> mList;

    public LargerImagePagerAdapter(FragmentManager fm, String[] paths,
                                   List<Bitmap> list) {
        super(fm);
        this.paths = paths;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A path that is empty or a single space counts as missing. Example: paths ["a", "", " "]
        // with bitmaps [null, b1, b2] give an image page for "a", then bitmap pages 1 and 2.
        if (paths != null && !TextUtils.isEmpty(paths[position])
                && !" ".equals(paths[position])) {
            return LargerImageFragment.getInstance(paths[position]);
        } else if (mList != null && position < mList.size()
                && mList.get(position) != null) {
            return LargerBitmapFragment.getInstance(position);
        }

        // With no usable path or bitmap, the page is an image fragment given an empty path.
        return LargerImageFragment.getInstance("");
    }

    @Override
    public int getCount() {
        if (paths == null) {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }
        return paths.length;
    }
}
