/*
 * Connects ChangeRemarkActivity's annotated fields to the views found under a root view and sends
 * clicks on the back image and the submit button to back() and submit(). unbind undoes this
 * exactly once.
 */
package com.qualelin.server.kinclient.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class ChangeRemarkActivity_ViewBinding implements Unbinder {
  private ChangeRemarkActivity target;

  /**
   * These keep the clickable views so that unbind can remove their listeners later.
   */
  private View view7f080198;

  private View view7f080059;

  @UiThread
  public ChangeRemarkActivity_ViewBinding(ChangeRemarkActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; onCreate
    // calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeRemarkActivity_ViewBinding(final ChangeRemarkActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes this throw, and the quoted field name appears in the
    // message.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
    // The debouncing listener filters rapid repeated clicks before it calls the activity method.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeRemarkActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.et_name = null;

    // Removing the listener first stops the view from keeping the activity reachable through the
    // anonymous listener.
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
  }
}
