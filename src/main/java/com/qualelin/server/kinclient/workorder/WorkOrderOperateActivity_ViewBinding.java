/*
 * Binds WorkOrderOperateActivity's views and click handlers to its layout, and releases them
 * again. The constructor looks up each required view under source and writes the field-bound ones
 * straight into the activity. It also attaches debounced click listeners that forward to the
 * activity's methods, and keeps the nine clickable views in this object's fields. unbind() may run
 * only once: it nulls every activity field this binding set, then removes each stored listener and
 * drops the view reference.
 */
package com.qualelin.server.kinclient.workorder;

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

public class WorkOrderOperateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind(); a null value here is how a second unbind() call is detected.
   */
  private WorkOrderOperateActivity target;

  private View imgActionBarBackView;

  private View ivPic1View;

  private View ivPic2View;

  private View ivPic3View;

  private View ivClose1View;

  private View ivClose2View;

  private View ivClose3View;

  private View idExpressCompanyView;

  private View btnSubmitView;

  /**
   * Uses the window's decor view as the lookup root, so each id below may sit anywhere in the
   * activity's window.
   */
  @UiThread
  public WorkOrderOperateActivity_ViewBinding(WorkOrderOperateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderOperateActivity_ViewBinding(final WorkOrderOperateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent, and the AsType variant also checks the view's
    // class. A layout lacking any of these ids therefore fails here at bind time rather than later
    // with a null field.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.v_express = Utils.findRequiredView(source, R.id.id_express, "field 'v_express'");
    target.tv_express_company = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tv_express_company'", TextView.class);
    target.v_express_number = Utils.findRequiredView(source, R.id.id_express_number, "field 'v_express_number'");
    target.et_express_number = Utils.findRequiredViewAsType(source, R.id.et_express_number, "field 'et_express_number'", EditText.class);
    // The description string is used only in the exception message, to name the field or method
    // that could not be bound.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    imgActionBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The three photo slots share one handler, and the clicked view is passed through as p0 so
    // repairPhotos receives the slot that was tapped.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
    ivPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
    ivPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
    ivPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    // Same pattern for the three close icons: delPhotos receives the tapped icon.
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'delPhotos'");
    ivClose1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'delPhotos'");
    ivClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close3, "method 'delPhotos'");
    ivClose3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    // A tap on the express company row calls expressCompany() with no view argument.
    view = Utils.findRequiredView(source, R.id.id_express_company, "method 'expressCompany'");
    idExpressCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Argument order sets the array index, so ivPhotos[0] is iv_pic1, and ivCloses and vPhotos
    // line up by the same index. Required lookups throw instead of returning null, so the null
    // filter leaves all three entries. These are the same view objects already wired to
    // repairPhotos and delPhotos above.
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
    WorkOrderOperateActivity target = this.target;
    // A second call throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.etDesc = null;
    target.v_express = null;
    target.tv_express_company = null;
    target.v_express_number = null;
    target.et_express_number = null;
    target.ivPhotos = null;
    target.vPhotos = null;
    target.ivCloses = null;

    // Removing the listeners stops the views from holding the anonymous listener objects, which
    // capture the activity.
    imgActionBarBackView.setOnClickListener(null);
    imgActionBarBackView = null;
    ivPic1View.setOnClickListener(null);
    ivPic1View = null;
    ivPic2View.setOnClickListener(null);
    ivPic2View = null;
    ivPic3View.setOnClickListener(null);
    ivPic3View = null;
    ivClose1View.setOnClickListener(null);
    ivClose1View = null;
    ivClose2View.setOnClickListener(null);
    ivClose2View = null;
    ivClose3View.setOnClickListener(null);
    ivClose3View = null;
    idExpressCompanyView.setOnClickListener(null);
    idExpressCompanyView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
