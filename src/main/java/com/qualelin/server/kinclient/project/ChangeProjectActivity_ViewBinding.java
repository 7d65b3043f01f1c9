/*
 * Connects ChangeProjectActivity's annotated fields and click methods to the views in its layout,
 * and undoes that connection. The one-argument constructor searches the window's decor view. The
 * two-argument one finds each required view by id, assigns it to the target's field and attaches
 * debounced click listeners that call reload and back. unbind clears the fields and listeners and
 * may run only once.
 */
package com.qualelin.server.kinclient.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class ChangeProjectActivity_ViewBinding implements Unbinder {
  private ChangeProjectActivity target;

  private View viewLoadingStatus;

  private View viewBack;

  @UiThread
  public ChangeProjectActivity_ViewBinding(ChangeProjectActivity target) {
    // Searching the decor view only finds the layout's views if setContentView has already run, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeProjectActivity_ViewBinding(final ChangeProjectActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The loading-status view is both a field and a click target, so it is looked up once and kept
    // in viewLoadingStatus so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    viewLoadingStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'mListView'", ListView.class);
    // The back image is not assigned to any field; it is kept only so unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangeProjectActivity target = this.target;
    // Nulling target after this check makes a second unbind throw instead of clearing fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    // Removing the listeners drops the callbacks' references to the activity, which they reach
    // through reload and back.
    viewLoadingStatus.setOnClickListener(null);
    viewLoadingStatus = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
