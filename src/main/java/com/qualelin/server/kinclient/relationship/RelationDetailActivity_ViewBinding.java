/*
 * Connects a RelationDetailActivity to its layout. The constructor looks up each required view
 * under a root view and stores it in the activity's fields. It also attaches debounced click
 * listeners that call the activity's reload, back, setSex, setCardNo, setEmail, setAddress,
 * setRemark, reject and active methods. Each clicked view is also kept in one of this object's own
 * View fields, because unbind needs those exact views to detach their listeners. unbind clears the
 * activity's fields and listeners and can run only once; the single-argument constructor searches
 * the window's decor view, so the layout must already be set.
 */
package com.qualelin.server.kinclient.relationship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class RelationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private RelationDetailActivity target;

  /**
   * Holds the load-state view that also acts as the reload button; each View field below likewise
   * holds one clicked view so unbind can remove its listener.
   */
  private View view2131296345;

  private View view2131296571;

  private View view2131296569;

  private View view2131296450;

  private View view2131296446;

  private View view2131296485;

  private View view2131296498;

  private View view2131296348;

  private View view2131296349;

  @UiThread
  public RelationDetailActivity_ViewBinding(RelationDetailActivity target) {
    // Searches the whole window's decor view, so it only finds views after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelationDetailActivity_ViewBinding(final RelationDetailActivity target, View source) {
    this.target = target;

    // Reused temporary for every view that needs both a lookup and a click listener.
    View view;
    // Each lookup throws if the id is absent under source; the quoted text names the field or
    // method in that error, so a missing layout element can be traced.
    target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
    target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
    // This one view fills a field and also handles clicks, so it is looked up untyped first and
    // then cast to LoadStateView; the cast fails if the layout uses another class.
    view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
    view2131296345 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap calls reload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.v_personal = Utils.findRequiredView(source, R.id.id_personal, "field 'v_personal'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.recyclerRole = Utils.findRequiredViewAsType(source, R.id.id_recycler_role, "field 'recyclerRole'", RecyclerView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.recyclerSkill = Utils.findRequiredViewAsType(source, R.id.id_recycler_skill, "field 'recyclerSkill'", RecyclerView.class);
    target.recyclerBusiness = Utils.findRequiredViewAsType(source, R.id.id_recycler_business, "field 'recyclerBusiness'", RecyclerView.class);
    target.recyclerProject = Utils.findRequiredViewAsType(source, R.id.id_recycler_project, "field 'recyclerProject'", RecyclerView.class);
    target.v_status = Utils.findRequiredView(source, R.id.id_status, "field 'v_status'");
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.v_action = Utils.findRequiredView(source, R.id.id_action, "field 'v_action'");
    // Views bound only for clicks get no field on the activity; the reference kept here is the
    // only one used later to unhook them.
    view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sex, "method 'setSex'");
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_no, "method 'setCardNo'");
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCardNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_email, "method 'setEmail'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_address, "method 'setAddress'");
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_remark, "method 'setRemark'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRemark();
      }
    });
    // The reject and active buttons hand the decision to the activity's reject and active methods;
    // no activity field stores them.
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'reject'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reject();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_active, "method 'active'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.active();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing it, so the remaining lines can still null the
    // activity's fields.
    RelationDetailActivity target = this.target;
    // Calling unbind twice reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads these fields sees null, so it must not touch
    // them once unbound.
    target.vActionBar = null;
    target.tvActionTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.tv_company = null;
    target.v_personal = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_sex = null;
    target.tv_card_no = null;
    target.tv_email = null;
    target.tv_address = null;
    target.tv_remark = null;
    target.recyclerRole = null;
    target.tv_department = null;
    target.recyclerSkill = null;
    target.recyclerBusiness = null;
    target.recyclerProject = null;
    target.v_status = null;
    target.tv_status = null;
    target.v_action = null;

    // Every anonymous listener captures target, so each is removed; a listener left attached would
    // keep the activity reachable from its view.
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
