/*
 * Connects ChooseCustomerActivity's view fields and click handlers to the views in its layout, and
 * detaches them again. The constructor looks up each view by id, casts it where a type is
 * declared, and assigns it to the activity's field. It also installs debouncing click listeners
 * that call owner, other, reload and back. The clicked views are kept in fields so that unbind can
 * clear their listeners. unbind nulls the activity fields and may succeed only once.
 */
package com.qualelin.server.kinclient.interview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

public class ChooseCustomerActivity_ViewBinding implements Unbinder {
    private ChooseCustomerActivity target;

    /**
     * These four fields hold the owner tab, the other tab, the loading-state view and the back
     * button. They are kept only so unbind can remove the click listeners set on them.
     */
    private View view2131231483;
    private View view2131231481;
    private View view2131231218;
    private View view2131231128;

    @UiThread
    public ChooseCustomerActivity_ViewBinding(ChooseCustomerActivity target) {
        // The one-argument form searches the window's decor view, so any view in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseCustomerActivity_ViewBinding(final ChooseCustomerActivity target, View source) {
        this.target = target;

        View view;
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        // findRequiredView throws with this description, naming the field and the method, when the
        // layout has no view with the id. A missing id therefore fails at bind time rather than
        // later.
        view = Utils.findRequiredView(source, R.id.tv_owner, "field 'tv_owner' and method 'owner'");
        target.tv_owner = Utils.castView(view, R.id.tv_owner, "field 'tv_owner'", TextView.class);
        view2131231483 = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so quick
        // double taps call owner() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.owner();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other, "field 'tv_other' and method 'other'");
        target.tv_other = Utils.castView(view, R.id.tv_other, "field 'tv_other'", TextView.class);
        view2131231481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.other();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        view2131231218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
        // The back button has no field on the activity; only its click handler is bound.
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
        ChooseCustomerActivity target = this.target;
        // target is cleared before the fields are nulled, so a second call to unbind throws
        // instead of running on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActionTitle = null;
        target.tv_owner = null;
        target.tv_other = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.pullToRefresh = null;

        // Removing the listeners stops the views from referencing the activity through the
        // anonymous click listeners after unbinding.
        view2131231483.setOnClickListener(null);
        view2131231483 = null;
        view2131231481.setOnClickListener(null);
        view2131231481 = null;
        view2131231218.setOnClickListener(null);
        view2131231218 = null;
        view2131231128.setOnClickListener(null);
        view2131231128 = null;
    }
}
