/*
 * Connects a DashboardActivity to the views of its layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and installs click listeners that call the
 * activity's handler methods; unbind undoes all of this. The private View fields hold only the
 * views that received listeners, so unbind can detach them later. Construction needs the
 * activity's content view to be set already, and unbind may run only once.
 */
package com.qualelin.server.kinclient.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as cleared, which is what makes a second
   * unbind throw.
   */
  private DashboardActivity target;

  /**
   * Each of these View fields keeps one view that received a click listener, so unbind can remove
   * it. Views bound only as activity fields are not kept here.
   */
  private View view2131231218;

  private View view2131231391;

  private View view2131231456;

  private View view2131231420;

  private View view2131231536;

  private View view2131231543;

  private View view2131231128;

  private View view2131231539;

  private View view2131231390;

  private View view2131231437;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's window can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type, so the field is never left null.
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // The loading-state view is both a field and a click target. It is looked up once, castView
    // checks its type before it is stored, and the same view then gets a listener that calls
    // reload.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131231218 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable runs on the main thread. A quick double tap therefore calls reload only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    // mUiContainer is stored as a plain View, with no cast and no listener.
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    // The five counter views from tv_accept to tv_unqualified all follow one pattern: a lookup, a
    // type check, storing the view, and then a listener that routes to the matching activity
    // method.
    view = Utils.findRequiredView(source, R.id.tv_accept, "field 'tv_accept' and method 'accept'");
    target.tv_accept = Utils.castView(view, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    view2131231391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inhand, "field 'tv_inhand' and method 'inhand'");
    target.tv_inhand = Utils.castView(view, R.id.tv_inhand, "field 'tv_inhand'", TextView.class);
    view2131231456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inhand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'complete'");
    target.tv_complete = Utils.castView(view, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    view2131231420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_timeout, "field 'tv_timeout' and method 'timeout'");
    target.tv_timeout = Utils.castView(view, R.id.tv_timeout, "field 'tv_timeout'", TextView.class);
    view2131231536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unqualified, "field 'tv_unqualified' and method 'unqualified'");
    target.tv_unqualified = Utils.castView(view, R.id.tv_unqualified, "field 'tv_unqualified'", TextView.class);
    view2131231543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unqualified();
      }
    });
    // These progress bars and their paired text views are display-only. They get no listeners and
    // so have no private field for unbind.
    target.pb_work_time = Utils.findRequiredViewAsType(source, R.id.pb_work_time, "field 'pb_work_time'", ProgressBar.class);
    target.tv_work_time = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tv_work_time'", TextView.class);
    target.pb_over_time = Utils.findRequiredViewAsType(source, R.id.pb_over_time, "field 'pb_over_time'", ProgressBar.class);
    target.tv_over_time = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tv_over_time'", TextView.class);
    target.pb_avg_receive_time = Utils.findRequiredViewAsType(source, R.id.pb_avg_receive_time, "field 'pb_avg_receive_time'", ProgressBar.class);
    target.tv_avg_receive_time = Utils.findRequiredViewAsType(source, R.id.tv_avg_receive_time, "field 'tv_avg_receive_time'", TextView.class);
    target.pb_avg_work_time = Utils.findRequiredViewAsType(source, R.id.pb_avg_work_time, "field 'pb_avg_work_time'", ProgressBar.class);
    target.tv_avg_work_time = Utils.findRequiredViewAsType(source, R.id.tv_avg_work_time, "field 'tv_avg_work_time'", TextView.class);
    // The back image and the three views below are bound only for clicks. The activity has no
    // field for them, so each view is kept only in this class.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131231128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today, "method 'today'");
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.today();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_abnormal, "method 'abnormal'");
    view2131231390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.abnormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_duration, "method 'duration'");
    view2131231437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.duration();
      }
    });
  }

  /**
   * Order matters here. target is read and nulled first, so a second call fails fast with
   * IllegalStateException. Then each activity field is cleared and each listener is removed. Any
   * override must call this through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.tv_accept = null;
    target.tv_inhand = null;
    target.tv_complete = null;
    target.tv_timeout = null;
    target.tv_unqualified = null;
    target.pb_work_time = null;
    target.tv_work_time = null;
    target.pb_over_time = null;
    target.tv_over_time = null;
    target.pb_avg_receive_time = null;
    target.tv_avg_receive_time = null;
    target.pb_avg_work_time = null;
    target.tv_avg_work_time = null;

    // Each listener is removed before its reference is dropped. This breaks the link from the view
    // back to the activity, which the anonymous listener captures.
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231391.setOnClickListener(null);
    view2131231391 = null;
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
    view2131231420.setOnClickListener(null);
    view2131231420 = null;
    view2131231536.setOnClickListener(null);
    view2131231536 = null;
    view2131231543.setOnClickListener(null);
    view2131231543 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
    view2131231390.setOnClickListener(null);
    view2131231390 = null;
    view2131231437.setOnClickListener(null);
    view2131231437 = null;
  }
}
