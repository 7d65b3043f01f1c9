/*
 * Exercises the lobby tab's per-row actions and its filter against the backend that
 * WoStandIn.start brings up. Setup logs in and waits for a known order's text, so every test
 * begins with the lobby loaded. Each test finds a row by its visible text and acts on it. It then
 * checks the order's fields in the backend store, or checks that the reloaded lobby no longer
 * shows the row.
 */
package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.workorder.AssignTurnUserActivity;
import com.qualelin.server.kinclient.workorder.WoStandIn;
import com.qualelin.server.kinclient.workorder.WorkOrderFilterActivity;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W1: the lobby tab of the home screen: accept, assign (W7), collaboration, filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Kept to read orders from the backend and to stop it in tearDown.
     */
    private WoStandIn s;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        s = WoStandIn.start();
        home = WoStandIn.home("13800000001");
        waitForText(home, "厨房水槽下水管漏水，地面有积水"); // the lobby is the first tab
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** The lobby row (the card) that shows the text. */
    private View row(String text) {
        // The text must sit inside a card, because the loop climbs parent by parent until it
        // reaches the view whose id is id_item, the card root that holds the action buttons.
        View v = waitForText(home, text);
        while (v.getId() != R.id.id_item) v = (View) v.getParent();
        return v;
    }

    @Test
    public void acceptFromTheLobby() {
        click(row("厨房水槽下水管漏水，地面有积水").findViewById(R.id.btn_accept));
        // Status "03" is what the store holds for the order once it is accepted, and handler 1001
        // is the account logged in at setup.
        until(() -> "03".equals(s.status("wo-101")));
        assertEquals("1001", s.order("wo-101").get("handleBy").getAsString());
        // the reloaded lobby no longer lists it
        until(() -> findText(home.getWindow().getDecorView(), "厨房水槽下水管漏水，地面有积水") == null);
        waitForText(home, "楼上夜间装修噪音扰民");
    }

    @Test
    public void assignFromTheLobby() {
        click(row("厨房水槽下水管漏水，地面有积水").findViewById(R.id.btn_assign));
        // The assign button opens the user picker titled for assignment. Picking a user and
        // pressing next finishes the picker, after which the order carries handler 1002 and
        // isDistribute "1".
        AssignTurnUserActivity users = next(home, AssignTurnUserActivity.class);
        assertEquals("指派工单", ((TextView) users.findViewById(R.id.tv_action_bar_title)).getText().toString());
        clickText(users, "李四");
        click(users.findViewById(R.id.btn_next)); // assigning asks for no description
        until(users::isFinishing);
        assertEquals("1002", s.order("wo-101").get("handleBy").getAsString());
        assertEquals("1", s.order("wo-101").get("isDistribute").getAsString());
    }

    @Test
    public void acceptCollaboration() {
        // The title includes the invitation mark and its spaces, so the search string has to match
        // it character for character.
        View invite = row("3 号电梯运行时有异响  协作  "); // the title with its invitation mark
        click(invite.findViewById(R.id.btn_receive));
        // helpers is read as raw JSON text, and the check only asks that it contains the logged-in
        // user's id.
        until(() -> s.order("wo-301").get("helpers").toString().contains("1001"));
        until(() -> findText(home.getWindow().getDecorView(), "3 号电梯运行时有异响  协作  ") == null);
    }

    @Test
    public void filterByTheGoodsSource() {
        clickText(home, "筛选");
        WorkOrderFilterActivity filter = next(home, WorkOrderFilterActivity.class);
        // tv_source3 is the goods-source option; after submitting, the unrelated order leaves the
        // list and only goods and service orders remain.
        click(filter.findViewById(R.id.tv_source3));
        click(filter.findViewById(R.id.btn_submit));
        // The filter's result is not delivered to the home activity by itself here, so the test
        // hands the result intent back by hand.
        shadowOf(home).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // HomeFragment started the filter, so the result goes to it through the activity
        until(() -> findText(home.getWindow().getDecorView(), "厨房水槽下水管漏水，地面有积水") == null);
        waitForText(home, "[商品]桶装矿泉水");
        waitForText(home, "[服务]家庭保洁");
    }
}
