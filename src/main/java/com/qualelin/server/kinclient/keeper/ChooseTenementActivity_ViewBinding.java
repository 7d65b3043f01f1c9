/*
 * Wires ChooseTenementActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each required id, casts where a type is needed, and attaches
 * debounced listeners that call reload and back. The two clicked views are kept so that unbind can
 * detach their listeners after clearing the fields.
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

public class ChooseTenementActivity_ViewBinding implements Unbinder {
  private ChooseTenementActivity target;

  /**
   * The views that carry click listeners, kept only so unbind can clear them.
   */
  private View viewSource;
  private View viewSource1;

  @UiThread
  public ChooseTenementActivity_ViewBinding(ChooseTenementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTenementActivity_ViewBinding(final ChooseTenementActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The loading-status view is both a field and the reload click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    viewSource = view;
    // DebouncingOnClickListener calls doClick, which forwards the click to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewSource1 = view;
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
    ChooseTenementActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
