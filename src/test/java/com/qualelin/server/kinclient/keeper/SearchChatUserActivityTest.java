/*
 * Drives the resident search from the steward tab. StewardSession starts a Backend and points the
 * app at it before each test, and stops it after; stewardTab logs the housekeeper in and selects
 * the tab. The test first submits a blank query and expects the refusal toast. It then searches by
 * a name, waits for the matching house to appear, checks that another resident is absent, opens
 * the chat and reads the user handed to ChatActivity.
 */
package com.qualelin.server.kinclient.keeper;

import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qualelin.server.kinclient.chat.ChatActivity;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** K2: from the steward tab's search row, search a resident by name and open the chat with them; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatUserActivityTest {
    private StewardSession session;

    @Before
    public void start() throws Exception {
        // Built fresh in @Before, so each test gets its own Backend.
        session = new StewardSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void searchFindsTheResidentAndOpensTheChat() {
        HomeActivity home = StewardSession.stewardTab();
        clickText(home, "搜索");
        SearchChatUserActivity search = next(home, SearchChatUserActivity.class);
        EditText et = search.findViewById(R.id.et_search);

        et.setText("  ");
        // Only spaces are typed, and the search is submitted through the keyboard's search action;
        // blanks must count as empty input for the refusal toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The main looper is drained so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索信息", ShadowToast.getTextOfLatestToast());

        et.setText("刘");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results come from the backend, so this polls until the house address is shown.
        until(() -> findText(search.getWindow().getDecorView(), "阳光花园 一区1号楼1单元102") != null);
        assertNull(findText(search.getWindow().getDecorView(), "陈业主"));
        clickText(search, "刘租客");

        ChatActivity chat = next(search, ChatActivity.class);
        // The chosen resident reaches the chat as a Serializable extra; its user and house ids tie
        // the click to the record the backend returned.
        KeeperHouseUserInfo user = (KeeperHouseUserInfo) chat.getIntent().getSerializableExtra("key_house_user_info");
        assertEquals("2003", user.getUserId());
        assertEquals("H102", user.getHouseId());
    }
}
