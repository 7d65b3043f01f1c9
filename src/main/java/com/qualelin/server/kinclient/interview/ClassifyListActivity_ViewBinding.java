/*
 * Connects ClassifyListActivity to its layout. The constructor finds each view by id and stores it
 * in the activity's fields. It also wires the menu, loading status and back views to submit,
 * reload and back through debouncing listeners. unbind reverses every step and may run only once.
 */
package com.qualelin.server.kinclient.interview;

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

public class ClassifyListActivity_ViewBinding implements Unbinder {
  private ClassifyListActivity target;

  /**
   * Holds the menu view so unbind can remove its click listener.
   */
  private View view2131231393;

  /**
   * Holds the loading status view so unbind can remove its click listener.
   */
  private View view2131231218;

  /**
   * Holds the back image so unbind can remove its click listener.
   */
  private View view2131231128;

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target) {
    // Looks up views in the window's decor view, so the content view must already be set; onCreate
    // binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyListActivity_ViewBinding(final ClassifyListActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // One lookup fills the tvActionMenu field and also receives the submit listener. The quoted
    // text names both in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'submit'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231393 = view;
    // The debouncing listener drops a click that arrives right after another, in addition to the
    // ResubmitUtil check inside submit.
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
    // The back image has no field in the activity, so only its listener is attached.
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
    ClassifyListActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Detaching the listeners drops the inner classes' references to the activity, so the views no
    // longer keep it reachable.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
