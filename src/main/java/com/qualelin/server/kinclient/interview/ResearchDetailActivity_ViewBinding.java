/*
 * Binds ResearchDetailActivity's eleven annotated view fields to the layout views with matching
 * ids. It routes clicks on the load-state view, the customer row, the time row and the back image
 * to reload(), chooseCustomer(), chooseTime() and back(). The load-state view, customer row and
 * time row are both fields and click targets, so each one is stored in the activity and in a
 * private field here. The private field lets unbind() detach the listener after the activity field
 * is cleared. unbind() may run only once.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class ResearchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already cleared.
   */
  private ResearchDetailActivity target;

  private View loadingStatusView;

  private View customerView;

  private View timeView;

  private View backView;

  @UiThread
  public ResearchDetailActivity_ViewBinding(ResearchDetailActivity target) {
    // Falls back to the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResearchDetailActivity_ViewBinding(final ResearchDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // Looked up once and then cast, because the same view serves the mLoadStateView field and the
    // reload() click.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    loadingStatusView = view;
    // The debouncing listener drops rapid repeat taps, which adds to reload()'s own isLoading()
    // guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_customer, "field 'v_customer' and method 'chooseCustomer'");
    // The customer row is kept as a plain View, so no cast is needed.
    target.v_customer = view;
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCustomer();
      }
    });
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.tv_house = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tv_house'", TextView.class);
    target.et_executor = Utils.findRequiredViewAsType(source, R.id.et_executor, "field 'et_executor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_time, "field 'v_time' and method 'chooseTime'");
    target.v_time = view;
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'recyclerView'", RecyclerView.class);
    // The back image is only a click target, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    backView = view;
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
    ResearchDetailActivity target = this.target;
    // A repeated unbind() throws here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first and the listeners are detached afterwards through the
    // private copies kept in this object.
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.et_name = null;
    target.v_customer = null;
    target.tv_customer = null;
    target.tv_house = null;
    target.et_executor = null;
    target.v_time = null;
    target.tv_time = null;
    target.recyclerView = null;

    loadingStatusView.setOnClickListener(null);
    loadingStatusView = null;
    customerView.setOnClickListener(null);
    customerView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
