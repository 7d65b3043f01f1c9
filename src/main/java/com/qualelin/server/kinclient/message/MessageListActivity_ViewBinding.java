/*
 * Connects MessageListActivity's annotated fields and click methods to its layout. The constructor
 * finds each view by id under the decor view and assigns it to the activity's fields. It then
 * attaches debounced listeners that call repairList for the menu text, reload for the load-state
 * view and back for the back image. unbind clears those fields and the three listeners, and it may
 * be called only once.
 */
package com.qualelin.server.kinclient.message;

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

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View actionMenuView;
  private View loadingStatusView;
  private View backView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // The decor view is the search root, so the layout must already be set through setContentView
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted field description when an id is missing, so the
    // layout must contain every id used here.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    View view;
    // The menu text is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'repairList'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    // Stored only so unbind can remove the listener.
    actionMenuView = view;
    // The debouncing listener suppresses taps that follow one another closely, on top of the
    // ResubmitUtil check inside repairList.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairList();
      }
    });
    // Tapping the load-state view calls reload, which ignores taps while a load is already
    // showing.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    loadingStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
    // The back image is bound only for its click and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    backView = view;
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
    MessageListActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind must not be called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;

    // Removing each listener drops its reference to the activity, which lets the activity be
    // released.
    actionMenuView.setOnClickListener(null);
    actionMenuView = null;
    loadingStatusView.setOnClickListener(null);
    loadingStatusView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
