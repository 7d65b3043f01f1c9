/*
 * Wires GuideActivity's register and login buttons to its register() and login() methods by id.
 * Each button is kept so that unbind can remove its listener later. No view fields are filled, so
 * unbind only clears the target and the two listeners.
 */
package com.qualelin.server.kinclient.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view7f080052;

  private View view7f08004a;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The decor view is the lookup root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the bound method in the error raised if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view7f08004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a repeated unbind, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching both listeners drops the references to the activity that they capture.
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
    view7f08004a.setOnClickListener(null);
    view7f08004a = null;
  }
}
