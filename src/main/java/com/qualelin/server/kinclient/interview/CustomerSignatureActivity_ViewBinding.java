/*
 * Connects CustomerSignatureActivity to its layout. The constructor stores the title, pad and hint
 * views in the activity's fields. It also wires the back, clear and submit views to the matching
 * methods through debouncing listeners. unbind nulls those fields, detaches the listeners and may
 * run only once.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zenlavio.ruidan.R;

public class CustomerSignatureActivity_ViewBinding implements Unbinder {
  private CustomerSignatureActivity target;

  /**
   * Holds the back image so unbind can remove its click listener.
   */
  private View view2131231128;

  /**
   * Holds the clear button so unbind can remove its click listener.
   */
  private View view2131230787;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view2131230809;

  @UiThread
  public CustomerSignatureActivity_ViewBinding(CustomerSignatureActivity target) {
    // Looks up views in the window's decor view, so onCreate binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerSignatureActivity_ViewBinding(final CustomerSignatureActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignaturePad'", SignaturePad.class);
    // The hint view is kept as a plain View, since the activity only toggles its visibility.
    target.v_sign_tag = Utils.findRequiredView(source, R.id.id_sign_tag, "field 'v_sign_tag'");
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clear'");
    view2131230787 = view;
    // The debouncing listener here adds to the ResubmitUtil check that clear and submit already
    // make.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSignatureActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mSignaturePad = null;
    target.v_sign_tag = null;

    // Detaching each listener drops its reference to the activity held by the captured target.
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
