/*
 * Binds the activity's action bar, loading view, list and bottom operation bar, and attaches
 * debounced listeners that forward taps to turnWorkOrder, reload, moreOperate and back. The main
 * and secondary buttons and the operation container are bound without any listener here.
 * References to the four clickable views stay in this object until unbind detaches their listeners
 * and clears every bound field.
 */
package com.qualelin.server.kinclient.workorder;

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
 * Binds WorkOrderDetailActivity's views and click handlers. As in the other detail screens, back
 * is the action bar's back image and reload is a tap on the loading-status view.
 */
public class WorkOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, which uses null as its once-only guard.
   */
  private WorkOrderDetailActivity target;

  private View view7f0802bd;

  private View view7f0801f2;

  private View view7f08004d;

  private View view7f080198;

  @UiThread
  public WorkOrderDetailActivity_ViewBinding(WorkOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderDetailActivity_ViewBinding(final WorkOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu text is both a field and a click source: looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'turnWorkOrder'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view7f0802bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnWorkOrder();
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
    // The UI container is bound as a plain View, so any view type under this id is accepted.
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    // Required lookups throw if an id is missing or the view's type does not match, so the layout
    // must hold each of these operation-bar views.
    target.vOperate = Utils.findRequiredViewAsType(source, R.id.id_operate, "field 'vOperate'", RelativeLayout.class);
    target.btn_mian = Utils.findRequiredViewAsType(source, R.id.btn_mian, "field 'btn_mian'", Button.class);
    target.btn_sub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btn_sub'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'moreOperate'");
    target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", Button.class);
    view7f08004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, moreOperate receives the tapped view.
        target.moreOperate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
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
    WorkOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so that any later unbind call fails at the check above.
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;
    target.vOperate = null;
    target.btn_mian = null;
    target.btn_sub = null;
    target.btn_more = null;

    // Listeners are removed before the view references are dropped because each anonymous listener
    // holds the activity.
    view7f0802bd.setOnClickListener(null);
    view7f0802bd = null;
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f08004d.setOnClickListener(null);
    view7f08004d = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
  }
}
