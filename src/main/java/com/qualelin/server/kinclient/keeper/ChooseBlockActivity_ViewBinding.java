/*
 * Connects ChooseBlockActivity's annotated fields and click handlers to its layout, and undoes
 * that connection in unbind. The constructor looks up each view by id under the given root and
 * stores it in the activity. It keeps the two clickable views so their listeners can be removed
 * later.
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

public class ChooseBlockActivity_ViewBinding implements Unbinder {
  private ChooseBlockActivity target;

  private View loadStateClickView;

  private View backClickView;

  @UiThread
  public ChooseBlockActivity_ViewBinding(ChooseBlockActivity target) {
    // The one-argument form uses the window's decor view as the root, so the activity's layout
    // must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBlockActivity_ViewBinding(final ChooseBlockActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found, using the quoted description in its message.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    View view;
    // The loading-status view is both a field and the reload click target, so it is looked up once
    // and then cast separately.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    loadStateClickView = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    backClickView = view;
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
    ChooseBlockActivity target = this.target;
    // A second unbind fails at once instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Removing the listeners lets go of the anonymous classes that hold the activity.
    loadStateClickView.setOnClickListener(null);
    loadStateClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
