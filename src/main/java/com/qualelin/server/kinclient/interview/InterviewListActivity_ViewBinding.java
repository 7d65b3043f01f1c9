/*
 * Binds InterviewListActivity's title, menu, load-state, container and pull-to-refresh views from
 * a root view, and routes clicks on the menu, load-state and back views to add, reload and back.
 * unbind clears the fields and detaches those three listeners, and a second unbind throws
 * IllegalStateException.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

public class InterviewListActivity_ViewBinding implements Unbinder {
    private InterviewListActivity target;

    /**
     * Private references to the three click-wired views. The back button has no activity field, so
     * this is its only reference for removing the listener.
     */
    private View view2131231128;
    private View view2131231218;
    private View view2131231393;

    @UiThread
    public InterviewListActivity_ViewBinding(InterviewListActivity target) {
        // Uses the window's decor view, which contains the layout only after setContentView.
        // InterviewListActivity calls ButterKnife.bind right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterviewListActivity_ViewBinding(final InterviewListActivity target, View source) {
        this.target = target;

        View view;
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        // The menu view is stored as tvActionMenu and also wired to add, so one lookup serves
        // both. castView fails while binding if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'add'");
        target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
        view2131231393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        view2131231218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        // pullToRefresh gets no listener here. InterviewListActivity sets its refresh listener in
        // initView.
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        view2131231128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InterviewListActivity target = this.target;
        // The null check against a cleared target makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActionTitle = null;
        target.tvActionMenu = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.pullToRefresh = null;

        view2131231393.setOnClickListener(null);
        view2131231393 = null;
        view2131231218.setOnClickListener(null);
        view2131231218 = null;
        view2131231128.setOnClickListener(null);
        view2131231128 = null;
    }
}
