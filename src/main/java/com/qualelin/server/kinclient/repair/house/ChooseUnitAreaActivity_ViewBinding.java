/*
 * Connects ChooseUnitAreaActivity's annotated fields and click methods to views found by id under
 * a root view, and clears them again on unbind. The single-argument constructor uses the activity
 * window's decor view as that root, and each required lookup fails with the quoted field or method
 * name when its view is missing. Clicks on the load state view call reload and clicks on the back
 * image call back, both through debouncing listeners.
 */
package com.qualelin.server.kinclient.repair.house;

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

public class ChooseUnitAreaActivity_ViewBinding implements Unbinder {
  private ChooseUnitAreaActivity target;

  /**
   * Kept so unbind can detach the reload click listener.
   */
  private View view7f0801f2;

  private View view7f080198;

  @UiThread
  public ChooseUnitAreaActivity_ViewBinding(ChooseUnitAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUnitAreaActivity_ViewBinding(final ChooseUnitAreaActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the mLoadStateView field and the reload click binding.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view7f0801f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_area, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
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
    ChooseUnitAreaActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
  }
}
