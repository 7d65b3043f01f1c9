/*
 * Connects a RepairEvaluateActivity to its layout. The constructor looks up each required view in
 * source and stores it in the activity's fields or in three-element arrays. It also attaches
 * debounced click listeners that forward to the activity's release, back, repairPhotos, delPhotos
 * and submit methods. Every view that gets a listener is also kept in a private field so unbind
 * can detach it later. Binding must run on the UI thread after the layout exists, and unbind may
 * run only once, clearing every field and listener the constructor set.
 */
package com.qualelin.server.kinclient.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class RepairEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and cleared by unbind, which treats a null
   * value as a second call.
   */
  private RepairEvaluateActivity target;

  /**
   * Each of these fields holds one view that received a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131231390;

  private View view2131231128;

  private View view2131231183;

  private View view2131231184;

  private View view2131231185;

  private View view2131231024;

  private View view2131231025;

  private View view2131231026;

  private View view2131230793;

  @UiThread
  public RepairEvaluateActivity_ViewBinding(RepairEvaluateActivity target) {
    // Binds against the window's decor view, so the content view must already be set. Otherwise
    // the required lookups throw instead of returning null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairEvaluateActivity_ViewBinding(final RepairEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu view is both a field and a click target. It is fetched once as a plain View, cast
    // for the field, which throws on a wrong type, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'release'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231390 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches release only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.release();
      }
    });
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.ratingGrade = Utils.findRequiredViewAsType(source, R.id.rating_grade, "field 'ratingGrade'", RatingBar.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // iv_pic1 to iv_pic3 share one handler, and the tapped view p0 is passed on, so repairPhotos
    // receives the slot that was clicked.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
    view2131231183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
    view2131231185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    // The close buttons follow the same pattern as the photos: one shared delPhotos handler, with
    // the tapped view passed through.
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'delPhotos'");
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'delPhotos'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close3, "method 'delPhotos'");
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Index 0, 1 and 2 of ivPhotos, vPhotos and ivCloses refer to the same slot, because each
    // array is built in pic1, pic2, pic3 order. The iv_pic and iv_close views are looked up again
    // here, so each is reachable both through its listener and through these arrays.
    target.ivPhotos = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPhotos'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPhotos'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPhotos'", ImageView.class));
    target.vPhotos = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.id_pic1, "field 'vPhotos'"), 
        Utils.findRequiredView(source, R.id.id_pic2, "field 'vPhotos'"), 
        Utils.findRequiredView(source, R.id.id_pic3, "field 'vPhotos'"));
    target.ivCloses = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'ivCloses'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'ivCloses'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close3, "field 'ivCloses'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairEvaluateActivity target = this.target;
    // Clearing this.target first means any later unbind call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.tvEvaluate = null;
    target.ratingGrade = null;
    target.etDesc = null;
    target.ivPhotos = null;
    target.vPhotos = null;
    target.ivCloses = null;

    // Each listener is removed before its view reference is dropped, since the anonymous listeners
    // hold the activity.
    view2131231390.setOnClickListener(null);
    view2131231390 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
  }
}
