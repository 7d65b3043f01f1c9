/*
 * Connects ChooseProjectActivity's views to its fields. It routes clicks on the menu text, the
 * load-state view and the back image to submit, reload and back. Lookups start from the given root
 * view. unbind releases the fields, detaches the three listeners, and can run only once.
 */
package com.qualelin.server.kinclient.auth;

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

public class ChooseProjectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings are already gone.
   */
  private ChooseProjectActivity target;

  /**
   * Click-target views kept so unbind can remove their listeners. The back image has no activity
   * field, so this is its only reference.
   */
  private View view2131231393;

  private View view2131231218;

  private View view2131231128;

  @UiThread
  public ChooseProjectActivity_ViewBinding(ChooseProjectActivity target) {
    // Searches the activity's decor view, so setContentView must run first, as
    // ChooseProjectActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProjectActivity_ViewBinding(final ChooseProjectActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu text is both a bound field and the submit trigger. DebouncingOnClickListener
    // collapses clicks that arrive close together into one call.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'submit'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProjectActivity target = this.target;
    // Calling unbind twice throws rather than clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Listeners are detached before the view references are dropped, so no later click can reach
    // the released activity.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
