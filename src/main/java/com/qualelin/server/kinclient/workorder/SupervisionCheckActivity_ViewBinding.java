/*
 * Connects SupervisionCheckActivity's bound fields and click handlers to the views under a root
 * view, and keeps each view that got a listener so unbind can detach it. Construction looks up
 * every required view and attaches debounced click listeners, plus long-click listeners on the
 * three photo slots. unbind then nulls the fields and removes those listeners, and it may run only
 * once.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class SupervisionCheckActivity_ViewBinding implements Unbinder {
  private SupervisionCheckActivity target;

  /**
   * Views that received listeners, held only so unbind can clear them.
   */
  private View view2131231128;

  private View view2131231182;

  private View view2131231193;

  private View view2131231195;

  private View view2131230809;

  @UiThread
  public SupervisionCheckActivity_ViewBinding(SupervisionCheckActivity target) {
    // Without an explicit root, the search runs over the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisionCheckActivity_ViewBinding(final SupervisionCheckActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
    // layout mismatch fails at bind time rather than later.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.cb_yes = Utils.findRequiredViewAsType(source, R.id.cb_yes, "field 'cb_yes'", CheckBox.class);
    target.cb_no = Utils.findRequiredViewAsType(source, R.id.cb_no, "field 'cb_no'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic1, "method 'repairPhotos' and method 'delPhotos'");
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    // The result of delPhotos is returned, so a long press on an empty slot is not consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic2, "method 'repairPhotos' and method 'delPhotos'");
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic3, "method 'repairPhotos' and method 'delPhotos'");
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repairPhotos(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.delPhotos(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The array keeps the order pic1, pic2, pic3, which the activity's slot indexes 0 to 2 rely
    // on.
    target.ivPhotos = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'ivPhotos'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SupervisionCheckActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.etDesc = null;
    target.cb_yes = null;
    target.cb_no = null;
    target.ivPhotos = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231182.setOnClickListener(null);
    view2131231182.setOnLongClickListener(null);
    view2131231182 = null;
    view2131231193.setOnClickListener(null);
    view2131231193.setOnLongClickListener(null);
    view2131231193 = null;
    view2131231195.setOnClickListener(null);
    view2131231195.setOnLongClickListener(null);
    view2131231195 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
