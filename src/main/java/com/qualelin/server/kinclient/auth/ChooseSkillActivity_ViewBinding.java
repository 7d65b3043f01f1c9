/*
 * Wires ChooseSkillActivity's action bar, status view, list and container from a root view. Clicks
 * on the menu text, the status view and the back image go to submit, reload and back. Each lookup
 * requires its id to exist in the layout. unbind clears the six fields and the three listeners,
 * and may be called only once.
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

public class ChooseSkillActivity_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind; that null is what the already-cleared check tests.
   */
  private ChooseSkillActivity target;

  /**
   * Views with listeners, kept so unbind can detach them. The back image is held only here.
   */
  private View view2131231393;

  private View view2131231218;

  private View view2131231128;

  @UiThread
  public ChooseSkillActivity_ViewBinding(ChooseSkillActivity target) {
    // The decor view is the lookup root, which requires the content view to be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSkillActivity_ViewBinding(final ChooseSkillActivity target, View source) {
    this.target = target;

    View view;
    // A failing lookup reports the quoted field name, so a layout missing this id fails at bind
    // time rather than on first use.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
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
    // Only the field is bound for the list. Its item clicks are registered by the activity itself
    // in initView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_list, "field 'mListView'", ListView.class);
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
    ChooseSkillActivity target = this.target;
    // A second call throws, so a double release cannot pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mListView = null;

    // Listeners are removed before the references, breaking the link from these views back to the
    // activity.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
