/*
 * Connects a PlanWorkDetailActivity to its layout. It fills title, menu, loading-state, container
 * and pull-to-refresh fields on the activity. It routes clicks on the menu, back and next views to
 * correctSteps, back and submit. The three clicked views are kept so unbind can remove their
 * listeners and clear the activity fields it set. A repeated unbind throws.
 */
package com.qualelin.server.kinclient.workorder;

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

public class PlanWorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private PlanWorkDetailActivity target;

  private View view2131755247;

  private View view2131755236;

  private View view2131755376;

  @UiThread
  public PlanWorkDetailActivity_ViewBinding(PlanWorkDetailActivity target) {
    // Looks up every id from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanWorkDetailActivity_ViewBinding(final PlanWorkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // One view serves as both a field and a click target. It is found once, cast to TextView for
    // the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'correctSteps'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131755247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounced click runs correctSteps at most once per burst of rapid taps.
        target.correctSteps();
      }
    });
    target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    // Kept as a plain View because no subtype is requested.
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131755236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This button has no field on the activity. Only its listener is kept, through view2131755376.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'submit'");
    view2131755376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanWorkDetailActivity target = this.target;
    // Fails fast if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Listeners are detached so the views stop holding the activity after unbind.
    view2131755247.setOnClickListener(null);
    view2131755247 = null;
    view2131755236.setOnClickListener(null);
    view2131755236 = null;
    view2131755376.setOnClickListener(null);
    view2131755376 = null;
  }
}
