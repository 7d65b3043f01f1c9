/*
 * Connects an InspectWorkSkipActivity to its layout. It writes an EditText and three four-element
 * view arrays straight into the activity's fields, and it sets click handlers that call the
 * activity's submit and skip. The two clicked views are also kept here so unbind can detach their
 * listeners. unbind nulls everything it set and may run only once per binding.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class InspectWorkSkipActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the bindings were already released.
   */
  private InspectWorkSkipActivity target;

  private View view2131755320;

  private View view2131755321;

  @UiThread
  public InspectWorkSkipActivity_ViewBinding(InspectWorkSkipActivity target) {
    // Searches from the window's decor view, so every id below must exist in the activity's
    // inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectWorkSkipActivity_ViewBinding(final InspectWorkSkipActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText. The quoted text names the field
    // in that error.
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_ok, "method 'submit'");
    view2131755320 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_cancel, "method 'skip'");
    view2131755321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    // All three arrays take ids 1 to 4 in the same order, so index i in each comes from the i-th
    // id. Required lookups never return null, so filtering removes nothing here.
    target.iv_pics = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'iv_pics'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'iv_pics'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'iv_pics'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_pic4, "field 'iv_pics'", ImageView.class));
    // Unlike the other two arrays, these stay plain Views with no type cast.
    target.v_pics = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.id_pic1, "field 'v_pics'"), 
        Utils.findRequiredView(source, R.id.id_pic2, "field 'v_pics'"), 
        Utils.findRequiredView(source, R.id.id_pic3, "field 'v_pics'"), 
        Utils.findRequiredView(source, R.id.id_pic4, "field 'v_pics'"));
    target.iv_closes = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'iv_closes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'iv_closes'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close3, "field 'iv_closes'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_close4, "field 'iv_closes'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectWorkSkipActivity target = this.target;
    // A second unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_text = null;
    target.iv_pics = null;
    target.v_pics = null;
    target.iv_closes = null;

    // Removing the listener drops its reference to the activity held through the anonymous class.
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
    view2131755321.setOnClickListener(null);
    view2131755321 = null;
  }
}
