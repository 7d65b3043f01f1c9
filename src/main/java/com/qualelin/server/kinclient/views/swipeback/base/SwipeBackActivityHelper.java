/*
 * Installs a SwipeBackLayout on an activity in two steps: onActivityCreate makes the window
 * transparent, creates the layout and registers an edge-touch listener, and onPostCreate moves the
 * content into the layout. onActivityCreate must run first, because onPostCreate uses the layout
 * it creates.
 */
package com.qualelin.server.kinclient.views.swipeback.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qualelin.server.kinclient.views.swipeback.SwipeBackLayout;
import com.qualelin.server.kinclient.views.swipeback.SwipeBackUtils;

/**
 * 给页面装上 SwipeBackLayout: onCreate 中 onActivityCreate, onPostCreate 中 onPostCreate
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // 窗口透明, 背景改由内容自己画 (SwipeBackLayout.attachToActivity 设上)
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The decor background is cleared too, so nothing opaque sits behind the content.
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch() {
                // Translucency is requested when an edge drag is captured, not at creation.
                SwipeBackUtils.convertActivityToTranslucent(mActivity);
            }
        });
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate has run.
        return mSwipeBackLayout != null ? mSwipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
