/*
 * Connects WorkorderFragment's bound fields to views in an inflated layout, wires two click
 * handlers, and undoes all of this in unbind. The constructor finds each required view by id and
 * assigns it to the target's fields. The menu text view calls aftermarket and the load-state view
 * calls reload through debouncing listeners.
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

public class WorkorderFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a second unbind finds it null and throws.
     */
    private WorkorderFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view7f0802a1;
    private View view7f0801f2;

    @UiThread
    public WorkorderFragment_ViewBinding(final WorkorderFragment target, View source) {
        this.target = target;

        View view;
        target.ivActionBack = Utils.findRequiredViewAsType(source, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'aftermarket'");
        target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
        view7f0802a1 = view;
        // The debouncing listener drops rapid repeat clicks before aftermarket runs, on top of the
        // fragment's own repeat check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aftermarket();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        view7f0801f2 = view;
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
        WorkorderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes unbind one-shot; the fields are then cleared through the
        // local copy.
        this.target = null;

        target.ivActionBack = null;
        target.tvActionTitle = null;
        target.tvActionMenu = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.pullToRefresh = null;

        // Listeners are removed so these views no longer call into the fragment.
        view7f0802a1.setOnClickListener(null);
        view7f0802a1 = null;
        view7f0801f2.setOnClickListener(null);
        view7f0801f2 = null;
    }
}
