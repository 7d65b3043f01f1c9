/*
 * Drives the message flow on the app against a backend that is started afresh for each test. It
 * goes from the lobby's unread badge to the message list, then opens one message in its detail and
 * uses the mark-all-read menu. Each screen step is paired with the unread count it should leave in
 * the backend's messages table. The steps must run in this order, because each check relies on the
 * previous change having reached the backend.
 */
package com.qualelin.server.kinclient.message;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.home.fragment.HomeFragment;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M9 from the lobby's message icon: the unread badge, the message list, a message read through its detail, then all marked read. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so every test begins with the same seeded
     * messages.
     */
    private MineStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * Counts the stored messages of userId 1001 whose isRead is anything other than the string
     * "1", read from the backend store rather than from the screen.
     */
    private long unread() {
        return standIn.backend.store.where("messages", "userId", "1001").stream()
                .filter(m -> !"1".equals(m.get("isRead").getAsString())).count();
    }

    /** The row's unread point, once the row is laid out. */
    private static View unreadPoint(RecyclerView rows, int position) {
        // The holder is null until the RecyclerView has laid out that position, so callers get
        // null and can retry inside their wait condition instead of failing.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.id_red_point);
    }

    @Test
    public void readsOneMessageThenAll() throws Exception {
        HomeActivity home = AppStart.home("13800000001");
        View lobby = MineStandIn.tab(home, HomeFragment.class).getView();
        View badge = lobby.findViewById(R.id.tv_action_bar_menu_num);
        // The badge shows only after the lobby has loaded its unread count, so the icon is clicked
        // only after that.
        until(() -> badge.getVisibility() == View.VISIBLE);
        click(lobby.findViewById(R.id.iv_action_bar_menu));
        MessageListActivity list = next(home, MessageListActivity.class);
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        // Both parts are needed: the adapter can already hold the 10 rows before row 0 is laid
        // out, and until then unreadPoint returns null.
        until(() -> rows.getAdapter().getItemCount() == 10 && unreadPoint(rows, 0) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, unreadPoint(rows, 0).getVisibility());
        // The seeded data starts with 3 unread messages, and row 0 is one of them.
        assertEquals(3, unread());

        // Opening a message marks it read on the backend, so the count must drop from 3 to 2.
        click(first.findViewById(R.id.id_item));
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        String text = ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString();
        assertTrue(text, text.startsWith("您有新的工单待接单"));
        until(() -> unread() == 2);

        // Back on the list, row 0 must lose its point while row 2 keeps its own, which shows that
        // only the opened message was marked read.
        until(() -> unreadPoint(rows, 0) != null && unreadPoint(rows, 0).getVisibility() != View.VISIBLE
                && unreadPoint(rows, 2) != null && unreadPoint(rows, 2).getVisibility() == View.VISIBLE);
        // The list's action bar menu marks every message read, so the count reaches 0 and row 2's
        // point hides too.
        click(list.findViewById(R.id.tv_action_bar_menu));
        until(() -> unread() == 0 && unreadPoint(rows, 2) != null && unreadPoint(rows, 2).getVisibility() != View.VISIBLE);
        click(list.findViewById(R.id.img_action_bar_back));
        // The list's result is handed to home, and the lobby badge must then be GONE, not merely
        // invisible.
        returnResult(home, list);
        until(() -> badge.getVisibility() == View.GONE);
    }
}
