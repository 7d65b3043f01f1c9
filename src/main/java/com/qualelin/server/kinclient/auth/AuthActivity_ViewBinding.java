/*
 * Connects the views of an AuthActivity layout to its fields and sends clicks on nine views to its
 * handler methods, and unbind undoes both. The constructor finds each view by id inside a source
 * view, which is the window's decor view by default. It assigns each view to the target's field
 * and keeps every clickable view in its own field so unbind can detach its listener. unbind clears
 * the target's fields and the listeners, and any second call throws.
 */
package com.qualelin.server.kinclient.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class AuthActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind, and null means the bindings are already
   * cleared.
   */
  private AuthActivity target;

  /**
   * Each of the nine View fields from here down holds one view that got a click listener. They are
   * set in the constructor and nulled in unbind after their listeners are removed.
   */
  private View view7f0802a1;

  private View view7f08010e;

  private View view7f080138;

  private View view7f080120;

  private View view7f080195;

  private View view7f08013c;

  private View view7f08018c;

  private View view7f080059;

  private View view7f080198;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Searching from the decor view covers the whole activity window, so an id anywhere in the
    // content layout resolves.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the quoted description names
    // the field in the message, so a layout without any of these ids makes construction fail.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action_bar_menu, "field 'tvActionMenu' and method 'refusalCause'");
    // castView checks the view already found against TextView, so one lookup serves both the field
    // and the click listener.
    target.tvActionMenu = Utils.castView(view, R.id.tv_action_bar_menu, "field 'tvActionMenu'", TextView.class);
    view7f0802a1 = view;
    // A debounced listener ignores a click on this or any other debounced view until the previous
    // click's re-enable has run on the main thread. A quick double tap therefore calls
    // refusalCause once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refusalCause();
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.cb_male = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'cb_male'", CheckBox.class);
    target.cb_female = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'cb_female'", CheckBox.class);
    target.cb_yes = Utils.findRequiredViewAsType(source, R.id.cb_yes, "field 'cb_yes'", CheckBox.class);
    target.cb_no = Utils.findRequiredViewAsType(source, R.id.cb_no, "field 'cb_no'", CheckBox.class);
    target.recyclerSkill = Utils.findRequiredViewAsType(source, R.id.id_recycler_skill, "field 'recyclerSkill'", RecyclerView.class);
    target.recyclerBusiness = Utils.findRequiredViewAsType(source, R.id.id_recycler_business, "field 'recyclerBusiness'", RecyclerView.class);
    target.recyclerProject = Utils.findRequiredViewAsType(source, R.id.id_recycler_project, "field 'recyclerProject'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_company, "field 'v_company' and method 'chooseCompany'");
    // v_company is stored as a plain View because only its click matters, so no cast is needed.
    target.v_company = view;
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_male, "field 'v_male' and method 'selectMale'");
    target.v_male = view;
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMale();
      }
    });
    // The quoted method name selectFemal must match the handler method called below exactly.
    view = Utils.findRequiredView(source, R.id.id_female, "field 'v_female' and method 'selectFemal'");
    target.v_female = view;
    view7f080120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFemal();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_yes, "field 'v_yes' and method 'selectYes'");
    target.v_yes = view;
    view7f080195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_no, "field 'v_no' and method 'selectNo'");
    target.v_no = view;
    view7f08013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type, "field 'v_type' and method 'chooseType'");
    target.v_type = view;
    view7f08018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseType();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    // The back arrow has no field on the target, and only its listener is bound, so unbind reaches
    // it only through view7f080198.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // Calling unbind twice trips this check before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so every later call fails the check above.
    this.target = null;

    // Drops the activity's references to its views.
    target.vActionBar = null;
    target.tvActionTitle = null;
    target.tvActionMenu = null;
    target.et_name = null;
    target.et_email = null;
    target.tv_company = null;
    target.tv_type = null;
    target.cb_male = null;
    target.cb_female = null;
    target.cb_yes = null;
    target.cb_no = null;
    target.recyclerSkill = null;
    target.recyclerBusiness = null;
    target.recyclerProject = null;
    target.v_company = null;
    target.v_male = null;
    target.v_female = null;
    target.v_yes = null;
    target.v_no = null;
    target.v_type = null;
    target.btn_submit = null;

    // Listeners are removed too, because each anonymous listener holds the activity through the
    // captured target.
    view7f0802a1.setOnClickListener(null);
    view7f0802a1 = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
    view7f080120.setOnClickListener(null);
    view7f080120 = null;
    view7f080195.setOnClickListener(null);
    view7f080195 = null;
    view7f08013c.setOnClickListener(null);
    view7f08013c = null;
    view7f08018c.setOnClickListener(null);
    view7f08018c = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
  }
}
