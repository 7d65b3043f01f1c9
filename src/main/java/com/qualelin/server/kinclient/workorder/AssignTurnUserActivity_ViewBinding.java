/*
 * Connects an AssignTurnUserActivity to its views. The constructor looks up each required view
 * under a root, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's reload, submit and back methods. The three clickable views are also
 * kept here so unbind can detach their listeners later. unbind may run only once after binding; it
 * clears the activity's view fields and listeners so the views no longer reach the activity.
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

public class AssignTurnUserActivity_ViewBinding implements Unbinder {
  private AssignTurnUserActivity target;

  private View view2131230799;

  private View view2131231218;

  private View view2131231128;

  @UiThread
  public AssignTurnUserActivity_ViewBinding(AssignTurnUserActivity target) {
    // Uses the window's decor view as the search root, so every id below must already exist in the
    // activity's content; a missing required id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssignTurnUserActivity_ViewBinding(final AssignTurnUserActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The loading-state view is both a field and a click target. It is looked up once as a plain
    // View, then cast for the field and kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131231218 = view;
    // A tap on the loading-state view calls reload; a second click arriving before the first is
    // dispatched is dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_next, "field 'btnSubmit'", Button.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The back image is only a click target and no activity field receives it, so this stored
    // reference is the only handle unbind has on its listener.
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
    AssignTurnUserActivity target = this.target;
    // Calling unbind a second time fails here, because the first call nulled target, and nothing
    // else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;
    target.btnSubmit = null;

    // Each anonymous listener captures target, so listeners left on the views would keep the
    // activity reachable after its fields were cleared.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
