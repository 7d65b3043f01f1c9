/*
 * Connects the annotated fields of IncidentTypeNewActivity to views found by id and wires the
 * loading view and the back image to reload() and back(); unbind() undoes all of it. The
 * one-argument constructor searches the window's decor view, and any required id that is missing
 * makes the lookup fail. The two clicked views are kept in fields so that unbind() can clear their
 * listeners.
 */
package com.qualelin.server.kinclient.repair;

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

public class IncidentTypeNewActivity_ViewBinding implements Unbinder {
  private IncidentTypeNewActivity target;

  private View view2131231128;

  private View view2131231218;

  @UiThread
  public IncidentTypeNewActivity_ViewBinding(IncidentTypeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncidentTypeNewActivity_ViewBinding(final IncidentTypeNewActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the mLoadStateView field and the reload click, so the same view is
    // cast and then given the listener.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131231218 = view;
    // DebouncingOnClickListener drops rapid repeat taps, which keeps reload() and back() from
    // firing twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'mListView'", ListView.class);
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
    IncidentTypeNewActivity target = this.target;
    // A second unbind() throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    // Removing the listeners drops their references to the activity.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
