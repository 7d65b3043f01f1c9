/*
 * Connects VideoRecorderActivity's recorder view and shoot button to their views, and sends
 * back-button clicks to back() through a debouncing listener. The shoot button's own listeners are
 * set by the activity, not here. unbind may run once; it nulls both fields and detaches the back
 * listener.
 */
package com.qualelin.server.kinclient.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelin.server.kinclient.chat.views.CircleButtonView;
import com.qualelin.server.kinclient.chat.views.MovieRecorderView;
import com.zenlavio.ruidan.R;

public class VideoRecorderActivity_ViewBinding implements Unbinder {
    private VideoRecorderActivity target;

    private View backView;

    @UiThread
    public VideoRecorderActivity_ViewBinding(VideoRecorderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoRecorderActivity_ViewBinding(final VideoRecorderActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has a different class, so the
        // activity never sees these fields null after binding.
        target.movieRecorderView = Utils.findRequiredViewAsType(source, R.id.movieRecorderView, "field 'movieRecorderView'", MovieRecorderView.class);
        target.buttonShoot = Utils.findRequiredViewAsType(source, R.id.shoot_button, "field 'buttonShoot'", CircleButtonView.class);

        // Back is bound only as a method, so only this class holds the view and must detach its
        // listener in unbind.
        backView = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecorderActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.movieRecorderView = null;
        target.buttonShoot = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
