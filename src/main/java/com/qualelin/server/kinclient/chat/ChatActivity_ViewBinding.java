/*
 * Connects ChatActivity's fields and click handlers to views in its layout. The constructor looks
 * up each view by ID and casts it where the field has a concrete type. It stores the view in the
 * activity and, for clickable views, keeps its own reference and attaches a debouncing listener
 * that calls the matching activity method. unbind reverses this by nulling the activity's view
 * fields and detaching every listener, and it may run only once per binding.
 */
package com.qualelin.server.kinclient.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualelin.server.kinclient.chat.views.EmojiIndicatorView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    /**
     * Clickable views are also kept here, apart from the activity's fields, so unbind can detach
     * their listeners. This covers back, video, image and photo, which the activity holds no field
     * for.
     */
    private View sendView;
    private View funcView;
    private View voiceView;
    private View emojiView;
    private View backView;
    private View videoView;
    private View imageView;
    private View photoView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // The one-argument form searches the window's decor view, so it must run after
        // setContentView and every ID must exist somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        // Each findRequired call throws if the ID is missing, or for the typed variants if the
        // view has the wrong class, and uses the quoted description in the message. A layout that
        // drops one of these views fails here at bind time.
        target.vActionBar = Utils.findRequiredView(source, R.id.id_action_bar, "field 'vActionBar'");
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionTitle'", TextView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'", PullToRefreshRecyclerView.class);
        target.et_send = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'et_send'", EditText.class);
        // For a view that is both a field and a click target, the view is fetched once untyped and
        // then cast into the field, so the same instance gets the listener.
        View tv_send = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'send'");
        target.tv_send = Utils.castView(tv_send, R.id.tv_send, "field 'tv_send'", TextView.class);
        sendView = tv_send;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
        // with the previous one, so a fast double tap on send runs send once.
        tv_send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.send();
            }
        });
        View iv_func = Utils.findRequiredView(source, R.id.iv_func, "field 'iv_func' and method 'func'");
        target.iv_func = Utils.castView(iv_func, R.id.iv_func, "field 'iv_func'", ImageView.class);
        funcView = iv_func;
        iv_func.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.func();
            }
        });
        target.id_func = Utils.findRequiredView(source, R.id.id_func, "field 'id_func'");
        View iv_voice = Utils.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'voice'");
        target.iv_voice = Utils.castView(iv_voice, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
        voiceView = iv_voice;
        iv_voice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voice();
            }
        });
        target.tv_voice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tv_voice'", TextView.class);
        View iv_emoji = Utils.findRequiredView(source, R.id.iv_emoji, "field 'iv_emoji' and method 'emoji'");
        target.iv_emoji = Utils.castView(iv_emoji, R.id.iv_emoji, "field 'iv_emoji'", ImageView.class);
        emojiView = iv_emoji;
        iv_emoji.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emoji();
            }
        });
        target.v_emoji = Utils.findRequiredView(source, R.id.id_emoji, "field 'v_emoji'");
        target.viewpager_emoji = Utils.findRequiredViewAsType(source, R.id.viewpager_emoji, "field 'viewpager_emoji'", ViewPager.class);
        target.indicator_emoji = Utils.findRequiredViewAsType(source, R.id.id_indicator_emoji, "field 'indicator_emoji'", EmojiIndicatorView.class);

        // back, video, selectImage and takePhoto are bound only as methods, so only this class
        // holds these four views.
        backView = Utils.findRequiredView(source, R.id.img_action_bar_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        videoView = Utils.findRequiredView(source, R.id.id_video, "method 'video'");
        videoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.video();
            }
        });
        imageView = Utils.findRequiredView(source, R.id.id_image, "method 'selectImage'");
        imageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage();
            }
        });
        photoView = Utils.findRequiredView(source, R.id.id_photo, "method 'takePhoto'");
        photoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // Clearing target first makes a second unbind throw here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActionBar = null;
        target.tvActionTitle = null;
        target.pullToRefresh = null;
        target.et_send = null;
        target.tv_send = null;
        target.iv_func = null;
        target.id_func = null;
        target.iv_voice = null;
        target.tv_voice = null;
        target.iv_emoji = null;
        target.v_emoji = null;
        target.viewpager_emoji = null;
        target.indicator_emoji = null;

        // Removing each listener drops the anonymous classes that capture the activity, so a view
        // that outlives the binding no longer reaches it.
        sendView.setOnClickListener(null);
        sendView = null;
        funcView.setOnClickListener(null);
        funcView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
        backView.setOnClickListener(null);
        backView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        photoView.setOnClickListener(null);
        photoView = null;
    }
}
