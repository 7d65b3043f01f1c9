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

/**
 * Wires ChangeCardNoActivity's fields and click handlers. unbind() undoes every step.
 */
public class ChangeCardNoActivity_ViewBinding implements Unbinder {
  private ChangeCardNoActivity target;

  private View view7f080198;

  private View view7f080059;

  @UiThread
  public ChangeCardNoActivity_ViewBinding(ChangeCardNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCardNoActivity_ViewBinding(final ChangeCardNoActivity target, View source) {
    this.target = target;

    View view;
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCardNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.et_name = null;

    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
  }
}
