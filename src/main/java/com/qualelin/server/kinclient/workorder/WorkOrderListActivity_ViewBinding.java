/*
 * Binds the views of a WorkOrderListActivity to its fields and routes clicks to its methods. The
 * constructor looks up each required view under the source root, assigns it to the target's field,
 * and attaches a debounced click listener that calls the matching target method: all, inhand,
 * completed, paused, cancel or back. The view behind each listener is kept in a field so that
 * unbind can detach it later. unbind clears the target's fields and listeners, and it may run only
 * once per binding.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

public class WorkOrderListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null marks the binding as
   * already cleared.
   */
  private WorkOrderListActivity target;

  /**
   * This field and the five like it below hold the views that get click listeners, so unbind can
   * remove those listeners without looking the views up again.
   */
  private View view2131231401;

  private View view2131231456;

  private View view2131231422;

  private View view2131231485;

  private View view2131231410;

  private View view2131231128;

  @UiThread
  public WorkOrderListActivity_ViewBinding(WorkOrderListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderListActivity_ViewBinding(final WorkOrderListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only labels the error raised when the id is missing or the view has
    // the wrong type.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The view is looked up once and serves both the tabAll field and the click listener for
    // all().
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tabAll' and method 'all'");
    target.tabAll = Utils.castView(view, R.id.tv_all, "field 'tabAll'", TextView.class);
    view2131231401 = view;
    // The debouncing listener filters rapid repeat taps before calling doClick.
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
    // vPaused and mViewPager get no listener, so they need no stored view for unbind.
    target.vPaused = Utils.findRequiredView(source, R.id.id_paused, "field 'vPaused'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollableViewPager.class);
    // The back image is bound only for its click and sets no field on the target.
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
    WorkOrderListActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tabAll = null;
    target.tabInhand = null;
    target.tabCompleted = null;
    target.tabPaused = null;
    target.tabCancel = null;
    target.vPaused = null;
    target.mViewPager = null;

    // Detaching the listeners drops the anonymous classes, which hold a reference to the target.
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
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
