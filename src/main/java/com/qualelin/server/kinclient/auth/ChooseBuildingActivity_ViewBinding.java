/*
 * Binds a ChooseBuildingActivity's fields and click handlers to widgets in a view tree, and undoes
 * that binding later. The constructor looks up each required view by resource id and assigns it to
 * the activity's fields. It attaches debouncing click listeners that call submit, reload and back
 * on the activity. The three clicked views are kept in fields so that unbind can detach their
 * listeners. unbind clears the activity's fields and the listeners, and it succeeds only once per
 * binding.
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

public class ChooseBuildingActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null by unbind, which is how a
   * second unbind is detected.
   */
  private ChooseBuildingActivity target;

  /**
   * Holds the menu view that carries the submit listener, so unbind can remove that listener.
   */
  private View view2131231393;

  private View view2131231218;

  private View view2131231128;

  @UiThread
  public ChooseBuildingActivity_ViewBinding(ChooseBuildingActivity target) {
    // The one-argument form searches from the activity window's decor view, so every view in the
    // content hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBuildingActivity_ViewBinding(final ChooseBuildingActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu is both a field and a click target, so it is found once as a plain View, then cast
    // to TextView for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'submit'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231393 = view;
    // The debouncing listener lets butterknife filter rapid repeated clicks before submit runs.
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
    // The back image has no field on the activity; it is looked up only to attach the back
    // handler, and kept only so unbind can remove it.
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
    ChooseBuildingActivity target = this.target;
    // Because target is nulled just below, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Each anonymous listener refers to the activity, so clearing them stops the views from
    // keeping it reachable.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
