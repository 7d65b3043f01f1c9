/*
 * Logs in, opens the Mine tab, and in each test follows one of its entries. One entry is the
 * project picker, whose chosen project must appear on the tab and in CacheUtil; the other two open
 * web pages whose titles and loaded URL are checked. Setup asserts the user name is shown, so
 * later steps run against a loaded tab.
 */
package com.qualelin.server.kinclient.home.fragment;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.html.HtmlActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.zenlavio.ruidan.R;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab of the home screen: M2 switching the project, M10 its web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MineStandIn standIn;
    private HomeActivity home;
    /**
     * The tab's root view, kept so tests can click its entries directly.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        standIn = MineStandIn.start();
        home = AppStart.home("13800000001");
        tab = MineStandIn.mine(home);
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_username)).getText().toString());
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    @Test
    public void switchesTheProject() throws Exception {
        click(tab.findViewById(R.id.id_select_project));
        ChangeProjectActivity projects = next(home, ChangeProjectActivity.class);
        ListView list = projects.findViewById(R.id.list_type);
        // Waits for both projects to load before clicking. Position 1 is the second project, whose
        // name and id P002 are asserted once the result is back.
        until(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        until(projects::isFinishing);
        // The picker's result has to be handed back to the home screen by the test, and the tab
        // and cache are checked only after that.
        returnResult(home, projects);
        assertEquals("翠湖苑", ((TextView) tab.findViewById(R.id.tv_project)).getText().toString());
        assertEquals("P002", CacheUtil.getProjectId());
    }

    @Test
    public void opensTheQuestionnaireAndTheTrainingCheck() throws Exception {
        click(tab.findViewById(R.id.id_qstar));
        // The page starts only after some delay, so the test waits for a started activity before
        // taking it with next.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        HtmlActivity page = next(home, HtmlActivity.class);
        assertEquals("问卷星", ((TextView) page.findViewById(R.id.tv_action_bar_title)).getText().toString());
        // The WebView is the first child of the container rather than a view with its own id, so
        // it is reached by position. Its last loaded URL is the backend's URL plus the
        // questionnaire path.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_ui_container)).getChildAt(0);
        assertEquals(standIn.backend.url() + "/mine/questionnaire.html", shadowOf(web).getLastLoadedUrl());

        // The second entry is checked by its page title only.
        click(tab.findViewById(R.id.id_training_check));
        assertEquals("培训考核", next(home, HtmlActivity.class).<TextView>findViewById(R.id.tv_action_bar_title).getText().toString());
    }
}
