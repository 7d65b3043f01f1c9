/*
 * Binds the web activity's action bar, load-state view, content container and comment bar into its
 * fields, and routes three clicks to reload, send and back. The one-argument constructor searches
 * from the window's decor view, so it must run after the content view is set. Each clickable view
 * is kept so that unbind can clear its listener; unbind also nulls the fields and works only once.
 */
package com.qualelin.server.kinclient.html;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbelia.tools.views.loadstate.LoadStateView;
import com.zenlavio.ruidan.R;

public class HtmlActivity_ViewBinding implements Unbinder {
    private HtmlActivity target;

    private View viewLoadState;
    private View viewSend;
    private View viewBack;

    @UiThread
    public HtmlActivity_ViewBinding(HtmlActivity target) {
        // The decor view is the root of the whole window, so every id in the content view set in
        // onCreate is reachable from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HtmlActivity_ViewBinding(final HtmlActivity target, View source) {
        this.target = target;

        View view;
        target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        target.vActionFill = Utils.findRequiredView(source, R.id.id_action_fill, "field 'vActionFill'");
        // The description names both the field and the handler, so the error for a missing view
        // says which bindings depend on it.
        view = Utils.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = Utils.castView(view, R.id.layout_loading_status, "field 'mLoadStateView'", LoadStateView.class);
        viewLoadState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reload();
            }
        });
        target.mUiContainer = Utils.findRequiredViewAsType(source, R.id.layout_ui_container, "field 'mUiContainer'", RelativeLayout.class);
        target.v_send = Utils.findRequiredView(source, R.id.id_send, "field 'v_send'");
        target.et_send = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'et_send'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'send'");
        target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
        viewSend = view;
        // The debounce drops rapid repeat taps before send runs, in addition to the activity's own
        // repeat check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send();
            }
        });
        // The back image is bound only for its click, and no field receives it.
        view = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        viewBack = view;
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
        HtmlActivity target = this.target;
        // Clearing target makes a second unbind throw instead of touching already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.tvActionTitle = null;
        target.vActionFill = null;
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.v_send = null;
        target.et_send = null;
        target.tv_send = null;

        viewLoadState.setOnClickListener(null);
        viewLoadState = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        // After this, none of the stored clickable views can call into the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
