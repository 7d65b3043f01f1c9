package com.qualelin.server.kinclient.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

/**
 * Connects ScanRepairActivity's fields and click handlers to its views. Back sits on the shared
 * action bar's img_action_bar_back and reload on the loading view, as on the other repair screens.
 */
public class ScanRepairActivity_ViewBinding implements Unbinder {
  private ScanRepairActivity target;

  private View viewBack;

  private View viewReload;

  private View viewType;

  private View viewTime;

  private View[] viewPics = new View[3];

  private View[] viewCloses = new View[3];

  private View viewSubmit;

  @UiThread
  public ScanRepairActivity_ViewBinding(ScanRepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanRepairActivity_ViewBinding(final ScanRepairActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_code_tag = Utils.findRequiredViewAsType(source, R.id.tv_code_tag, "field 'tv_code_tag'", TextView.class);
    target.tv_name_tag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'tv_name_tag'", TextView.class);
    target.tv_addr_tag = Utils.findRequiredViewAsType(source, R.id.tv_addr_tag, "field 'tv_addr_tag'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvTime'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_0, "method 'repairType'");
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairType();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'serviceTime'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceTime();
      }
    });
    // The three photo slots and the three close icons each share one handler, which tells the
    // slots apart by the clicked view's id.
    int[] picIds = {R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3};
    int[] closeIds = {R.id.iv_close1, R.id.iv_close2, R.id.iv_close3};
    for (int i = 0; i < 3; i++) {
      view = Utils.findRequiredView(source, picIds[i], "method 'repairPhotos'");
      viewPics[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.repairPhotos(p0);
        }
      });
      view = Utils.findRequiredView(source, closeIds[i], "method 'delPhotos'");
      viewCloses[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delPhotos(p0);
        }
      });
    }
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
    ScanRepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.vActionBar = null;
    target.tvTitle = null;
    target.tv_code = null;
    target.tv_name = null;
    target.tv_addr = null;
    target.tv_code_tag = null;
    target.tv_name_tag = null;
    target.tv_addr_tag = null;
    target.tvType = null;
    target.tvTime = null;
    target.etDesc = null;
    target.btn_submit = null;
    target.ivPhotos = null;
    target.vPhotos = null;
    target.ivCloses = null;

    View[] views = {viewReload, viewSubmit, viewBack, viewType, viewTime,
        viewPics[0], viewPics[1], viewPics[2], viewCloses[0], viewCloses[1], viewCloses[2]};
    for (View v : views) {
      v.setOnClickListener(null);
    }
    viewReload = null;
    viewSubmit = null;
    viewBack = null;
    viewType = null;
    viewTime = null;
    viewPics = null;
    viewCloses = null;
  }
}
