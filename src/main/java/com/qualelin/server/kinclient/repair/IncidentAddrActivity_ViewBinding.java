/*
 * Wires IncidentAddrActivity's action bar fields and its back, home-area and public-area click
 * handlers, and undoes that in unbind. Each clickable view is kept in a field of its own so its
 * debouncing listener can be removed later.
 */
package com.qualelin.server.kinclient.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class IncidentAddrActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private IncidentAddrActivity target;

  private View viewActionBarBack;

  private View viewHome;

  private View viewPublic;

  @UiThread
  public IncidentAddrActivity_ViewBinding(IncidentAddrActivity target) {
    // Looks inside the decor view, so the layout must already be set, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncidentAddrActivity_ViewBinding(final IncidentAddrActivity target, View source) {
    this.target = target;

    View view;
    // A missing id raises an error whose message uses the description string to name the field or
    // method.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    viewActionBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The two area rows each call their own method, and each method starts a different picker
    // under the same request code.
    view = Utils.findRequiredView(source, R.id.id_home, "method 'homeArea'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_public, "method 'publicArea'");
    viewPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publicArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncidentAddrActivity target = this.target;
    // Unbinding twice throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the action bar fields so the activity holds no views after unbinding.
    target.vActionBar = null;
    target.tvTitle = null;

    // Detaches each click listener so the views no longer refer to the activity through the
    // anonymous listeners.
    viewActionBarBack.setOnClickListener(null);
    viewActionBarBack = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewPublic.setOnClickListener(null);
    viewPublic = null;
  }
}
