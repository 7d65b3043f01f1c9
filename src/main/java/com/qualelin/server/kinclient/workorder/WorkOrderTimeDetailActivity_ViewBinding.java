/*
 * Binds WorkOrderTimeDetailActivity's fields and three click handlers to its layout, and undoes
 * this in unbind(). The loading-state view is both a field and the reload click target, so it is
 * looked up once and then cast, while back and the rule link only get listeners. The three
 * listener views are kept here so unbind() can detach them after nulling the activity's fields.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class WorkOrderTimeDetailActivity_ViewBinding implements Unbinder {
  private WorkOrderTimeDetailActivity target;

  private View layoutLoadingStatusView;

  private View imgActionBarBackView;

  private View tvTimeRuleView;

  /**
   * Uses the window's decor view as the lookup root.
   */
  @UiThread
  public WorkOrderTimeDetailActivity_ViewBinding(WorkOrderTimeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderTimeDetailActivity_ViewBinding(final WorkOrderTimeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // One lookup serves both roles. castView throws, naming the field, if the view under
    // layout_loading_status is not a LoadStateView.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    layoutLoadingStatusView = view;
    // Clicks on the state view reach reload(), which itself ignores taps while loading or offline.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    // All remaining lookups are required, so a missing id throws here at bind time.
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.tv_standard_time = Utils.findRequiredViewAsType(source, R.id.tv_standard_time, "field 'tv_standard_time'", TextView.class);
    target.v_user = Utils.findRequiredView(source, R.id.id_user, "field 'v_user'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_ratio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'tv_ratio'", TextView.class);
    target.tv_standard = Utils.findRequiredViewAsType(source, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    target.v_other = Utils.findRequiredView(source, R.id.id_other, "field 'v_other'");
    target.recyclerWorker = Utils.findRequiredViewAsType(source, R.id.id_recycler_worker, "field 'recyclerWorker'", RecyclerView.class);
    target.recyclerTime = Utils.findRequiredViewAsType(source, R.id.id_recycler_time, "field 'recyclerTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    imgActionBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The rule link; rule() adds its own repeat-click check on top of this debouncing listener.
    view = Utils.findRequiredView(source, R.id.tv_time_rule, "method 'rule'");
    tvTimeRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderTimeDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.tv_standard_time = null;
    target.v_user = null;
    target.tv_name = null;
    target.tv_type = null;
    target.tv_ratio = null;
    target.tv_standard = null;
    target.v_other = null;
    target.recyclerWorker = null;
    target.recyclerTime = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    layoutLoadingStatusView.setOnClickListener(null);
    layoutLoadingStatusView = null;
    imgActionBarBackView.setOnClickListener(null);
    imgActionBarBackView = null;
    tvTimeRuleView.setOnClickListener(null);
    tvTimeRuleView = null;
  }
}
