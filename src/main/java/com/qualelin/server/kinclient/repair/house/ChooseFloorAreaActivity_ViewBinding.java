/*
 * Assigns the activity's bound fields and click handlers from views found under a given root, and
 * undoes this in unbind. The one-argument constructor uses the window's decor view as that root.
 * Each required lookup fails when its view is missing and names the field or method in the
 * message. The state view and the back button are kept so that unbind can remove their listeners.
 */
package com.qualelin.server.kinclient.repair.house;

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

/**
 * 选择区域界面 - 视图绑定
 */

public class ChooseFloorAreaActivity_ViewBinding implements Unbinder {

    /**
     * Set to null in unbind; a null value marks the bindings as already cleared.
     */
    private ChooseFloorAreaActivity target;

    private View loadingStatusView;
    private View backView;

    @UiThread
    public ChooseFloorAreaActivity_ViewBinding(ChooseFloorAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseFloorAreaActivity_ViewBinding(final ChooseFloorAreaActivity target, View source) {
        this.target = target;

        target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvTitle'", TextView.class);
        // The state view is both a field and a click target, so it is looked up once, cast to
        // LoadStateView, and kept for unbind.
        View loadStateView = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(loadStateView, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        loadingStatusView = loadStateView;
        // Debounced listeners pass taps on to reload and back.
        loadStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_area, "field 'mListView'", ListView.class);
        View backViewTmp = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        backView = backViewTmp;
        backViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseFloorAreaActivity target = this.target;
        // A second call throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.tvTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.mListView = null;
        // Listeners are removed so the views stop referring to the activity through these
        // handlers.
        loadingStatusView.setOnClickListener(null);
        loadingStatusView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
