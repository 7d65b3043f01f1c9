/*
 * Connects PlanWorkListActivity's fields and click handlers to views found under a source view,
 * which is the window's decor view by default. Each lookup throws an exception if the view is
 * missing or of the wrong type. Each click goes through DebouncingOnClickListener to reload,
 * submit or back, and unbind reverses all of this wiring.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

/**
 * Binds PlanWorkListActivity's views and click handlers (back on the shared action bar's back
 * image); unbind releases them and may run only once.
 */
public class PlanWorkListActivity_ViewBinding implements Unbinder {
  private PlanWorkListActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View view7f0801f2;

  private View view7f0802f8;

  private View view7f080387;

  @UiThread
  public PlanWorkListActivity_ViewBinding(PlanWorkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanWorkListActivity_ViewBinding(final PlanWorkListActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    // One view serves as both the mLoadStateView field and the reload trigger, and castView checks
    // its type.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view7f0801f2 = view;
    // After one debounced click, further clicks are ignored until a re-enable posted to the main
    // thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    // The btn_next view fills the btn_submit field and triggers submit.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_next, "field 'btn_submit'", Button.class);
    view7f0802f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Bound for its click only; no field receives this view.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080387 = view;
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
    PlanWorkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call hits the check above.
    this.target = null;

    target.tvActionTitle = null;
    target.pullToRefresh = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.btn_submit = null;

    // Detaching the listeners drops their references to the activity.
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f0802f8.setOnClickListener(null);
    view7f0802f8 = null;
    view7f080387.setOnClickListener(null);
    view7f080387 = null;
  }
}
