/*
 * Binds ChooseSpaceActivity's title, load-state view, UI container and pull-to-refresh list to
 * their ids in the layout. It makes a tap on the load-state view call reload() and a tap on the
 * back arrow call back(), which pops one level of the space tree. unbind() clears the four fields,
 * detaches both listeners, and throws if called twice.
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

public class ChooseSpaceActivity_ViewBinding implements Unbinder {
  private ChooseSpaceActivity target;

  /**
   * Held only so unbind() can detach the reload() listener.
   */
  private View loadingStatusView;

  private View backView;

  @UiThread
  public ChooseSpaceActivity_ViewBinding(ChooseSpaceActivity target) {
    // Searches the whole window, so setContentView must already have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSpaceActivity_ViewBinding(final ChooseSpaceActivity target, View source) {
    this.target = target;

    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    View view;
    // The same view fills mLoadStateView and carries the reload() click; if the id is absent, the
    // lookup throws and the message names both.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    loadingStatusView = view;
    // Debounced, so several fast taps on the loading area lead to a single reload() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    backView = view;
    // Each debounced tap pops one level in back(), so a fast double tap does not skip two levels.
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
    ChooseSpaceActivity target = this.target;
    // Guards against a repeated unbind() once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Clearing the listeners releases the handlers that point back to the activity.
    loadingStatusView.setOnClickListener(null);
    loadingStatusView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
