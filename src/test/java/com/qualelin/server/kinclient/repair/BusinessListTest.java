/*
 * Tests the business picker as the temporary work order tab opens it. The picker shows a tree of
 * businesses with the planned ones filtered out, can step into a level and back, and returns a
 * business only if it is temporary and has a process. Rows are clicked through the laid-out
 * children of the list. The chosen BusinessInfo comes back under key_incident_type_info and its
 * name appears on the tab.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.list;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.toast;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.zenlavio.ruidan.R;

import org.junit.Test;

/** R5: the business picker (as the temporary work order tab opens it): a tree without planned businesses. */
public class BusinessListTest extends RepairTestBase {

    /**
     * Reads the name from the i-th child view, so i must be a row that is currently laid out.
     */
    private static String name(Activity a, int i) {
        return ((TextView) list(a).getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void treeIsWalkedAndOnlyATemporaryBusinessWithAProcessIsReturned() throws Exception {
        View tab = tab("临时工单", RepairFragment.class).getView();
        click(tab.findViewById(R.id.fl_repair_type));
        BusinessListActivity a = next(home, BusinessListActivity.class);
        // Three top-level rows remain after the filtering.
        until(() -> list(a).getAdapter().getItemCount() == 3);
        assertEquals("维修服务", name(a, 0));  // 计划保养 and its child are filtered out
        assertEquals("装修咨询", name(a, 2));

        // Confirming row 2 at the top level is refused with the temporary-type message instead of
        // returning it.
        click(list(a).getChildAt(2).findViewById(R.id.id_item));
        click(a.findViewById(R.id.tv_action_bar_menu));
        assertEquals("请选择临时业务类型", toast());

        click(list(a).getChildAt(0).findViewById(R.id.id_item)); // into 维修服务 (设备巡检 filtered)
        // Entering row 0 replaces the list with its children, again three after filtering.
        assertEquals(3, list(a).getAdapter().getItemCount());
        click(a.findViewById(R.id.tv_action_bar_menu));
        // Confirming before choosing anything at this level gives the select-business message.
        assertEquals("请选择业务", toast());
        click(list(a).getChildAt(2).findViewById(R.id.id_item));
        click(a.findViewById(R.id.tv_action_bar_menu));
        // Row 2 at this level has no process configured and is refused.
        assertEquals("业务没有配置流程信息", toast());

        // Back moves up one level inside the same screen instead of finishing it, as the next two
        // asserts show.
        click(a.findViewById(R.id.img_action_bar_back)); // one level up, then down again
        assertEquals("维修服务", name(a, 0));
        assertFalse(a.isFinishing());
        click(list(a).getChildAt(0).findViewById(R.id.id_item));
        // The first click re-enters the first top-level business and the second picks its first
        // child, BUS11, which is accepted.
        click(list(a).getChildAt(0).findViewById(R.id.id_item));
        click(a.findViewById(R.id.tv_action_bar_menu));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        BusinessInfo info = (BusinessInfo) shadowOf(a).getResultIntent().getSerializableExtra("key_incident_type_info");
        assertEquals("BUS11", info.getId());
        assertEquals("给排水维修", info.getBusName());
        // The tab shows the picked business's name once the result has been handed back.
        returnResult(home, a);
        assertEquals("给排水维修", ((TextView) tab.findViewById(R.id.tv_repair_type)).getText().toString());
    }
}
