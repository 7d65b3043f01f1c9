/*
 * Looks up each required view under the source view, stores it in the activity's fields, and gives
 * four of them debounced click listeners that call the activity's handler methods. Views that
 * carry a listener are also kept in this object's own fields, because unbind must detach those
 * listeners after the activity's fields are cleared. The one-argument constructor searches the
 * window's decor view, so it can only succeed once the activity's content view holds every bound
 * id.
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

/**
 * Binds PlanWorkMergeActivity's views and click handlers, on the same ids as
 * PlanWorkDetailActivity_ViewBinding (back on the shared action bar's back image, reload on the
 * loading view, submit on btn_next); unbind releases them and may run only once.
 */
public class PlanWorkMergeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here as its already-cleared
   * mark.
   */
  private PlanWorkMergeActivity target;

  private View view7f08037c;

  private View view7f0801f2;

  private View view7f080387;

  private View view7f0802f8;

  @UiThread
  public PlanWorkMergeActivity_ViewBinding(PlanWorkMergeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanWorkMergeActivity_ViewBinding(final PlanWorkMergeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source or the view has another
    // type, so a layout lacking any of these ids fails here rather than later with a null field.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // This view is both a field and a click source, so it is found once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'correctSteps'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view7f08037c = view;
    // The debouncing listener drops a tap that arrives before it has re-enabled itself after the
    // previous one, so a quick double tap calls correctSteps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.correctSteps();
      }
    });
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view7f0801f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    // The back image gets only a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'submit'");
    view7f0802f8 = view;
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
    PlanWorkMergeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.pullToRefresh = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;

    // Each listener is removed before its reference is dropped, since every anonymous listener
    // holds the activity.
    view7f08037c.setOnClickListener(null);
    view7f08037c = null;
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f080387.setOnClickListener(null);
    view7f080387 = null;
    view7f0802f8.setOnClickListener(null);
    view7f0802f8 = null;
  }
}
