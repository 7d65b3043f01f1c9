/*
 * Connects a RepairActivity's widgets to its fields and click handlers, and later undoes that
 * connection. The constructor finds each view by id under a root view, casts it where the field
 * needs a specific widget type, and stores it on the target. It also attaches debouncing click
 * listeners that forward to the target's methods. Every view that gets a listener is also kept in
 * a field here, so unbind can detach them. unbind clears the target's fields and those listeners,
 * and may succeed only once per binding.
 */
package com.qualelin.server.kinclient.repair;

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

public class RepairActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as the sign that the bindings are already cleared.
   */
  private RepairActivity target;

  /**
   * Each of these fields holds a view that received a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131624116;

  private View view2131624050;

  private View view2131624055;

  private View view2131624056;

  private View view2131624151;

  private View view2131624152;

  private View view2131624153;

  private View view2131624154;

  private View view2131624155;

  private View view2131624156;

  private View view2131624157;

  private View view2131624158;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window; the
   * layout must already be in the window, for example after setContentView, or the first required
   * lookup throws.
   */
  @UiThread
  public RepairActivity_ViewBinding(RepairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairActivity_ViewBinding(final RepairActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The view is fetched untyped once, so the same reference serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'repairList'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131624116 = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been reset, so a quick double tap does not call repairList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairList();
      }
    });
    target.etRepairMan = Utils.findRequiredViewAsType(source, R.id.et_repair_man, "field 'etRepairMan'", EditText.class);
    target.etRepairPhone = Utils.findRequiredViewAsType(source, R.id.et_repair_phone, "field 'etRepairPhone'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_repair_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvTime'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.cbValet = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbValet'", CheckBox.class);
    // v_addr is stored as a plain View with no cast, so any widget type may carry this id.
    view = Utils.findRequiredView(source, R.id.id_addr, "field 'v_addr' and method 'repairAddr'");
    target.v_addr = view;
    view2131624050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131624056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The back button has no field on the target and is held here only for unbind.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131624055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type, "method 'repairType'");
    view2131624151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairType();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_time, "method 'serviceTime'");
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceTime();
      }
    });
    // All three photo slots share repairPhotos and pass the clicked view, which lets the handler
    // tell which slot was tapped.
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos'");
    view2131624154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos'");
    view2131624155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    // As with the photos, the three close buttons share delPhotos and pass the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'delPhotos'");
    view2131624156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close2, "method 'delPhotos'");
    view2131624157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close3, "method 'delPhotos'");
    view2131624158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delPhotos(p0);
      }
    });
    // Index 0 to 2 matches slots 1 to 3, and these are the same views that received the
    // repairPhotos listeners. Every lookup is required and throws when an id is missing, so each
    // array holds three entries.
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
    // A second call to unbind hits this check and throws instead of clearing twice.
    RepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail the check above, even if a step
    // below throws.
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.etRepairMan = null;
    target.etRepairPhone = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvAddr = null;
    target.etDesc = null;
    target.cbValet = null;
    target.v_addr = null;
    target.btn_submit = null;
    target.ivPhotos = null;
    target.vPhotos = null;
    target.ivCloses = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // activity reachable after unbind.
    view2131624116.setOnClickListener(null);
    view2131624116 = null;
    view2131624050.setOnClickListener(null);
    view2131624050 = null;
    view2131624056.setOnClickListener(null);
    view2131624056 = null;
    view2131624055.setOnClickListener(null);
    view2131624055 = null;
    view2131624151.setOnClickListener(null);
    view2131624151 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
    view2131624155.setOnClickListener(null);
    view2131624155 = null;
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624157.setOnClickListener(null);
    view2131624157 = null;
    view2131624158.setOnClickListener(null);
    view2131624158 = null;
  }
}
