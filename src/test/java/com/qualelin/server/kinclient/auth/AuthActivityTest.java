/*
 * Exercises the staff authentication screen opened from the Mine tab, with a MineStandIn started
 * before each test and stopped after it. Each picker follows the same cycle: a click on the form
 * opens it, next obtains it, the test acts in it, and returnResult hands its result back to the
 * screen that started it. RecyclerView rows are awaited with until, because the lists fill after
 * the screen opens. One test fills the whole form, submits it, reads what the backend stored and
 * reopens the screen to find it locked. Another checks a refused status and its reason dialog, and
 * the third walks the form's validation messages in order.
 */
package com.qualelin.server.kinclient.auth;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M1 from the Mine tab: staff authentication through the company, type, skill, business and scope pickers. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Its backend's store is read after submitting to check the fields the app sent.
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
     * Waits because findViewHolderForAdapterPosition returns null until the adapter has the data
     * and the list has laid that position out; only then is the child with the given id looked up
     * inside the row.
     */
    private static View row(RecyclerView list, int position, int id) throws Exception {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The picker screens wrap their RecyclerView in a PullToRefreshRecyclerView under this id;
     * getRefreshableView returns the inner list that holds the rows.
     */
    private static RecyclerView rows(Activity screen) {
        return ((PullToRefreshRecyclerView) screen.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /** Taps the list rows at the positions and confirms with the menu (skill and business pickers). */
    private static void pick(Activity auth, Activity picker, int... positions) throws Exception {
        ListView list = picker.findViewById(R.id.id_list);
        // Waits for items first, since the positions below refer to entries that only exist once
        // the list has loaded.
        until(() -> list.getCount() > 0);
        // Positions are adapter positions, clicked in the order given; the null view and zero id
        // are enough for the click handler to receive the position.
        for (int p : positions) list.performItemClick(null, p, 0);
        // The action-bar menu confirms the selection, so it must come after the item clicks;
        // returnResult then delivers the picker's result to the form.
        click(picker.findViewById(R.id.tv_action_bar_menu));
        returnResult(auth, picker);
    }

    private static void add(Activity auth, int recycler) throws Exception {
        RecyclerView list = auth.findViewById(recycler);
        // The add button is looked up in the last row of the list: with no entries yet and only
        // that row present, the count is 1 and position 0 is clicked; after one project is chosen
        // it is position 1.
        click(row(list, list.getAdapter().getItemCount() - 1, R.id.iv_add));
    }

    /** The staff authentication screen, opened from the Mine tab once the status is in. */
    private static AuthActivity auth(HomeActivity home, View tab) throws Exception {
        click(tab.findViewById(R.id.id_auth));
        // The tab starts AuthActivity only after its status has loaded, so this waits on
        // peekNextStartedActivity, which leaves the intent in place for next to take.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, AuthActivity.class);
    }

    /** Searches the company picker for the text. */
    private static void search(ChooseCompanyActivity company, String text) {
        EditText search = company.findViewById(R.id.et_search);
        search.setText(text);
        // Simulates the keyboard's search key; setting the text alone does not run the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void submitsAuthenticationForReview() throws Exception {
        // This account is expected to be unauthenticated, as the status check below shows.
        HomeActivity home = AppStart.home("13800000001");
        View tab = MineStandIn.mine(home);
        AuthActivity auth = auth(home, tab);
        // Read after the screen opened, since the tab fills the status text only when it has
        // loaded.
        assertEquals("未认证", ((TextView) tab.findViewById(R.id.tv_status)).getText().toString());
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_email)).setText("zhangsan@example.com");

        click(auth.findViewById(R.id.id_company));
        ChooseCompanyActivity company = next(auth, ChooseCompanyActivity.class);
        search(company, "瑞单物业");
        click(row(rows(company), 0, R.id.id_item));
        returnResult(auth, company);
        assertEquals("瑞单物业服务有限公司", ((TextView) auth.findViewById(R.id.tv_company)).getText().toString());

        click(auth.findViewById(R.id.id_yes));
        click(auth.findViewById(R.id.id_type));
        ChooseStaffTypeActivity type = next(auth, ChooseStaffTypeActivity.class);
        ListView types = type.findViewById(R.id.id_list);
        // Waits for exactly three types before clicking position 1; the stored appUserTypeStr
        // checked after submitting comes from this pick.
        until(() -> types.getCount() == 3);
        types.performItemClick(null, 1, 0);
        returnResult(auth, type);

        add(auth, R.id.id_recycler_skill);
        // Positions 0 and 1 give the two entries later counted in skillInfoVos.
        pick(auth, next(auth, ChooseSkillActivity.class), 0, 1);
        add(auth, R.id.id_recycler_business);
        // Position 2 becomes the first and only entry of bussInfoVos, whose busName is checked
        // after submitting.
        pick(auth, next(auth, ChooseBusinessActivity.class), 2);

        add(auth, R.id.id_recycler_project);
        ChooseProjectActivity project = next(auth, ChooseProjectActivity.class);
        click(row(rows(project), 0, R.id.id_item));
        // The building picker is started by the project picker, not by the form, so next is read
        // from project.
        ChooseBuildingActivity building = next(project, ChooseBuildingActivity.class);
        click(row(rows(building), 0, R.id.id_item)); // 一期
        // Clicking the first row replaces the list with its buildings; waiting until position 2
        // exists and position 1 reads the expected building keeps the next click off a stale row.
        until(() -> rows(building).findViewHolderForAdapterPosition(2) != null
                && "2栋".equals(((TextView) rows(building).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString()));
        click(row(rows(building), 1, R.id.id_select));
        click(building.findViewById(R.id.tv_action_bar_menu));
        // Results go back in reverse order of opening: building to project first, then project to
        // the form.
        returnResult(project, building);
        returnResult(auth, project);
        // The form's first project row joins the project, phase and building names into one text.
        assertEquals("阳光花园一期2栋", ((TextView) row(auth.findViewById(R.id.id_recycler_project), 0, R.id.tv_name)).getText().toString());
        // A building of the other project is added next to it, not in its place.
        add(auth, R.id.id_recycler_project);
        ChooseProjectActivity other = next(auth, ChooseProjectActivity.class);
        click(row(rows(other), 1, R.id.id_item)); // 翠湖苑
        ChooseBuildingActivity otherBuilding = next(other, ChooseBuildingActivity.class);
        // Waits until the second project's first building is shown, so the rows of the earlier
        // list are not clicked.
        until(() -> rows(otherBuilding).findViewHolderForAdapterPosition(0) != null
                && "A座".equals(((TextView) rows(otherBuilding).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString()));
        click(row(rows(otherBuilding), 0, R.id.id_select));
        click(otherBuilding.findViewById(R.id.tv_action_bar_menu));
        returnResult(other, otherBuilding);
        returnResult(auth, other);

        click(auth.findViewById(R.id.btn_submit));
        // A successful submit finishes the form, so this waits for that before reading the toast
        // and the store.
        until(auth::isFinishing);
        assertEquals("提交认证成功，请等待审核", toast());
        // The submitted record is looked up in the auth_status collection by the account's mobile
        // number.
        JsonObject sent = standIn.backend.store.find("auth_status", "mobile", "13800000001");
        // Compared through getAsString, so a JSON number and a JSON string with the same digits
        // both pass.
        assertEquals("4", sent.get("auditStatus").getAsString());
        assertEquals("服务人员", sent.get("appUserTypeStr").getAsString());
        assertEquals(2, sent.getAsJsonArray("skillInfoVos").size());
        assertEquals("有偿服务", sent.getAsJsonArray("bussInfoVos").get(0).getAsJsonObject().get("busName").getAsString());
        assertEquals(2, sent.getAsJsonArray("ssbVos").size());
        // The first project's building comes first and the second one follows, which shows the
        // second pick was appended rather than replacing the first.
        assertEquals("B102", sent.getAsJsonArray("ssbVos").get(0).getAsJsonObject().get("buildId").getAsString());
        assertEquals("B301", sent.getAsJsonArray("ssbVos").get(1).getAsJsonObject().get("buildId").getAsString());

        // Back on the tab the status reads "under review", and the screen opened with it is locked.
        returnResult(home, auth);
        until(() -> "审核中".equals(((TextView) tab.findViewById(R.id.tv_status)).getText().toString()));
        // Reopened while the status is under review: the form must show the earlier name with its
        // submit button disabled.
        AuthActivity shown = auth(home, tab);
        Button submit = shown.findViewById(R.id.btn_submit);
        assertEquals("审核中", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertEquals("张三", ((EditText) shown.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void refusedAuthenticationShowsTheReasonAndCanBeResent() throws Exception {
        // A second account whose status is refused; it needs no form input.
        HomeActivity home = AppStart.home("13800000002");
        View tab = MineStandIn.mine(home);
        AuthActivity auth = auth(home, tab);
        assertEquals("审核未通过", ((TextView) tab.findViewById(R.id.tv_status)).getText().toString());

        TextView menu = auth.findViewById(R.id.tv_action_bar_menu);
        // For this account the action-bar menu is visible, and clicking it opens a dialog whose
        // info text holds the refusal reason.
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("重新提交", ((Button) auth.findViewById(R.id.btn_submit)).getText().toString());
        click(menu);
        assertEquals("服务范围与所属项目不符，请重新选择",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_info)).getText().toString());
    }

    @Test
    public void checksTheFormBeforeSending() throws Exception {
        HomeActivity home = AppStart.home("13800000001");
        AuthActivity auth = auth(home, MineStandIn.mine(home));
        // With an empty form, the name check is the first message; once the name is set, the
        // company check comes next.
        click(auth.findViewById(R.id.btn_submit));
        assertEquals("请输入姓名", toast());

        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        click(auth.findViewById(R.id.btn_submit));
        assertEquals("请选择公司", toast());
        add(auth, R.id.id_recycler_skill);
        assertEquals("请选择公司", toast()); // the pickers need the company too

        click(auth.findViewById(R.id.id_company));
        ChooseCompanyActivity company = next(auth, ChooseCompanyActivity.class);
        // The text is four characters with its spaces yet is still refused, so the check counts it
        // without the surrounding spaces.
        search(company, " 瑞单 "); // the company search needs three characters
        assertEquals("搜索条件不少于三个字符", toast());
        // Neither the results nor the loading view appear, so the refused search never starts a
        // request.
        assertEquals(View.GONE, company.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.layout_loading_status).getVisibility());
        search(company, "瑞单物业");
        click(row(rows(company), 0, R.id.id_item));
        returnResult(auth, company);

        ((EditText) auth.findViewById(R.id.et_email)).setText("zhangsan@");
        click(auth.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的邮箱", toast());
        // The bad email keeps the form open; nothing is submitted.
        assertFalse(auth.isFinishing());
    }
}
