/*
 * Logs in as a housekeeper through StewardSession and reads the steward tab's chat list. It then
 * walks the contacts pickers level by level, from block to tenant, down to a chat with the chosen
 * resident. Each picker is taken from the one before it, since every level starts the next. A new
 * session is created before each test and stopped after it.
 */
package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.chat.ChatActivity;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.keeper.ChooseBlockActivity;
import com.qualelin.server.kinclient.keeper.ChooseBuildActivity;
import com.qualelin.server.kinclient.keeper.ChooseFloorActivity;
import com.qualelin.server.kinclient.keeper.ChooseHouseActivity;
import com.qualelin.server.kinclient.keeper.ChooseTenementActivity;
import com.qualelin.server.kinclient.keeper.ChooseUnitActivity;
import com.qualelin.server.kinclient.keeper.StewardSession;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * K1: a housekeeper's home has the steward tab; it lists the chats, and its contacts menu leads
 * through block, build, unit, floor, house and tenant to the chat with that resident.
 */
@RunWith(RobolectricTestRunner.class)
public class StewardFragmentTest {
    /**
     * Created in start and stopped in stop, once per test.
     */
    private StewardSession session;

    @Before
    public void start() throws Exception {
        session = new StewardSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void pickersLeadFromTheTabToTheChatWithTheTenant() {
        HomeActivity home = StewardSession.stewardTab();
        View tab = home.getWindow().getDecorView();
        // Waits for the chat row to appear before checking its address line, and that some view
        // reads "1".
        until(() -> findText(tab, "陈业主") != null);
        assertEquals("阳光花园 一区1号楼1单元101", ((TextView) findText(tab, "阳光花园 一区1号楼1单元101")).getText().toString());
        assertNotNull(findText(tab, "1")); // one unread message

        // Each picker is taken with next on the screen before it, since every level is started by
        // its predecessor and not by the home activity.
        click(findText(tab, "通讯录"));
        ChooseBlockActivity blocks = next(home, ChooseBlockActivity.class);
        clickText(blocks, "一区");
        ChooseBuildActivity builds = next(blocks, ChooseBuildActivity.class);
        clickText(builds, "1号楼");
        ChooseUnitActivity units = next(builds, ChooseUnitActivity.class);
        clickText(units, "1单元");
        ChooseFloorActivity floors = next(units, ChooseFloorActivity.class);
        clickText(floors, "1层");
        ChooseHouseActivity houses = next(floors, ChooseHouseActivity.class);
        clickText(houses, "101");
        ChooseTenementActivity tenants = next(houses, ChooseTenementActivity.class);
        // The tenant list loads after the house is chosen, so the test waits for the ownership
        // label before clicking the resident.
        until(() -> findText(tenants.getWindow().getDecorView(), "产权人") != null);
        clickText(tenants, "陈业主");
        // Choosing a tenant finishes the tenant picker straight away, and the chat is started from
        // it, which is why next is called on the tenants screen.
        assertTrue(tenants.isFinishing());

        ChatActivity chat = next(tenants, ChatActivity.class);
        assertEquals("陈业主", ((TextView) chat.findViewById(R.id.tv_action_bar_title)).getText().toString());
        // The first message arrives after the chat opens, and its bracketed part is matched as
        // plain text.
        until(() -> findText(chat.getWindow().getDecorView(), "你好，楼道灯坏了[难过]") != null);
    }
}
