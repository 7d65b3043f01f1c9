/*
 * Builds a fragment whose only argument is an index. When the view is created, it looks that index
 * up in the list returned by the static ViewLargerImageHelper.getBitmapList() and shows the bitmap
 * in a code-built ImageView. That list must be filled before the page's view is created, because
 * only the index survives in the arguments.
 */
package com.qualelin.server.kinclient.image.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualelin.server.kinclient.image.ViewLargerImageHelper;

import java.util.List;

/**
 * One page of ViewLargerImageActivity showing a bitmap held in memory: the bitmap at its position
 * in ViewLargerImageHelper's list (bitmaps cannot travel in the arguments).
 */
public class LargerBitmapFragment extends Fragment {

    public static LargerBitmapFragment getInstance(int position) {
        LargerBitmapFragment fragment = new LargerBitmapFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateView.
        args.putInt("key_image_index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int index = getArguments().getInt("key_image_index");
        List<Bitmap> list = ViewLargerImageHelper.getBitmapList();
        // A null list, an index at or past the list's size, or a null entry leaves the ImageView
        // empty instead of throwing.
        if (list != null && index < list.size() && list.get(index) != null) {
            imageView.setImageBitmap(list.get(index));
        }
        return imageView;
    }
}
