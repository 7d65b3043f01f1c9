/*
 * Binds TodayWorkOrderActivity to its layout. Each of the five tab text views is looked up,
 * type-checked, stored in the activity and given a debounced listener for its tab method. The
 * id_paused view and the pager are stored without listeners, and the back image gets a listener
 * only. unbind clears all eight activity fields and all six listeners, and may run only once.
 */
package com.qualelin.server.kinclient.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

public class TodayWorkOrderActivity_ViewBinding implements Unbinder {
  private TodayWorkOrderActivity target;

  /**
   * These six View fields hold every view that got a listener, so unbind can detach them. The
   * pager and the id_paused view are not kept here.
   */
  private View view2131231401;

  private View view2131231456;

  private View view2131231422;

  private View view2131231485;

  private View view2131231410;

  private View view2131231128;

  @UiThread
  public TodayWorkOrderActivity_ViewBinding(TodayWorkOrderActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodayWorkOrderActivity_ViewBinding(final TodayWorkOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The lookup description names both the field and the method, so an error for a missing id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tabAll' and method 'all'");
    target.tabAll = Utils.castView(view, R.id.tv_all, "field 'tabAll'", TextView.class);
    view2131231401 = view;
    // Tab methods also run from initView during onCreate. Binding must finish before that, because
    // those methods use every tab field and the pager.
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
    // findRequiredViewAsType throws if the viewpager id resolves to a view that is not a
    // ScrollableViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ScrollableViewPager.class);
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
    TodayWorkOrderActivity target = this.target;
    // A null target means unbind already ran. Throwing here stops a second pass over cleared
    // fields.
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

    // Listeners are detached before their references are dropped, so the views stop holding the
    // activity through the anonymous listeners that capture target.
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
