/*
 * Connects ChooseStaffTypeActivity's annotated view fields and click handlers to views found under
 * a root view, and detaches them again in unbind. The constructor looks up each required id,
 * stores it in the matching activity field, and attaches debounced listeners that call back and
 * reload. The two clickable views are also kept in fields so that unbind can remove their
 * listeners.
 */
package com.qualelin.server.kinclient.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class ChooseStaffTypeActivity_ViewBinding implements Unbinder{
    private ChooseStaffTypeActivity target;

    private View view2131231128;
    private View view2131231218;

    @UiThread
    public ChooseStaffTypeActivity_ViewBinding(ChooseStaffTypeActivity target) {
        // Uses the window's decor view as the root. setContentView must therefore have run before
        // this constructor, as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseStaffTypeActivity_ViewBinding(final ChooseStaffTypeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted field description when the id is absent from
        // the layout.
        target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        // The loading-status view is both the mLoadStateView field and the reload click target. It
        // is looked up once and then cast to LoadStateView.
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        view2131231218 = view;
        // ButterKnife's debouncing listener suppresses repeated clicks fired in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.id_list, "field 'mListView'", ListView.class);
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
        ChooseStaffTypeActivity target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.tvActionTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.mListView = null;

        // Removing the listeners drops the references to target that the anonymous listener
        // classes hold.
        view2131231218.setOnClickListener(null);
        view2131231218 = null;
        view2131231128.setOnClickListener(null);
        view2131231128 = null;
    }
}
