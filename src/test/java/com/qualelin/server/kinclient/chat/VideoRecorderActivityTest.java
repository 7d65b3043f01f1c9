package com.qualelin.server.kinclient.chat;

import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.qualelin.server.kinclient.chat.helper.ChatHelper;
import com.qualelin.server.kinclient.keeper.StewardSession;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * K3 video: from the chat's video button, holding the shoot button films until it is let go; too
 * short a clip is dropped; the clip goes back to the chat as a message.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {
    private StewardSession session;

    @Before
    public void start() throws Exception {
        session = new StewardSession();
    }

    @After
    public void stop() {
        ChatHelper.getInstance().destroy();
        session.stop();
    }

    private static void hold(View button, long millis) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdingTheButtonRecordsAClipAndReturnsItsFileAndLength() {
        ChatActivity chat = ChatActivityTest.openChat();
        click(chat.findViewById(R.id.iv_func));
        clickText(chat, "视频"); // the panel's video button (the message rows have an id_video too)
        VideoRecorderActivity activity = next(chat, VideoRecorderActivity.class);
        View shoot = activity.findViewById(R.id.shoot_button);

        hold(shoot, 700); // let go before the shortest clip (1 s): dropped, the button works again
        assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
        assertTrue(shoot.isEnabled());

        hold(shoot, 3700);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("video_path")).isFile());
        assertEquals(3, result.getIntExtra("video_time", 0));

        shadowOf(chat).receiveResult(activity.getIntent(), Activity.RESULT_OK, result);
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        assertEquals(2, list.getAdapter().getItemCount()); // the history and the clip
    }
}
