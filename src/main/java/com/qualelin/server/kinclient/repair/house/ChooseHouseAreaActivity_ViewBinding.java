/*
 * Connects the activity's bound fields and click handlers to views found under a root view, and
 * releases them again in unbind. Without an explicit root, the window's decor view is used.
 * Missing views make each required lookup fail with a message naming the field or method.
 * References to the two clickable views are held so their listeners can be cleared.
 */
package com.qualelin.server.kinclient.repair.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

/**
 * 选择房屋区域界面 - 视图绑定
 */
public class ChooseHouseAreaActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind, after which a null value means the bindings are gone.
     */
    private ChooseHouseAreaActivity target;

    private View loadingStatusView;
    private View backView;

    @UiThread
    public ChooseHouseAreaActivity_ViewBinding(ChooseHouseAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseHouseAreaActivity_ViewBinding(final ChooseHouseAreaActivity target, View source) {
        this.target = target;

        target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
        // Looked up once because it is both the mLoadStateView field and the view that triggers
        // reload.
        View loadStateView = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(loadStateView, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        loadingStatusView = loadStateView;
        // Debounced listeners forward taps to reload and back.
        loadStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_area, "field 'mListView'", ListView.class);
        View backViewTmp = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        backView = backViewTmp;
        backViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseHouseAreaActivity target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.tvTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.mListView = null;
        // Clearing the listeners stops these views from holding the activity through their
        // handlers.
        loadingStatusView.setOnClickListener(null);
        loadingStatusView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
