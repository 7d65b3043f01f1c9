/*
 * Connects ChooseSexActivity's toolbar and checkbox fields to views under a root view. It routes
 * clicks on the back image, the male row, the female row and the submit button to back,
 * selectMale, selectFemal and submit. unbind clears these fields and listeners once.
 */
package com.qualelin.server.kinclient.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class ChooseSexActivity_ViewBinding implements Unbinder {
  private ChooseSexActivity target;

  /**
   * Each of these four fields keeps one clicked view so that unbind can detach its listener.
   */
  private View view7f080198;

  private View view7f080138;

  private View view7f080120;

  private View view7f080059;

  @UiThread
  public ChooseSexActivity_ViewBinding(ChooseSexActivity target) {
    // Binds against the window's decor view, so setContentView must run first, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSexActivity_ViewBinding(final ChooseSexActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // Each required lookup throws with the quoted name if the layout lacks that view.
    target.cb_male = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'cb_male'", CheckBox.class);
    target.cb_female = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'cb_female'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The whole male row handles the click, not only the checkbox.
    view = Utils.findRequiredView(source, R.id.id_male, "method 'selectMale'");
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMale();
      }
    });
    // The female row is wired to the method named selectFemal.
    view = Utils.findRequiredView(source, R.id.id_female, "method 'selectFemal'");
    view7f080120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFemal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view7f080059 = view;
    // Debouncing filters rapid repeated taps before submit runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSexActivity target = this.target;
    // Calling unbind again after it has cleared the bindings throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.cb_male = null;
    target.cb_female = null;

    // Listeners are removed before the references are dropped, so no view keeps a path back to the
    // activity.
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
    view7f080120.setOnClickListener(null);
    view7f080120 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
  }
}
