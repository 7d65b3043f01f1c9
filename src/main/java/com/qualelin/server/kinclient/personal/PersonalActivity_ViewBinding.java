/*
 * Connects PersonalActivity's @BindView fields and @OnClick methods to views found under a root
 * view, and undoes that in unbind. The constructor looks up each required view by id, fills the
 * ten fields and gives eight views a click listener that calls the matching activity method. The
 * eight clicked views are kept in fields only so unbind can remove their listeners. unbind also
 * nulls the activity's fields and may run once.
 */
package com.qualelin.server.kinclient.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.zenlavio.ruidan.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  /**
   * Each of these fields holds one clickable view found in the constructor, kept so unbind can
   * clear its listener.
   */
  private View view7f080198;

  private View view7f080124;

  private View view7f08017b;

  private View view7f080117;

  private View view7f080107;

  private View view7f080102;

  private View view7f080170;

  private View view7f08018d;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the quoted text names the field
    // or method in that error.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.iv_headpic = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'iv_headpic'", CircularImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    // The local view variable is reused for each clickable view, and each is copied into its own
    // field before the next lookup.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and re-enables
    // it on the next main-thread pass, so two taps landing together run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_headpic, "method 'changeHeadpic'");
    view7f080124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeadpic();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sex, "method 'changeSex'");
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_email, "method 'changeEmail'");
    view7f080117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_no, "method 'changeCardNo'");
    view7f080107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCardNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_address, "method 'changeAddress'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_remark, "method 'changeRemark'");
    view7f080170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_unsubscribe, "method 'unsubscribe'");
    view7f08018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unsubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second call to unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vActionBar = null;
    target.tvActionTitle = null;
    target.iv_headpic = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_email = null;
    target.tv_phone = null;
    target.tv_card_no = null;
    target.tv_address = null;
    target.tv_remark = null;

    // Removing each listener drops the reference its anonymous class holds to the activity.
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080124.setOnClickListener(null);
    view7f080124 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f080117.setOnClickListener(null);
    view7f080117 = null;
    view7f080107.setOnClickListener(null);
    view7f080107 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080170.setOnClickListener(null);
    view7f080170 = null;
    view7f08018d.setOnClickListener(null);
    view7f08018d = null;
  }
}
