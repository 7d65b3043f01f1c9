/*
 * Binds ChooseCompanyActivity's views and click handlers from a root view, and later undoes that
 * binding. The constructor looks up each required view by id and stores it in the activity's
 * fields. It wraps the reload, back and cancel calls in DebouncingOnClickListener instances.
 * unbind may run once after that and clears both the activity fields and the listeners.
 */
package com.qualelin.server.kinclient.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

public class ChooseCompanyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ChooseCompanyActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can detach them. The back and cancel
   * views have no activity field, so these are their only references.
   */
  private View view2131231218;

  private View view2131231128;

  private View view2131231410;

  @UiThread
  public ChooseCompanyActivity_ViewBinding(ChooseCompanyActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCompanyActivity_ViewBinding(final ChooseCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The loading-status view is both a field and a click target. If the id is missing, the lookup
    // fails with this description naming the field and the method.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131231218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view2131231410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCompanyActivity target = this.target;
    // Calling unbind a second time throws instead of touching references that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Listeners are removed before the view references are dropped, so the views can no longer
    // call into the released activity.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
  }
}
