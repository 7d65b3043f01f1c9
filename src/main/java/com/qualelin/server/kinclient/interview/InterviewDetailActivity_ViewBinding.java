/*
 * Looks up each view that InterviewDetailActivity needs inside a root view, stores it in the
 * activity's fields, and wires nine clickable views to the activity's handlers: reload,
 * chooseType, chooseCustomer, chooseTime, chooseModel, sign, back, draft and submit. The
 * constructor does every lookup up front, so a missing or wrongly typed view fails when binding,
 * not on first use. Each clickable view is also kept in a private field here, because unbind needs
 * it to detach the listener after the activity's own fields are cleared. The expected order is one
 * construction on the UI thread after the layout is set, then exactly one unbind call.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class InterviewDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null afterwards marks the bindings as cleared, and
     * unbind uses that to reject a second call.
     */
    private InterviewDetailActivity target;

    /**
     * Nine private view references, one per click-wired view. They are kept even for views the
     * activity has no field for (the back, draft and submit buttons), so unbind can remove their
     * listeners.
     */
    private View view2131231218;
    private View view2131231116;
    private View view2131230996;
    private View view2131231112;
    private View view2131231033;
    private View view2131231100;
    private View view2131231128;
    private View view2131230789;
    private View view2131230809;

    @UiThread
    public InterviewDetailActivity_ViewBinding(InterviewDetailActivity target) {
        // Binds against the window's decor view, which holds the activity's views only after the
        // content view has been set. Calling this earlier makes the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterviewDetailActivity_ViewBinding(final InterviewDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the given class. The quoted description names the field in that message.
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        // The view is looked up once and serves both the field and the click listener. castView
        // then checks that it is a LoadStateView.
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        view2131231218 = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has run its pending re-enable, so a fast double tap reaches reload once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        // The same pattern repeats for v_type, v_customer, v_time, v_model and v_sign. The row is
        // stored as a plain View field, and its click goes to the matching choose or sign handler.
        view = Utils.findRequiredView(source, R.id.id_type, "field 'v_type' and method 'chooseType'");
        target.v_type = view;
        view2131231116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseType();
            }
        });
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_customer, "field 'v_customer' and method 'chooseCustomer'");
        target.v_customer = view;
        view2131230996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCustomer();
            }
        });
        target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
        target.tv_house = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tv_house'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.et_executor = Utils.findRequiredViewAsType(source, R.id.et_executor, "field 'et_executor'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_time, "field 'v_time' and method 'chooseTime'");
        target.v_time = view;
        view2131231112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTime();
            }
        });
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_model, "field 'v_model' and method 'chooseModel'");
        target.v_model = view;
        view2131231033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseModel();
            }
        });
        target.tv_model = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tv_model'", TextView.class);
        target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
        target.iv_customer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'iv_customer'", ImageView.class);
        target.iv_time = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'iv_time'", ImageView.class);
        target.iv_model = Utils.findRequiredViewAsType(source, R.id.iv_model, "field 'iv_model'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.id_sign, "field 'v_sign' and method 'sign'");
        target.v_sign = view;
        view2131231100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sign();
            }
        });
        target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
        // v_action, v_basic, v_client and v_evaluate get no listener. No private reference is kept
        // for them, and unbind only nulls the activity field.
        target.v_action = Utils.findRequiredView(source, R.id.id_action, "field 'v_action'");
        target.v_basic = Utils.findRequiredView(source, R.id.id_basic, "field 'v_basic'");
        target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
        target.v_client = Utils.findRequiredView(source, R.id.id_client, "field 'v_client'");
        target.recyclerClient = Utils.findRequiredViewAsType(source, R.id.id_recycler_client, "field 'recyclerClient'", RecyclerView.class);
        target.v_evaluate = Utils.findRequiredView(source, R.id.id_evaluate, "field 'v_evaluate'");
        target.tv_evaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
        target.recyclerEvaluate = Utils.findRequiredViewAsType(source, R.id.id_recycler_evaluate, "field 'recyclerEvaluate'", RecyclerView.class);
        // Back, draft and submit have no activity field, so the only reference to each of these
        // views lives in this class.
        view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        view2131231128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_draft, "method 'draft'");
        view2131230789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.draft();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view2131230809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field. The rest of the method can still
        // reach the activity, while a repeated call sees null and throws.
        InterviewDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field this class set on the activity, so the activity no longer points at
        // views of a released layout.
        target.tvActionTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.et_name = null;
        target.v_type = null;
        target.tv_type = null;
        target.v_customer = null;
        target.tv_customer = null;
        target.tv_house = null;
        target.tv_phone = null;
        target.et_executor = null;
        target.v_time = null;
        target.tv_time = null;
        target.v_model = null;
        target.tv_model = null;
        target.iv_type = null;
        target.iv_customer = null;
        target.iv_time = null;
        target.iv_model = null;
        target.v_sign = null;
        target.iv_sign = null;
        target.v_action = null;
        target.v_basic = null;
        target.tv_explain = null;
        target.v_client = null;
        target.recyclerClient = null;
        target.v_evaluate = null;
        target.tv_evaluate = null;
        target.recyclerEvaluate = null;

        // Removes each listener before dropping the reference. The anonymous listeners capture the
        // activity, so a view outliving unbind would otherwise keep the activity reachable.
        view2131231218.setOnClickListener(null);
        view2131231218 = null;
        view2131231116.setOnClickListener(null);
        view2131231116 = null;
        view2131230996.setOnClickListener(null);
        view2131230996 = null;
        view2131231112.setOnClickListener(null);
        view2131231112 = null;
        view2131231033.setOnClickListener(null);
        view2131231033 = null;
        view2131231100.setOnClickListener(null);
        view2131231100 = null;
        view2131231128.setOnClickListener(null);
        view2131231128 = null;
        view2131230789.setOnClickListener(null);
        view2131230789 = null;
        view2131230809.setOnClickListener(null);
        view2131230809 = null;
    }
}
