/*
 * Wires a StewardFragment to views found under a given root view. Each id is looked up, cast and
 * stored straight into the fragment's fields, so those fields cannot be private. The menu text and
 * the load-state view also get click listeners that call back into the fragment. unbind() relies
 * on what the constructor stored, so it must come after construction.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

/**
 * Binds StewardFragment's views and its menu and reload clicks; unbind() undoes both once.
 */
public class StewardFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind() so it can clear the fragment's fields; null afterwards marks the binding
     * as spent.
     */
    private StewardFragment target;

    /**
     * The clickable views are kept here because unbind() nulls the fragment's own fields before it
     * removes these views' listeners.
     */
    private View viewActionMenu;
    private View viewLoadState;

    @UiThread
    public StewardFragment_ViewBinding(final StewardFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description if the id is absent under
        // source or the view has another type, so a layout change fails at bind time.
        target.ivActionBack = Utils.findRequiredViewAsType(source, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'contacts'");
        target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
        viewActionMenu = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
        // double tap normally runs contacts() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contacts();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        viewLoadState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StewardFragment target = this.target;
        // A second call finds target null and throws, so each binding can be undone only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivActionBack = null;
        target.tvActionTitle = null;
        target.tvActionMenu = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.pullToRefresh = null;

        // Removing the listener drops the anonymous class that captures target, so the view no
        // longer reaches the fragment.
        viewActionMenu.setOnClickListener(null);
        viewActionMenu = null;
        viewLoadState.setOnClickListener(null);
        viewLoadState = null;
    }
}
