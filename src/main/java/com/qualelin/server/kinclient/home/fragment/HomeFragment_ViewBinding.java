/*
 * Binds HomeFragment's views from a given root view and wires three of them to the fragment's
 * click handlers. tvActionMenu calls changeProject, ivActionMenu calls scanRepair and the load
 * state view calls reload, each through a debouncing listener. The clicked views are kept in
 * fields so that unbind can remove their listeners after nulling the fragment's fields. A second
 * unbind throws.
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the listener set on this view; the same holds for the next two
   * fields.
   */
  private View tvActionMenuView;

  private View ivActionMenuView;

  private View loadStatusClickView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.vRootView = Utils.findRequiredView(source, R.id.id_root, "field 'vRootView'");
    // One required lookup serves both the field and the click binding. castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'changeProject'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    tvActionMenuView = view;
    // Debounced, so rapid repeat taps call changeProject once until the listener re-enables
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeProject();
      }
    });
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_action_bar_menu, "field 'ivActionMenu' and method 'scanRepair'");
    target.ivActionMenu = Utils.castView(view, R.id.iv_action_bar_menu, "field 'ivActionMenu'", ImageView.class);
    ivActionMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scanRepair();
      }
    });
    target.tvActionMenuNum = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_menu_num, "field 'tvActionMenuNum'", TextView.class);
    // Tapping the load state view triggers reload, so the view that shows the loading state also
    // acts as the retry target.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    loadStatusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRootView = null;
    target.tvActionMenu = null;
    target.tvActionTitle = null;
    target.ivActionMenu = null;
    target.tvActionMenuNum = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Removing the listeners drops their references to target, so the fragment is no longer
    // reachable through these views.
    tvActionMenuView.setOnClickListener(null);
    tvActionMenuView = null;
    ivActionMenuView.setOnClickListener(null);
    ivActionMenuView = null;
    loadStatusClickView.setOnClickListener(null);
    loadStatusClickView = null;
  }
}
