/*
 * Connects RepairFragment's form layout to its fields and click handlers. The constructor finds
 * each view by id, fills the fragment's fields, and gives each clickable view a debounced listener
 * that calls the matching fragment method. The three photo slots share one handler for picking and
 * one for deleting, and they are also collected into ordered arrays on the fragment. unbind clears
 * every fragment field and detaches every listener, and it may run only once.
 */
package com.qualelin.server.kinclient.home.fragment;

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

public class RepairFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first by unbind, so a second unbind throws.
   */
  private RepairFragment target;

  /**
   * The view_ fields keep clickable views only so unbind can remove their listeners.
   */
  private View view_tv_action_bar_menu;

  private View view_fl_repair_type;

  private View view_fl_service_time;

  private View view_fl_repair_addr;

  private View view_iv_pic1;

  private View view_iv_pic2;

  private View view_iv_pic3;

  private View view_iv_close1;

  private View view_iv_close2;

  private View view_iv_close3;

  private View view_btn_submit;

  @UiThread
  public RepairFragment_ViewBinding(final RepairFragment target, View source) {
    this.target = target;

    View view;
    target.ivActionBack = Utils.findRequiredViewAsType(source, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The menu view is both a field and a click target: findRequiredView fetches it once, and
    // castView checks that it is a TextView and names the field if it is not.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'repairList'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view_tv_action_bar_menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairList();
      }
    });
    target.etRepairMan = Utils.findRequiredViewAsType(source, R.id.et_repair_man, "field 'etRepairMan'", EditText.class);
    target.etRepairPhone = Utils.findRequiredViewAsType(source, R.id.et_repair_phone, "field 'etRepairPhone'", EditText.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvTime'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.cbValet = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbValet'", CheckBox.class);
    // The submit button follows the same pattern and is cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view_btn_submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_repair_type, "method 'repairType'");
    view_fl_repair_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairType();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_service_time, "method 'serviceTime'");
    view_fl_service_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_repair_addr, "method 'repairAddr'");
    view_fl_repair_addr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairAddr();
      }
    });
    // All three photo views call repairPhotos with the clicked view, so one method serves every
    // slot; tapping iv_pic2 hands over the same view stored at ivPhotos[1] below.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
    view_iv_pic1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
    view_iv_pic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
    view_iv_pic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    // The close icons work the same way through delPhotos, with iv_close1 to iv_close3 matching
    // ivCloses[0] to ivCloses[2].
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'delPhotos'");
    view_iv_close1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'delPhotos'");
    view_iv_close2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close3, "method 'delPhotos'");
    view_iv_close3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    // The photo views are looked up a second time for the array; each required lookup either
    // returns a view or throws, so the null filtering keeps all three in id order.
    target.ivPhotos = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPhotos'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPhotos'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPhotos'", ImageView.class));
    target.ivCloses = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'ivCloses'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'ivCloses'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close3, "field 'ivCloses'", ImageView.class));
    // id_pic1 to id_pic3 are bound as fields only, with no click handler.
    target.vPhotos = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.id_pic1, "field 'vPhotos'"), 
        Utils.findRequiredView(source, R.id.id_pic2, "field 'vPhotos'"), 
        Utils.findRequiredView(source, R.id.id_pic3, "field 'vPhotos'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the rest; a repeat call then sees null
    // and throws.
    RepairFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionBack = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.etRepairMan = null;
    target.etRepairPhone = null;
    target.tvAddr = null;
    target.tvType = null;
    target.tvTime = null;
    target.etDesc = null;
    target.cbValet = null;
    target.btn_submit = null;
    // Nulling the arrays drops the last references the fragment holds to the photo and close
    // views.
    target.ivPhotos = null;
    target.ivCloses = null;
    target.vPhotos = null;

    // Each listener captures target, so detaching it cuts the link from the view back to the
    // fragment; every photo and close view had its own listener to remove.
    view_tv_action_bar_menu.setOnClickListener(null);
    view_tv_action_bar_menu = null;
    view_fl_repair_type.setOnClickListener(null);
    view_fl_repair_type = null;
    view_fl_service_time.setOnClickListener(null);
    view_fl_service_time = null;
    view_fl_repair_addr.setOnClickListener(null);
    view_fl_repair_addr = null;
    view_iv_pic1.setOnClickListener(null);
    view_iv_pic1 = null;
    view_iv_pic2.setOnClickListener(null);
    view_iv_pic2 = null;
    view_iv_pic3.setOnClickListener(null);
    view_iv_pic3 = null;
    view_iv_close1.setOnClickListener(null);
    view_iv_close1 = null;
    view_iv_close2.setOnClickListener(null);
    view_iv_close2 = null;
    view_iv_close3.setOnClickListener(null);
    view_iv_close3 = null;
    view_btn_submit.setOnClickListener(null);
    view_btn_submit = null;
  }
}
