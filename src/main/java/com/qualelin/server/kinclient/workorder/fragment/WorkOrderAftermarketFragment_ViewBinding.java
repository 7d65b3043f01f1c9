/*
 * Connects WorkOrderAftermarketFragment's annotated fields to views looked up by id in the
 * inflated layout, and sends clicks on the loading-status view to reload. unbind undoes this by
 * nulling the fields and removing the listener; calling it a second time throws
 * IllegalStateException.
 */
package com.qualelin.server.kinclient.workorder.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

public class WorkOrderAftermarketFragment_ViewBinding implements Unbinder {
  private WorkOrderAftermarketFragment target;

  private View view2131231218;

  @UiThread
  public WorkOrderAftermarketFragment_ViewBinding(final WorkOrderAftermarketFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, and the message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    // Kept so unbind can remove the click listener from this same view.
    view2131231218 = view;
    // The debouncing listener drops a click that comes too soon after another one, before reload
    // is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderAftermarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    view2131231218.setOnClickListener(null);
    view2131231218 = null;
  }
}
