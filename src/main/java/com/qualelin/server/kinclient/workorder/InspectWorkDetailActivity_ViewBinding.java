/*
 * Binds the views and click handlers of InspectWorkDetailActivity. The constructor finds each
 * required view under a root view, stores five of them in the activity's fields, and attaches
 * debounced click listeners that call reload, back, submit, hold and skip on the activity. The
 * five clicked views are kept in this object so that unbind can detach their listeners, clear the
 * activity's fields and drop the target, and a second unbind throws.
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

public class InspectWorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private InspectWorkDetailActivity target;

  /**
   * Keeps the load-state view that calls reload, so unbind can remove its listener; the other view
   * fields below do the same for back, submit, hold and skip.
   */
  private View view7f0801f2;

  private View view7f080198;

  private View view7f080059;

  private View view7f080048;

  private View view7f080057;

  @UiThread
  public InspectWorkDetailActivity_ViewBinding(InspectWorkDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectWorkDetailActivity_ViewBinding(final InspectWorkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // findRequiredView throws if the id is absent; the quoted description names the field and
    // method and goes into that error message.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view7f0801f2 = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls reload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    target.v_action = Utils.findRequiredView(source, R.id.id_action, "field 'v_action'");
    // The back image is bound only for its click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hold, "method 'hold'");
    view7f080048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hold();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'skip'");
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectWorkDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;
    target.v_action = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // activity once it is unbound.
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080048.setOnClickListener(null);
    view7f080048 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
  }
}
