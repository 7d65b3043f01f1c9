/*
 * Fills SearchChatUserActivity's annotated fields from views found under a source view. It routes
 * clicks on the load-state view and the cancel view to reload and cancel through debouncing
 * listeners. unbind clears those fields and detaches both listeners, and it may run only once.
 */
package com.qualelin.server.kinclient.keeper;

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

public class SearchChatUserActivity_ViewBinding implements Unbinder {
  private SearchChatUserActivity target;

  private View view2131231218;

  private View view2131231410;

  @UiThread
  public SearchChatUserActivity_ViewBinding(SearchChatUserActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchChatUserActivity_ViewBinding(final SearchChatUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequired… throws if the view is absent; the quoted text names the field in that error.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The load-state view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    // The view is kept so unbind can detach its listener later.
    view2131231218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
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
    SearchChatUserActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Detaching the listeners drops their references to the activity held by the views.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
  }
}
