/*
 * Connects LoginCrmActivity's back image and its phone and password fields to the layout views
 * with those ids. It routes clicks on the back image, the show-password icon and the login button
 * to back(), showPwd() and login(). The two-argument constructor looks every view up under the
 * given root, and the one-argument form uses the activity window's decor view as that root.
 * unbind() undoes the work by clearing the activity fields and detaching the three listeners, and
 * it may run only once.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class LoginCrmActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind(), which is how a second unbind() call is
   * detected.
   */
  private LoginCrmActivity target;

  /**
   * Kept only so unbind() can detach the click listener set on this view.
   */
  private View backView;

  private View showPwdView;

  private View loginView;

  @UiThread
  public LoginCrmActivity_ViewBinding(LoginCrmActivity target) {
    // Uses the whole window's decor view as the search root, so the ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCrmActivity_ViewBinding(final LoginCrmActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the failure message when no view with this id exists;
    // findRequiredView fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "field 'ivActionBack' and method 'back'");
    target.ivActionBack = Utils.castView(view, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks, so back() is not run twice by a
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "method 'showPwd'");
    showPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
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
    LoginCrmActivity target = this.target;
    // A second unbind() throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionBack = null;
    target.etPhone = null;
    target.etPassword = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
