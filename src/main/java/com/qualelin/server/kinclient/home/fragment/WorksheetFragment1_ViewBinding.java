/*
 * Wires WorksheetFragment1's annotated fields and click handlers to views in its inflated layout,
 * and undoes that wiring in unbind. The constructor looks up each required view by id and casts it
 * to the field's type. For the seven clickable ids it also keeps the view in a private field and
 * attaches a DebouncingOnClickListener that calls the matching fragment method. unbind clears
 * target, nulls every bound field, and detaches and drops those seven listeners, so a second call
 * throws.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

public class WorksheetFragment1_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; its null value is what marks the bindings as already released.
   */
  private WorksheetFragment1 target;

  /**
   * Views holding click listeners, one field per clickable id, kept only so unbind can detach
   * them.
   */
  private View view2131231393;

  private View view2131231401;

  private View view2131231456;

  private View view2131231422;

  private View view2131231485;

  private View view2131231410;

  private View view2131231124;

  @UiThread
  public WorksheetFragment1_ViewBinding(final WorksheetFragment1 target, View source) {
    this.target = target;

    View view;
    target.ivActionBack = Utils.findRequiredViewAsType(source, R.id.img_action_bar_back, "field 'ivActionBack'", ImageView.class);
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // tvActionMenu needs both a field and a listener, so the view is fetched once untyped, then
    // cast and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'aftermarket'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view2131231393 = view;
    // The debouncing listener ignores clicks that come too soon after the previous one. This sits
    // on top of the fragment's own ResubmitUtil check in aftermarket and woDetail.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aftermarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tabAll' and method 'all'");
    target.tabAll = Utils.castView(view, R.id.tv_all, "field 'tabAll'", TextView.class);
    view2131231401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inhand, "field 'tabInhand' and method 'inhand'");
    target.tabInhand = Utils.castView(view, R.id.tv_inhand, "field 'tabInhand'", TextView.class);
    view2131231456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inhand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_completed, "field 'tabCompleted' and method 'completed'");
    target.tabCompleted = Utils.castView(view, R.id.tv_completed, "field 'tabCompleted'", TextView.class);
    view2131231422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paused, "field 'tabPaused' and method 'paused'");
    target.tabPaused = Utils.castView(view, R.id.tv_paused, "field 'tabPaused'", TextView.class);
    view2131231485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paused();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tabCancel' and method 'cancel'");
    target.tabCancel = Utils.castView(view, R.id.tv_cancel, "field 'tabCancel'", TextView.class);
    view2131231410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.vPaused = Utils.findRequiredView(source, R.id.id_paused, "field 'vPaused'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_work_order, "field 'v_work_order' and method 'woDetail'");
    // The field is a plain View, so no cast is needed.
    target.v_work_order = view;
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so woDetail can read the WorkOrderInfo stored in its tag.
        target.woDetail(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.vPic = Utils.findRequiredView(source, R.id.id_photo, "field 'vPic'");
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.v_empty = Utils.findRequiredView(source, R.id.id_empty, "field 'v_empty'");
    target.tv_project = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tv_project'", TextView.class);
    // Builds ivPics in layout order; because all three lookups are required, none is null and the
    // array always has three entries.
    target.ivPics = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPics'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPics'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPics'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksheetFragment1 target = this.target;
    // Reading target into a local and checking it first makes a repeated unbind fail instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.ivActionBack = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.tabAll = null;
    target.tabInhand = null;
    target.tabCompleted = null;
    target.tabPaused = null;
    target.tabCancel = null;
    target.vPaused = null;
    target.mViewPager = null;
    target.v_work_order = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.vPic = null;
    target.tvDesc = null;
    target.tv_type = null;
    target.v_empty = null;
    target.tv_project = null;
    target.ivPics = null;

    // Removes each listener before dropping the view, so the views no longer hold references back
    // to target.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
    view2131231401.setOnClickListener(null);
    view2131231401 = null;
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
    view2131231422.setOnClickListener(null);
    view2131231422 = null;
    view2131231485.setOnClickListener(null);
    view2131231485 = null;
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
