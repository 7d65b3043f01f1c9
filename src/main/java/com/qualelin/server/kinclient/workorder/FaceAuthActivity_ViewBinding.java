/*
 * Connects a FaceAuthActivity to its views. Each required view is looked up under a root and
 * stored in the activity's fields. Debounced click listeners on the submit button, the next text
 * and the back image forward to submit, next and back. The three clickable views are kept here so
 * that unbind, which may run once, can detach their listeners after clearing the activity's
 * fields.
 */
package com.qualelin.server.kinclient.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class FaceAuthActivity_ViewBinding implements Unbinder {
  private FaceAuthActivity target;

  private View view2131230809;

  private View view2131231476;

  private View view2131231128;

  @UiThread
  public FaceAuthActivity_ViewBinding(FaceAuthActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // constructor runs; FaceAuthActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceAuthActivity_ViewBinding(final FaceAuthActivity target, View source) {
    this.target = target;

    View view;
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", ImageView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    // The submit button is both a field and a click target, so it is found once, cast for the
    // field and stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The next container is bound only as a field, with no listener. The activity toggles its
    // visibility, and the tap itself is handled on tv_next.
    target.v_next = Utils.findRequiredView(source, R.id.id_next, "field 'v_next'");
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'next'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view2131231476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The back image has no field, so this stored reference is the only way unbind reaches its
    // listener.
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
    FaceAuthActivity target = this.target;
    // A repeated unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.iv_face = null;
    target.tv_msg = null;
    target.btn_submit = null;
    target.v_next = null;
    target.tv_next = null;

    // Each anonymous listener captures target, so clearing them stops the views from keeping the
    // activity reachable.
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131231476.setOnClickListener(null);
    view2131231476 = null;
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
  }
}
