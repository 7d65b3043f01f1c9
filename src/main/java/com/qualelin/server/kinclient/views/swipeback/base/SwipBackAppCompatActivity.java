/*
 * Base activity that gives each subclass swipe-back. The helper is created in onCreate and
 * attaches its layout in onPostCreate, which runs after the subclass's onCreate has set the
 * content view. findViewById falls back to the swipe layout, and the remaining methods forward to
 * that layout.
 */
package com.qualelin.server.kinclient.views.swipeback.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qualelin.server.kinclient.views.swipeback.SwipeBackLayout;
import com.qualelin.server.kinclient.views.swipeback.SwipeBackUtils;

/**
 * 支持左右扫视返回功能的AppCompatActivity；
 * 扩展这个类能在每个页面都启用扫视返回功能；
 */
public class SwipBackAppCompatActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // mHelper is null until onCreate, so earlier lookups return only the normal result.
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the slide so the page underneath is visible as
        // this one slides out.
        SwipeBackUtils.convertActivityToTranslucent(this); // 把此Activity设置为半透明
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
