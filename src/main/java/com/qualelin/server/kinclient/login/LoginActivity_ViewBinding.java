/*
 * Connects a LoginActivity to its layout. The constructor looks up each id under the given root
 * and assigns 27 view fields directly into the activity. It also sets debounced click listeners
 * that forward 15 views to 15 activity methods; seven of those views are found only for their
 * click. unbind() then nulls every field and listener and marks the binding spent, so it must run
 * once and only after construction.
 */
package com.qualelin.server.kinclient.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a null here is how unbind() detects a second call.
   */
  private LoginActivity target;

  /**
   * One reference per clickable view, kept apart from the activity's fields because unbind()
   * clears those fields first and still needs these views to remove the listeners.
   */
  private View view_img_action_bar_back;

  private View view_tv_change;

  private View view_iv_show_pwd;

  private View view_tv_forget_password;

  private View view_btn_login;

  private View view_btn_get_auth;

  private View view_btn_auth;

  private View view_btn_pwd;

  private View view_tv_change_config;

  private View view_tv_register;

  private View view_tv_privacy_tos;

  private View view_tv_privacy;

  private View view_tv_pwd_login;

  private View view_tv_code_login;

  private View view_btn_get_login_auth;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * the content must already be set, or the required lookups throw.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is captured by every anonymous listener below, which calls back into it on click.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is not under source; the text
    // names both the field and the method, so the message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "field 'ivActionBack' and method 'back'");
    // castView then checks the type and throws on a mismatch instead of leaving a bad cast for
    // later.
    target.ivActionBack = Utils.castView(view, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
    view_img_action_bar_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views without a click hook are found and type-checked in one step.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvAuthTitle = Utils.findRequiredViewAsType(source, R.id.tv_auth_title, "field 'tvAuthTitle'", TextView.class);
    target.etAuthPhone = Utils.findRequiredViewAsType(source, R.id.et_auth_phone, "field 'etAuthPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_auth, "field 'btnGetAuth' and method 'authCode'");
    // Cast to TextView, so the layout may use a Button or any other TextView subclass here.
    target.btnGetAuth = Utils.castView(view, R.id.btn_get_auth, "field 'btnGetAuth'", TextView.class);
    view_btn_get_auth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authCode();
      }
    });
    target.tvPwdTitle = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title, "field 'tvPwdTitle'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.cbRemember = Utils.findRequiredViewAsType(source, R.id.cb_remember, "field 'cbRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd' and method 'showPwd'");
    target.iv_show_pwd = Utils.castView(view, R.id.iv_show_pwd, "field 'iv_show_pwd'", ImageView.class);
    view_iv_show_pwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPwd();
      }
    });
    target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    // Bound as plain View, so any view type in the layout passes without a type check.
    target.vLogin = Utils.findRequiredView(source, R.id.id_login, "field 'vLogin'");
    target.vAuth = Utils.findRequiredView(source, R.id.id_auth, "field 'vAuth'");
    target.vPwd = Utils.findRequiredView(source, R.id.id_pwd, "field 'vPwd'");
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'change'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    view_tv_change = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tv_pwd_login' and method 'pwdLogin'");
    target.tv_pwd_login = Utils.castView(view, R.id.tv_pwd_login, "field 'tv_pwd_login'", TextView.class);
    view_tv_pwd_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pwdLogin();
      }
    });
    // The id is what the lookup uses, and its name differs from the field's; a layout rename must
    // follow the id.
    target.v_pwd_login_line = Utils.findRequiredView(source, R.id.tv_pwd_login_line, "field 'v_pwd_login_line'");
    target.v_login_pwd = Utils.findRequiredView(source, R.id.id_login_pwd, "field 'v_login_pwd'");
    view = Utils.findRequiredView(source, R.id.tv_code_login, "field 'tv_code_login' and method 'codeLogin'");
    target.tv_code_login = Utils.castView(view, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
    view_tv_code_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeLogin();
      }
    });
    target.v_code_login_line = Utils.findRequiredView(source, R.id.tv_code_login_line, "field 'v_code_login_line'");
    target.v_login_code = Utils.findRequiredView(source, R.id.id_login_code, "field 'v_login_code'");
    target.et_login_code = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'et_login_code'", EditText.class);
    target.et_login_phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_login_phone'", EditText.class);
    // This code button calls loginAuthCode(), not authCode(); the two code buttons go to different
    // activity methods.
    view = Utils.findRequiredView(source, R.id.btn_get_login_auth, "field 'btn_get_login_auth' and method 'loginAuthCode'");
    target.btn_get_login_auth = Utils.castView(view, R.id.btn_get_login_auth, "field 'btn_get_login_auth'", TextView.class);
    view_btn_get_login_auth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginAuthCode();
      }
    });
    // Cast to Button, stricter than the TextView casts for the other buttons, so the layout must
    // hold a Button or a subclass here.
    view = Utils.findRequiredView(source, R.id.btn_pwd, "field 'btn_pwd' and method 'setPwd'");
    target.btn_pwd = Utils.castView(view, R.id.btn_pwd, "field 'btn_pwd'", Button.class);
    view_btn_pwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPwd();
      }
    });
    // From here on each view is found only to carry a click; the activity gets no field for it,
    // and this class keeps it solely for unbind().
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPwd'");
    view_tv_forget_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view_btn_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'authPhone'");
    view_btn_auth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_config, "method 'changeConfig'");
    view_tv_change_config = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'toRegister'");
    view_tv_register = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_tos, "method 'tos'");
    view_tv_privacy_tos = view;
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
  }

  /**
   * target is read, checked and cleared first, so a second call throws before changing anything;
   * then the fields are nulled and the listeners removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references; its code reading these fields later gets
    // null.
    target.ivActionBack = null;
    target.etPhone = null;
    target.etPassword = null;
    target.tvAuthTitle = null;
    target.etAuthPhone = null;
    target.etAuthCode = null;
    target.btnGetAuth = null;
    target.tvPwdTitle = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.cbRemember = null;
    target.iv_show_pwd = null;
    target.cb_check = null;
    target.vLogin = null;
    target.vAuth = null;
    target.vPwd = null;
    target.tvChange = null;
    target.tv_pwd_login = null;
    target.v_pwd_login_line = null;
    target.v_login_pwd = null;
    target.tv_code_login = null;
    target.v_code_login_line = null;
    target.v_login_code = null;
    target.et_login_code = null;
    target.et_login_phone = null;
    target.btn_get_login_auth = null;
    target.btn_pwd = null;

    // Clearing each listener breaks the link from the view to the anonymous class that captures
    // the activity, then the stored view is dropped as well.
    view_img_action_bar_back.setOnClickListener(null);
    view_img_action_bar_back = null;
    view_tv_change.setOnClickListener(null);
    view_tv_change = null;
    view_iv_show_pwd.setOnClickListener(null);
    view_iv_show_pwd = null;
    view_tv_forget_password.setOnClickListener(null);
    view_tv_forget_password = null;
    view_btn_login.setOnClickListener(null);
    view_btn_login = null;
    view_btn_get_auth.setOnClickListener(null);
    view_btn_get_auth = null;
    view_btn_auth.setOnClickListener(null);
    view_btn_auth = null;
    view_btn_pwd.setOnClickListener(null);
    view_btn_pwd = null;
    view_tv_change_config.setOnClickListener(null);
    view_tv_change_config = null;
    view_tv_register.setOnClickListener(null);
    view_tv_register = null;
    view_tv_privacy_tos.setOnClickListener(null);
    view_tv_privacy_tos = null;
    view_tv_privacy.setOnClickListener(null);
    view_tv_privacy = null;
    view_tv_pwd_login.setOnClickListener(null);
    view_tv_pwd_login = null;
    view_tv_code_login.setOnClickListener(null);
    view_tv_code_login = null;
    view_btn_get_login_auth.setOnClickListener(null);
    view_btn_get_login_auth = null;
  }
}
