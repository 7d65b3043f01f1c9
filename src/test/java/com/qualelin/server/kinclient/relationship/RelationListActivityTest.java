/*
 * Walks the work relations flow for a steward, from the Mine tab to the relations list. One
 * waiting relation is rejected from its card and another is accepted on its detail screen.
 * StewardSession provides the backend and the logged-in home screen. The test checks both the
 * visible status texts and the statusValue stored for relation R005.
 */
package com.qualelin.server.kinclient.relationship;

import static com.qualelin.server.kinclient.AppStart.until;
import static com.qualelin.server.kinclient.AppStart.findText;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.keeper.StewardSession;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * K4: from the mine tab, the work relations list; a waiting one is rejected from its row, another
 * accepted on its detail; the row and the detail show the new states.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationListActivityTest {
    /**
     * Created before and stopped after each test, so the relation data starts seeded each time.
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

    /** The card of the relation with this company. */
    private static View card(Activity list, String company) {
        // Climbs from the view showing the company name through its parents to the row with id
        // id_item, so the text must lie inside such a row.
        View v = findText(list.getWindow().getDecorView(), company);
        while (v.getId() != R.id.id_item) v = (View) v.getParent();
        return v;
    }

    @Test
    public void relationsAreRejectedFromTheListAndAcceptedOnTheDetail() {
        HomeActivity home = StewardSession.stewardTab();
        clickText(home, "我的");
        clickText(home, "工作关系");
        RelationListActivity list = next(home, RelationListActivity.class);
        // Rows come from the backend after the screen opens, so cards are searched only once the
        // first company shows.
        until(() -> findText(list.getWindow().getDecorView(), "宏达物业") != null);

        click(card(list, "宏达物业").findViewById(R.id.tv_reject));
        // The card is looked up afresh inside the condition rather than reused from before the
        // click.
        until(() -> findText(list.getWindow().getDecorView(), "宏达物业") != null
                && findText(card(list, "宏达物业"), "已拒绝") != null);
        // Rejecting stores statusValue "2" for R005, the relation of that company.
        assertEquals("2", session.backend.store.find("work_relations", "id", "R005").get("statusValue").getAsString());

        clickText(list, "翠湖物业");
        RelationDetailActivity detail = next(list, RelationDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The detail loads its state from the backend, so the waiting state is awaited before
        // activating.
        until(() -> findText(screen, "待激活") != null);
        assertNotNull(findText(screen, "客服")); // the roles invited to
        click(detail.findViewById(R.id.btn_active));
        until(() -> findText(screen, "已激活") != null);
        // Accepting sets RESULT_OK on the detail, so the list can tell a relation changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
