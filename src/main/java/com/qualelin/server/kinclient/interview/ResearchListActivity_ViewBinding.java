/*
 * Binds the research list screen's views into fields of a ResearchListActivity, wires two click
 * handlers and releases them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the lookup root. The two-argument constructor resolves each required
 * view, assigns it to the target and keeps the two clickable views in fields so unbind can detach
 * their listeners. unbind may run only once, because it clears target and a second call throws.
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

public class ResearchListActivity_ViewBinding implements Unbinder {
    private ResearchListActivity target;
    private View view7f0801f2;
    private View view7f080198;

    @UiThread
    public ResearchListActivity_ViewBinding(ResearchListActivity target) {
        // The decor view is the search root, so the activity's content view must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResearchListActivity_ViewBinding(final ResearchListActivity target, View source) {
        this.target = target;

        View view;
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        // One view serves both as the load-state field and as the reload click target, so it is
        // looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        // Kept only so unbind can remove this listener later.
        view7f0801f2 = view;
        // The debouncing listener drops a quick repeat tap, so a double tap does not call reload
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        view7f080198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResearchListActivity target = this.target;
        // target also acts as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvActionTitle = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.pullToRefresh = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // handlers that call into the activity.
        view7f0801f2.setOnClickListener(null);
        view7f0801f2 = null;
        view7f080198.setOnClickListener(null);
        view7f080198 = null;

        this.target = null;
    }

}
