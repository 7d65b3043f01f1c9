/*
 * Connects VideoPlayActivity's play button, loading spinner and video surface to their views.
 * Clicks on the play button go to play() and clicks on the action-bar back button go to back(),
 * each through a debouncing listener. unbind may run once; it clears those fields and detaches
 * both listeners.
 */
package com.qualelin.server.kinclient.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavio.ruidan.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    private VideoPlayActivity target;

    private View playView;
    private View backView;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        // A missing ID or a view of the wrong class throws here, naming the field and method in
        // the message.
        View iv_play = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'play'");
        target.iv_play = Utils.castView(iv_play, R.id.iv_play, "field 'iv_play'", ImageView.class);
        // The play view is kept here as well as in the activity field, so unbind can still detach
        // its listener after nulling that field.
        playView = iv_play;
        iv_play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
        // All three fields are filled in this constructor, so they are set by the time the
        // activity's initView reads them after ButterKnife.bind.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.id_surface, "field 'surfaceView'", SurfaceView.class);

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
        VideoPlayActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_play = null;
        target.pb_loading = null;
        target.surfaceView = null;

        playView.setOnClickListener(null);
        playView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
