/*
 * Stores the path in the arguments at creation and hands it to GlideUtil when the view is built,
 * with the placeholder drawable as the fallback. The ImageView is created in code, so no layout is
 * inflated.
 */
package com.qualelin.server.kinclient.image.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelia.tools.glide.GlideUtil;
import com.zenlavio.ruidan.R;

/**
 * One page of ViewLargerImageActivity: the image at a path or URL, fitted to the screen. An empty
 * path shows the placeholder.
 */
public class LargerImageFragment extends Fragment {

    public static LargerImageFragment getInstance(String path) {
        LargerImageFragment fragment = new LargerImageFragment();
        Bundle args = new Bundle();
        args.putString("key_image_path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio, so
        // nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtil.loadImage(this, getArguments().getString("key_image_path"), imageView, R.drawable.pic_image_placeholder);
        return imageView;
    }
}
