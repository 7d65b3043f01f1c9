/*
 * Supplies a bare RecyclerView as the pulled content and decides when a pull may begin by asking
 * the list whether it can still scroll. A list that cannot scroll up may be pulled down; one that
 * cannot scroll down may be pulled up.
 */
package com.velbelia.tools.views.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a RecyclerView (layouts name it listview_pull_to_refresh).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // This is also false for an empty or short list that cannot scroll at all, so such a list
        // can be pulled in either direction.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
