/*
 * Wires RegisterActivity to its layout. The constructor finds each required view in the source
 * tree, stores the input views on the activity's fields, and attaches debounced click listeners
 * that forward to the activity's handlers: authCode, back, authPhone, tos, privacy and setPwd. The
 * clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * Binding must happen after the activity's layout is in place. unbind may run only once, and
 * afterwards the activity's view fields are null.
 */
package com.qualelin.server.kinclient.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners, since the activity
   * has no field for most of them.
   */
  private View view_iv_back;

  private View view_btn_get_auth;

  private View view_btn_next;

  private View view_tv_tos;

  private View view_tv_privacy;

  private View view_btn_update_password;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method that needed the id, and Utils puts it in
    // the error raised when the view is missing or has another type.
    target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_auth_phone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    // btn_get_auth is both a field and a click target, so it is looked up as a plain view, cast
    // for the field, and the uncast view is kept for the listener.
    view = Utils.findRequiredView(source, R.id.btn_get_auth, "field 'btnGetAuth' and method 'authCode'");
    target.btnGetAuth = Utils.castView(view, R.id.btn_get_auth, "field 'btnGetAuth'", TextView.class);
    view_btn_get_auth = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap does not run authCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authCode();
      }
    });
    // vAuth and vPwd are bound without listeners and serve the activity as plain views.
    target.vAuth = Utils.findRequiredView(source, R.id.id_auth, "field 'vAuth'");
    target.vPwd = Utils.findRequiredView(source, R.id.id_pwd, "field 'vPwd'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'authPhone'");
    view_btn_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tos, "method 'tos'");
    view_tv_tos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tos();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'privacy'");
    view_tv_privacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_password, "method 'setPwd'");
    view_btn_update_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind stops here, before it can touch the listener fields that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it holding views from the released layout.
    target.cb_check = null;
    target.tvActionTitle = null;
    target.etPhone = null;
    target.etAuthCode = null;
    target.etPassword = null;
    target.etConfirmPwd = null;
    target.btnGetAuth = null;
    target.vAuth = null;
    target.vPwd = null;

    // Removing each listener drops the anonymous listener, which captured target, before the view
    // reference itself is released.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_btn_get_auth.setOnClickListener(null);
    view_btn_get_auth = null;
    view_btn_next.setOnClickListener(null);
    view_btn_next = null;
    view_tv_tos.setOnClickListener(null);
    view_tv_tos = null;
    view_tv_privacy.setOnClickListener(null);
    view_tv_privacy = null;
    view_btn_update_password.setOnClickListener(null);
    view_btn_update_password = null;
  }
}
