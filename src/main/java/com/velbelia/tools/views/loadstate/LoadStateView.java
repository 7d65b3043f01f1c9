package com.velbelia.tools.views.loadstate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavio.ruidan.R;

/**
 * Stands in for a screen's content while it loads: a spinner while loading, an icon and a message
 * when the data is empty or the request failed. Screens make it clickable to reload and check
 * isLoading() first, so a tap during a request does not send another one.
 */
public class LoadStateView extends LinearLayout {

    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_FAILED = 2;

    private ProgressBar pbLoading;
    private ImageView ivState;
    private TextView tvState;
    private int mState = STATE_LOADING;

    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.views_load_state, this, true);
        pbLoading = (ProgressBar) findViewById(R.id.views_load_progress);
        ivState = (ImageView) findViewById(R.id.views_load_image);
        tvState = (TextView) findViewById(R.id.views_load_text);
        loading();
    }

    public void loading() {
        mState = STATE_LOADING;
        pbLoading.setVisibility(VISIBLE);
        ivState.setVisibility(GONE);
        tvState.setText(R.string.views_load_loading);
    }

    public void loadEmpty() {
        loadEmpty(null);
    }

    /**
     * An empty message falls back to the default empty text.
     */
    public void loadEmpty(String msg) {
        show(STATE_EMPTY, R.drawable.views_pic_load_empty, msg, R.string.views_load_empty);
    }

    public void loadFailed() {
        loadFailed(null);
    }

    /**
     * An empty message falls back to the default failure text.
     */
    public void loadFailed(String msg) {
        show(STATE_FAILED, R.drawable.views_pic_load_failed, msg, R.string.views_load_failed);
    }

    public void loadNetworkFailed() {
        show(STATE_FAILED, R.drawable.views_pic_load_failed, null, R.string.views_load_network_failed);
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    private void show(int state, int imageRes, String msg, int defaultMsg) {
        mState = state;
        pbLoading.setVisibility(GONE);
        ivState.setVisibility(VISIBLE);
        ivState.setImageResource(imageRes);
        if (TextUtils.isEmpty(msg)) {
            tvState.setText(defaultMsg);
        } else {
            tvState.setText(msg);
        }
    }
}
