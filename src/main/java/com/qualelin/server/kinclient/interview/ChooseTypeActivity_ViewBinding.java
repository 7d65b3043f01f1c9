/*
 * Connects ChooseTypeActivity to its views. It looks up the title, the confirm menu item, the four
 * checkboxes and the place input by id and assigns them to the activity's fields. It also attaches
 * debounced click listeners that call submit(), back(), phone(), wechat(), house() and place().
 * The six clicked views are kept in fields, so unbind() can detach their listeners after it nulls
 * the activity's fields. A second call to unbind() throws.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class ChooseTypeActivity_ViewBinding implements Unbinder {
  private ChooseTypeActivity target;

  /**
   * Views kept only to remove their listeners later: menuView runs submit, backView runs back, and
   * the other four run the option handlers.
   */
  private View menuView;

  private View backView;

  private View phoneView;

  private View wechatView;

  private View houseView;

  private View placeView;

  @UiThread
  public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTypeActivity_ViewBinding(final ChooseTypeActivity target, View source) {
    this.target = target;

    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    View view;
    // One lookup fills tvActionMenu and also becomes the submit() trigger; if the id is absent,
    // the lookup throws and the message names both.
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'submit'");
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    menuView = view;
    // Debouncing works together with the activity's own repeat-click check to stop a double
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The checkboxes themselves get no listener here; their state changes only through the option
    // rows' handlers below.
    target.cb_phone = Utils.findRequiredViewAsType(source, R.id.cb_phone, "field 'cb_phone'", CheckBox.class);
    target.cb_wechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cb_wechat'", CheckBox.class);
    target.cb_house = Utils.findRequiredViewAsType(source, R.id.cb_house, "field 'cb_house'", CheckBox.class);
    target.cb_place = Utils.findRequiredViewAsType(source, R.id.cb_place, "field 'cb_place'", CheckBox.class);
    target.et_place = Utils.findRequiredViewAsType(source, R.id.et_place, "field 'et_place'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The row with id_phone, not cb_phone, receives the tap and calls phone().
    view = Utils.findRequiredView(source, R.id.id_phone, "method 'phone'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_wechat, "method 'wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_house, "method 'house'");
    houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.house();
      }
    });
    // Tapping this row selects type 4, which is the only type for which submit() reads et_place.
    view = Utils.findRequiredView(source, R.id.id_place, "method 'place'");
    placeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.place();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTypeActivity target = this.target;
    // Throws on a repeated unbind() instead of calling into listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.cb_phone = null;
    target.cb_wechat = null;
    target.cb_house = null;
    target.cb_place = null;
    target.et_place = null;

    // Each of the six clicked views has its listener removed and its reference dropped, so no
    // handler still points to the activity.
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    houseView.setOnClickListener(null);
    houseView = null;
    placeView.setOnClickListener(null);
    placeView = null;
  }
}
