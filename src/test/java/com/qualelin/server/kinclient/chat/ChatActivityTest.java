package com.qualelin.server.kinclient.chat;

import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualelin.server.kinclient.chat.helper.ChatHelper;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.keeper.StewardSession;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * K3: from the steward tab, the steward (the app, user 1001) and a resident (2001, on a socket of
 * their own) exchange messages through the stand-in; the chat opens on its history. Voice shorter
 * than a second is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private StewardSession session;
    private ChatActivity chat;

    @Before
    public void start() throws Exception {
        session = new StewardSession();
    }

    /** From the app's start, the steward tab's chat with 陈业主 (2001), on its history. */
    static ChatActivity openChat() {
        HomeActivity home = StewardSession.stewardTab(); // home opens the chat socket
        clickText(home, "陈业主");
        ChatActivity chat = next(home, ChatActivity.class);
        until(() -> findText(chat.getWindow().getDecorView(), "你好，楼道灯坏了[难过]") != null);
        return chat;
    }

    @After
    public void stop() {
        ChatHelper.getInstance().destroy();
        session.stop();
    }

    @Test
    public void stewardAndResidentExchangeMessages() throws Exception {
        chat = openChat();
        BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
        String token = session.backend.issueToken(session.backend.store.find("users", "id", "2001"));
        WebSocketClient resident = new WebSocketClient(new URI(ConfigUtil.SOCKET_CHAT + "/" + token)) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                received.add(m);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        resident.connectBlocking(5, TimeUnit.SECONDS);

        // the resident writes first: it reaches the app over the socket HomeActivity opened (sent
        // again each second until the app's socket is open, since only open sockets are served)
        JsonObject hello = new JsonObject();
        hello.addProperty("fromUserId", "2001");
        hello.addProperty("toUserId", "1001");
        hello.addProperty("houseId", "H101");
        hello.addProperty("message", "师傅在吗");
        hello.addProperty("msgType", 1);
        View screen = chat.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10000; findText(screen, "师傅在吗") == null; ) {
            assertTrue(System.currentTimeMillis() < end);
            resident.send(hello.toString());
            for (long next = System.currentTimeMillis() + 1000; System.currentTimeMillis() < next && findText(screen, "师傅在吗") == null; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        EditText et = chat.findViewById(R.id.et_send);
        et.setText("马上来修");
        et.setSelection(et.length()); // the cursor after what was typed
        click(chat.findViewById(R.id.iv_emoji)); // the emoji panel; its first emoji goes in at the cursor
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.viewpager_emoji)).getChildAt(0);
        page.performItemClick(null, 0, 0);
        assertEquals("马上来修[微笑]", et.getText().toString());
        click(chat.findViewById(R.id.tv_send));

        String frame = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(frame);
        JsonObject message = JsonParser.parseString(JsonParser.parseString(frame).getAsJsonObject().get("data").getAsString()).getAsJsonObject();
        assertEquals("马上来修[微笑]", message.get("message").getAsString());
        assertEquals("1001", message.get("fromUserId").getAsString());
        resident.closeBlocking();
    }

    @Test
    public void voiceShorterThanASecondIsNotSent() {
        chat = openChat();
        click(chat.iv_voice); // the bar's button (the voice rows have an iv_voice too)
        View talk = chat.tv_voice;
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        assertEquals(1, list.getAdapter().getItemCount()); // the history only
    }

    @Test
    public void voiceCancelledBySystemIsNotSent() {
        chat = openChat();
        click(chat.iv_voice);
        View talk = chat.tv_voice;
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0)); // e.g. a call comes in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // past the 59 s timer
        assertEquals("按住说话", chat.tv_voice.getText().toString());
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        assertEquals(1, list.getAdapter().getItemCount()); // the history only, no voice sent
    }
}
