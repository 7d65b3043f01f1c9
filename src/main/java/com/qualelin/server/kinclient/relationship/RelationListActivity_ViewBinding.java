/*
 * Binds RelationListActivity's action bar, title, load-state view, content container and
 * pull-to-refresh list from a root view into the activity's fields. It routes debounced clicks on
 * the load-state view to reload and clicks on the back button to back. The two clicked views are
 * kept here so unbind can detach their listeners. unbind also nulls the five fields and throws if
 * called a second time.
 */
package com.qualelin.server.kinclient.relationship;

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

public class RelationListActivity_ViewBinding implements Unbinder {
  private RelationListActivity target;

  private View view2131296345;

  private View view2131296571;

  @UiThread
  public RelationListActivity_ViewBinding(RelationListActivity target) {
    // Uses the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelationListActivity_ViewBinding(final RelationListActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // Looked up once and used both as the LoadStateView field and as the reload click target; the
    // cast fails if the layout holds another class.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131296571 = view;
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
    RelationListActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Detaches listeners that capture the activity, so these views no longer reference it.
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
  }
}
