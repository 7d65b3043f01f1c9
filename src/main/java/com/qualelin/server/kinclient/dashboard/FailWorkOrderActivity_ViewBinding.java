/*
 * Binds FailWorkOrderActivity to its layout. The title text view is stored in the activity's
 * field, and the back image gets a debounced click listener that calls back(). unbind undoes both
 * and throws if it runs twice.
 */
package com.qualelin.server.kinclient.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class FailWorkOrderActivity_ViewBinding implements Unbinder {
  private FailWorkOrderActivity target;

  /**
   * Kept only so unbind can remove the listener from the back image, which has no field in the
   * activity.
   */
  private View view2131231128;

  @UiThread
  public FailWorkOrderActivity_ViewBinding(FailWorkOrderActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FailWorkOrderActivity_ViewBinding(final FailWorkOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FailWorkOrderActivity target = this.target;
    // A null target means unbind already ran. Failing here keeps a second call from touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;

    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
