package com.velbelia.tools.views.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists refresh by a pull down and load the next page by a pull up, as their Mode allows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshRecyclerViewTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void pullsReachTheListenerAsTheModeAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView pullToRefresh = new PullToRefreshRecyclerView(activity);
        activity.setContentView(pullToRefresh);
        pullToRefresh.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.append("down ");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.append("up ");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        drag(pullToRefresh, 50, 350);   // refresh
        drag(pullToRefresh, 50, 350);   // ignored while refreshing
        pullToRefresh.onRefreshComplete();
        drag(pullToRefresh, 350, 50);   // PULL_FROM_START: no load-more
        drag(pullToRefresh, 50, 70);    // too short
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        drag(pullToRefresh, 350, 50);   // load more
        pullToRefresh.onRefreshComplete();
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(pullToRefresh, 50, 350);
        assertEquals("down up ", calls.toString());
    }

    private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float y = fromY + (toY - fromY) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
