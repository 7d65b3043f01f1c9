/*
 * Binds an incident-type screen's action bar, title, load-state view, UI container and type list
 * into the target's fields. It sets debounced click handlers: the load-state view calls reload()
 * and the back image calls back(). unbind() nulls every field and detaches both handlers, and
 * throws on a second call.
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

public class IncidentTypeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null value signals that the bindings were already released.
   */
  private IncidentTypeActivity target;

  /**
   * Stored only so unbind() can later remove the reload listener from this view.
   */
  private View view7f0801f2;

  private View view7f080198;

  @UiThread
  public IncidentTypeActivity_ViewBinding(IncidentTypeActivity target) {
    // Roots the lookups at the decor view, covering the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncidentTypeActivity_ViewBinding(final IncidentTypeActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    // The lookup description names both the field and the method, so a missing view reports both
    // in its error.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view7f0801f2 = view;
    // Debouncing suppresses rapid double taps, so reload() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    // Binds R.id.list_type, where the area screens bind R.id.list_area.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'mListView'", ListView.class);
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
    IncidentTypeActivity target = this.target;
    // The guard makes unbind() usable once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    // Clearing the listeners releases their captured target reference along with the views.
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
  }
}
