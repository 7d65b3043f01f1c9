/*
 * Connects MineFragment's layout to its fields and click handlers. The constructor finds each view
 * by id, stores the display views in the fragment's fields, and gives each clickable view a
 * debounced listener that calls the matching fragment method. Clickable views are also kept in
 * this object's own fields, because unbind needs them to remove those listeners. unbind nulls the
 * fragment's fields and detaches every listener, and it may run only once per binding.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.ratingbar.RatingBar;
import com.zenlavio.ruidan.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value afterwards marks the binding as released.
   */
  private MineFragment target;

  /**
   * This field and the view_ fields below hold clickable views so unbind can detach their
   * listeners; of these, only id_interview and id_csi also go into fragment fields.
   */
  private View view_tv_settings;

  private View view_id_headpic;

  private View view_id_edit;

  private View view_id_sex;

  private View view_id_email;

  private View view_id_select_project;

  private View view_id_qstar;

  private View view_id_training_check;

  private View view_id_auth;

  private View view_id_guanxiren;

  private View view_id_scan_repair;

  private View view_id_settings;

  private View view_id_interview;

  private View view_id_csi;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for every clickable view, and each view is saved into its view_ field before the
    // local is reassigned.
    View view;
    target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'ivHeadPic'", CircularImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tv_project'", TextView.class);
    target.tvCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'tvCompleteNum'", TextView.class);
    target.tvAcceptNum = Utils.findRequiredViewAsType(source, R.id.tv_accept_num, "field 'tvAcceptNum'", TextView.class);
    target.rating_grade = Utils.findRequiredViewAsType(source, R.id.rating_grade, "field 'rating_grade'", RatingBar.class);
    // This view is both a fragment field and a click target, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.id_interview, "field 'v_interview' and method 'interview'");
    target.v_interview = view;
    view_id_interview = view;
    // The debouncing listener shares one enabled flag with all other such listeners, so a second
    // tap on any bound view is dropped until that flag is reset on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interview();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_csi, "field 'v_csi' and method 'csi'");
    target.v_csi = view;
    view_id_csi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.csi();
      }
    });
    // These two are bound as fields only and get no click handler.
    target.v_project = Utils.findRequiredView(source, R.id.id_project, "field 'v_project'");
    target.vWoCount = Utils.findRequiredView(source, R.id.id_wo_count, "field 'vWoCount'");
    // tv_settings calls setting() while id_settings further down calls settings(); they are
    // separate methods on separate views.
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'setting'");
    view_tv_settings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // From here on the views are click targets only, and the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.id_headpic, "method 'changeHeadpic'");
    view_id_headpic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeadpic();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_edit, "method 'edit'");
    view_id_edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sex, "method 'changeSex'");
    view_id_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_email, "method 'changeEmail'");
    view_id_email = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_select_project, "method 'changeProject'");
    view_id_select_project = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProject();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_qstar, "method 'sojump'");
    view_id_qstar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sojump();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_training_check, "method 'trainingCheck'");
    view_id_training_check = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trainingCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_auth, "method 'auth'");
    view_id_auth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auth();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_guanxiren, "method 'workRelation'");
    view_id_guanxiren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workRelation();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_scan_repair, "method 'scanRepair'");
    view_id_scan_repair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanRepair();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_settings, "method 'settings'");
    view_id_settings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be nulled before anything else; a second unbind then
    // finds null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the fragment outlive its view hierarchy without holding on to
    // it.
    target.ivHeadPic = null;
    target.tvUsername = null;
    target.tvPhone = null;
    target.tv_sex = null;
    target.tv_email = null;
    target.tv_company = null;
    target.tv_status = null;
    target.tv_project = null;
    target.tvCompleteNum = null;
    target.tvAcceptNum = null;
    target.rating_grade = null;
    target.v_interview = null;
    target.v_csi = null;
    target.v_project = null;
    target.vWoCount = null;

    // Each listener captures target, so removing it cuts the link from the view back to the
    // fragment.
    view_tv_settings.setOnClickListener(null);
    view_tv_settings = null;
    view_id_headpic.setOnClickListener(null);
    view_id_headpic = null;
    view_id_edit.setOnClickListener(null);
    view_id_edit = null;
    view_id_sex.setOnClickListener(null);
    view_id_sex = null;
    view_id_email.setOnClickListener(null);
    view_id_email = null;
    view_id_select_project.setOnClickListener(null);
    view_id_select_project = null;
    view_id_qstar.setOnClickListener(null);
    view_id_qstar = null;
    view_id_training_check.setOnClickListener(null);
    view_id_training_check = null;
    view_id_auth.setOnClickListener(null);
    view_id_auth = null;
    view_id_guanxiren.setOnClickListener(null);
    view_id_guanxiren = null;
    view_id_scan_repair.setOnClickListener(null);
    view_id_scan_repair = null;
    view_id_settings.setOnClickListener(null);
    view_id_settings = null;
    // interview and csi were bound first but are detached last; the order here has no effect.
    view_id_interview.setOnClickListener(null);
    view_id_interview = null;
    view_id_csi.setOnClickListener(null);
    view_id_csi = null;
  }
}
