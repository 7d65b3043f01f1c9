/*
 * Binds a ChooseBusinessActivity's fields and click handlers to widgets in a view tree, and undoes
 * that binding later. The constructor finds each required view by resource id, fills the
 * activity's fields, and wires debouncing click listeners to submit, reload and back. The three
 * clicked views are kept in fields so unbind can detach their listeners. unbind clears every bound
 * field and listener and can succeed only once.
 */
package com.qualelin.server.kinclient.auth;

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

public class ChooseBusinessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and rejected.
   */
  private ChooseBusinessActivity target;

  private View view2131231393;

  private View view2131231218;

  private View view2131231128;

  @UiThread
  public ChooseBusinessActivity_ViewBinding(ChooseBusinessActivity target) {
    // Searches from the activity window's decor view, so any view in the content hierarchy can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBusinessActivity_ViewBinding(final ChooseBusinessActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails at bind time instead of leaving the
    // field null.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu is found once as a View, cast to TextView for the field, and kept in view2131231393
    // for the submit listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'submit'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231393 = view;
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
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_list, "field 'mListView'", ListView.class);
    // The back image is bound only for its click handler; the activity has no field for it.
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
    ChooseBusinessActivity target = this.target;
    // target is nulled just below, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    // The listeners refer to the activity, so they are removed along with the field references.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
