/*
 * Binds ChooseHouseActivity's views to its fields and click handlers, and undoes that binding on
 * unbind. The constructor looks up each view by id under a root view and writes it into the
 * activity's non-private fields. It hooks debounced clicks to reload() on the loading-status view
 * and to back() on the back image. The two listener-bearing views are kept here so unbind() can
 * detach them, and unbind() may run only once.
 */
package com.qualelin.server.kinclient.keeper;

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

public class ChooseHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value means the bindings are cleared, so a second unbind()
   * throws.
   */
  private ChooseHouseActivity target;

  /**
   * Kept only so unbind() can remove the listeners from these two views.
   */
  private View mLoadingView;
  private View mBackView;

  @UiThread
  public ChooseHouseActivity_ViewBinding(ChooseHouseActivity target) {
    // Searches the window's decor view, so ChooseHouseActivity must have set its content view
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseHouseActivity_ViewBinding(final ChooseHouseActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // One lookup serves both the field and the reload() listener, and castView rejects any view
    // that is not a LoadStateView.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    mLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    // Only the click of the back image is bound, to back(); no field holds this view.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    mBackView = view;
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
    ChooseHouseActivity target = this.target;
    // The target is nulled first, so calling unbind() twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // The listeners are detached before the references are dropped, so these views stop calling
    // into the released activity.
    mLoadingView.setOnClickListener(null);
    mLoadingView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
