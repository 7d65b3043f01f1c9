/*
 * Wires ComplaintActivity's bound fields and click handlers to views in its layout, and undoes
 * that again. The constructor finds each required view by id, assigns it to the activity's field
 * and attaches a DebouncingOnClickListener that calls the matching activity method. Each clickable
 * view is also kept in a field of its own so unbind can later detach its listener. unbind may be
 * called once only.
 */
package com.qualelin.server.kinclient.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class ComplaintActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ComplaintActivity target;

  private View viewActionBarMenu;

  private View viewActionBarBack;

  private View viewIdType;

  private View viewIdAddr;

  private View viewPic1;

  private View viewPic2;

  private View viewPic3;

  private View viewSubmit;

  @UiThread
  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent, findRequiredView raises an error whose message uses this description
    // to name the field or method.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    // The menu view is both a field and a click target, so it is looked up once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvMenu' and method 'repairList'");
    target.tvMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvMenu'", TextView.class);
    viewActionBarMenu = view;
    // The debouncing listener filters rapid clicks on top of the activity's own ResubmitUtil
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairList();
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvType'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewActionBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type, "method 'repairType'");
    viewIdType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairType();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_addr, "method 'repairAddr'");
    viewIdAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairAddr();
      }
    });
    // All three photo views call repairPhotos and pass the clicked view, whose id the activity
    // maps to a slot.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
    viewPic1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
    viewPic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
    viewPic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The array is filled in the order pic1, pic2, pic3, matching slots 0 to 2 of mIndex, mBitmap
    // and mImgId.
    target.ivPhotos = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPhotos'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintActivity target = this.target;
    // A second unbind fails here instead of detaching listeners from already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer refers to the views after unbinding.
    target.vActionBar = null;
    target.tvTitle = null;
    target.tvMenu = null;
    target.tvType = null;
    target.tvAddr = null;
    target.etDesc = null;
    target.ivPhotos = null;

    // Removes each listener so the views stop referring to the target through the anonymous
    // listener classes.
    viewActionBarMenu.setOnClickListener(null);
    viewActionBarMenu = null;
    viewActionBarBack.setOnClickListener(null);
    viewActionBarBack = null;
    viewIdType.setOnClickListener(null);
    viewIdType = null;
    viewIdAddr.setOnClickListener(null);
    viewIdAddr = null;
    viewPic1.setOnClickListener(null);
    viewPic1 = null;
    viewPic2.setOnClickListener(null);
    viewPic2 = null;
    viewPic3.setOnClickListener(null);
    viewPic3 = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
