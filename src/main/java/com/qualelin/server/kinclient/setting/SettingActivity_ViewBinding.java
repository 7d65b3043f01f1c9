/*
 * Connects SettingActivity's three view fields and eight click methods to the views of its layout,
 * and disconnects them again. The constructor looks up each view by id under source and assigns
 * the fields. It then gives each clickable view a debouncing listener that calls the matching
 * activity method. unbind undoes all of this once, clearing target first so that a repeated call
 * fails.
 */
package com.qualelin.server.kinclient.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private SettingActivity target;

  private View viewBack;
  private View viewClearCache;
  private View viewFeedback;
  private View viewTos;
  private View viewPrivacy;
  private View viewCheckVersion;
  private View viewLogout;
  private View viewChangePwd;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.cb_push = Utils.findRequiredViewAsType(source, R.id.cb_push, "field 'cb_push'", CheckBox.class);
    viewBack = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    // DebouncingOnClickListener drops rapid repeat taps before the activity's own ResubmitUtil
    // check, giving two layers of protection.
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    viewClearCache = Utils.findRequiredView(source, R.id.id_clear_cache, "method 'clear'");
    viewClearCache.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    viewFeedback = Utils.findRequiredView(source, R.id.id_feedback, "method 'feedback'");
    viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    viewTos = Utils.findRequiredView(source, R.id.id_tos, "method 'tos'");
    viewTos.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tos();
      }
    });
    viewPrivacy = Utils.findRequiredView(source, R.id.id_privacy, "method 'privacy'");
    viewPrivacy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    viewCheckVersion = Utils.findRequiredView(source, R.id.id_checkVersion, "method 'versionUpdate'");
    viewCheckVersion.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionUpdate();
      }
    });
    viewLogout = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    viewLogout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    viewChangePwd = Utils.findRequiredView(source, R.id.btn_change_pwd, "method 'changePwd'");
    viewChangePwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws instead of clearing an already-cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvVersionName = null;
    target.cb_push = null;

    // Listeners are removed so the views no longer hold references back into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewTos.setOnClickListener(null);
    viewTos = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewCheckVersion.setOnClickListener(null);
    viewCheckVersion = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
  }
}
