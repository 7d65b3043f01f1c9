package com.qualelin.server.kinclient.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

/**
 * Connects RepairDetailActivity's fields and click handlers to its views. Back sits on the shared
 * action bar's img_action_bar_back and reload on the loading view, as on the other repair screens.
 */
public class RepairDetailActivity_ViewBinding implements Unbinder {
  private RepairDetailActivity target;

  private View viewMenu;

  private View viewMore;

  private View viewBack;

  private View viewReload;

  @UiThread
  public RepairDetailActivity_ViewBinding(RepairDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailActivity_ViewBinding(final RepairDetailActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'turnWorkOrder'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnWorkOrder();
      }
    });
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    target.vOperate = Utils.findRequiredViewAsType(source, R.id.id_operate, "field 'vOperate'", RelativeLayout.class);
    target.btn_mian = Utils.findRequiredViewAsType(source, R.id.btn_mian, "field 'btn_mian'", Button.class);
    target.btn_sub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btn_sub'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'moreOperate'");
    target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", Button.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreOperate(p0);
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewBack = view;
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
    RepairDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.pullToRefresh = null;
    target.vOperate = null;
    target.btn_mian = null;
    target.btn_sub = null;
    target.btn_more = null;
    target.mUiContainer = null;
    target.mLoadStateView = null;

    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
