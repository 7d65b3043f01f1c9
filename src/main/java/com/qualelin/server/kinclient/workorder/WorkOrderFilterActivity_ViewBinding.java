/*
 * Connects WorkOrderFilterActivity's annotated fields and click methods to the views in its
 * layout, and undoes that in unbind. The constructor looks up each view by id, writes it straight
 * into the activity's package-private fields, and wraps the reset and submit buttons in debouncing
 * listeners that call target.reset() and target.submit(). unbind can run only once: it nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class WorkOrderFilterActivity_ViewBinding implements Unbinder {
  private WorkOrderFilterActivity target;

  /**
   * The two buttons are kept here only so that unbind can detach their listeners.
   */
  private View viewReset;
  private View viewSubmit;

  @UiThread
  public WorkOrderFilterActivity_ViewBinding(WorkOrderFilterActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderFilterActivity_ViewBinding(final WorkOrderFilterActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout or the view has another type.
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'reset'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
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
    // The array order follows the id order, and WorkOrderFilterActivity relies on it: index 0
    // (tv_plan) maps to code "1", and so on.
    target.tv_businesses = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tv_businesses'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_businesses'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_inspect, "field 'tv_businesses'", TextView.class));
    target.tv_sources = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_source1, "field 'tv_sources'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_source2, "field 'tv_sources'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_source3, "field 'tv_sources'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_source4, "field 'tv_sources'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_source5, "field 'tv_sources'", TextView.class));
    // Index 0 is tv_yes and index 1 is tv_no, which match the codes "1" and "0" in the activity.
    target.tv_vrts = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'tv_vrts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_vrts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderFilterActivity target = this.target;
    // Reading target into a local variable and clearing it first makes a repeated unbind fail
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_start = null;
    target.tv_end = null;
    target.et_name = null;
    target.tv_businesses = null;
    target.tv_sources = null;
    target.tv_vrts = null;

    viewReset.setOnClickListener(null);
    viewReset = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
