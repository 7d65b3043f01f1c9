/*
 * Tests the pickers for a place in a home. It covers the user's own homes, the repair types for a
 * home area, and the chain of block, building, unit, floor and house opened from the temporary
 * work order tab. A chosen house travels back as BuildInfo.HouseInfo under key_house_info. Each
 * nested picker hands its result to its caller, innermost first, until the tab shows the house's
 * full name.
 */
package com.qualelin.server.kinclient.repair;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static com.qualelin.server.kinclient.AppStart.returnResult;
import static com.qualelin.server.kinclient.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.qualelin.server.kinclient.repair.data.IncidentTypeInfo;
import com.qualelin.server.kinclient.repair.house.ChooseFloorAreaActivity;
import com.qualelin.server.kinclient.repair.house.ChooseHouseAreaActivity;
import com.qualelin.server.kinclient.repair.house.ChooseUnitAreaActivity;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** R6: the home area pickers: the user's homes, the home-area repair types, the house chain as the repair tab opens it. */
public class HomeAreaPickersTest extends RepairTestBase {

    /**
     * Builds the row view directly from the adapter with no view to reuse, so rows can be read
     * whether or not they are laid out on screen.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Started by nothing in the app (the manifest registers them): opened by intent on the home screen. */
    @Test
    public void homesAndHomeRepairTypesArePicked() throws Exception {
        IncidentHomeAreaActivity homes = Robolectric.buildActivity(IncidentHomeAreaActivity.class, new Intent(home, IncidentHomeAreaActivity.class)).setup().get();
        ListView list = homes.findViewById(R.id.list_area);
        // Two homes load from the backend before any row is read.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("北京市阳光花园1栋1单元101", row(list, 0));
        // Clicking a home returns it at once, marked as a home area; H3101 is the second entry.
        clickRow(list, 1);
        BuildInfo.HouseInfo house = (BuildInfo.HouseInfo) shadowOf(homes).getResultIntent().getSerializableExtra("key_house_info");
        assertEquals("H3101", house.getHouseId());
        assertTrue(house.isHomeArea());

        // The two extras ask for repair types of a home area, so the list shows that branch of the
        // types.
        IncidentTypeNewActivity types = Robolectric.buildActivity(IncidentTypeNewActivity.class,
                new Intent(home, IncidentTypeNewActivity.class).putExtra("key_incident_type", "repair").putExtra("key_is_home_area", true)).setup().get();
        ListView typeList = types.findViewById(R.id.list_type);
        until(() -> typeList.getAdapter().getCount() == 2);
        assertEquals("水电维修", row(typeList, 0)); // the children of 201 家庭住宅
        // Clicking row 0 goes down a level inside the same screen, where row 1 then reads the
        // child name.
        clickRow(typeList, 0);
        assertEquals("跳闸断电", row(typeList, 1));
        // Back returns up a level without finishing the screen.
        click(types.findViewById(R.id.img_action_bar_back));
        assertFalse(types.isFinishing());
        // Row 1 at the top level is returned directly, with RESULT_OK and the type whose value is
        // 20102.
        clickRow(typeList, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        IncidentTypeInfo type = (IncidentTypeInfo) shadowOf(types).getResultIntent().getSerializableExtra("key_incident_type_info");
        assertEquals("20102", type.getVal());
    }

    @Test
    public void houseIsPickedThroughBlockBuildingUnitFloor() throws Exception {
        View tab = tab("临时工单", RepairFragment.class).getView();
        click(tab.findViewById(R.id.fl_repair_addr));
        IncidentAddrActivity addr = next(home, IncidentAddrActivity.class);
        click(addr.findViewById(R.id.id_home));
        IncidentHouseAreaActivity area = next(addr, IncidentHouseAreaActivity.class);
        ListView blocks = area.findViewById(R.id.list_area);
        // Two blocks load from the backend; the first is the one walked.
        until(() -> blocks.getAdapter().getCount() == 2);
        assertEquals("一期", row(blocks, 0));
        // Clicking a block replaces the list with its buildings in the same screen.
        clickRow(blocks, 0);
        assertEquals("1栋", row(blocks, 0));
        clickRow(blocks, 0); // 1栋 has two units: the unit picker opens
        ChooseUnitAreaActivity units = next(area, ChooseUnitAreaActivity.class);
        ListView unitList = units.findViewById(R.id.list_area);
        until(() -> unitList.getAdapter().getCount() == 2);
        // Each level opens the next picker: unit 0, then floor 1, then house 1, which is 202.
        clickRow(unitList, 0);
        ChooseFloorAreaActivity floors = next(units, ChooseFloorAreaActivity.class);
        ListView floorList = floors.findViewById(R.id.list_area);
        until(() -> floorList.getAdapter().getCount() == 2);
        clickRow(floorList, 1);
        ChooseHouseAreaActivity houses = next(floors, ChooseHouseAreaActivity.class);
        ListView houseList = houses.findViewById(R.id.list_area);
        until(() -> houseList.getAdapter().getCount() == 2);
        assertEquals("202", row(houseList, 1));
        clickRow(houseList, 1);
        // Results are handed back innermost first, since each picker passes on the house its child
        // returned; the area picker then finishes holding it.
        returnResult(floors, houses);
        returnResult(units, floors);
        returnResult(area, units);
        assertTrue(area.isFinishing());
        BuildInfo.HouseInfo house = (BuildInfo.HouseInfo) shadowOf(area).getResultIntent().getSerializableExtra("key_house_info");
        assertEquals("H1202", house.getHouseId());
        // The full name joins building, unit and house number.
        assertEquals("1栋1单元202", house.getFullName());
        returnResult(addr, area);
        returnResult(home, addr);
        assertEquals("1栋1单元202", ((TextView) tab.findViewById(R.id.tv_addr)).getText().toString());

        // 2栋: its single unnamed unit and floor are skipped straight to the houses
        click(tab.findViewById(R.id.fl_repair_addr));
        // The address picker is opened again as a fresh chain for the second building.
        IncidentAddrActivity addrAgain = next(home, IncidentAddrActivity.class);
        click(addrAgain.findViewById(R.id.id_home));
        IncidentHouseAreaActivity again = next(addrAgain, IncidentHouseAreaActivity.class);
        ListView list = again.findViewById(R.id.list_area);
        until(() -> list.getAdapter().getCount() == 2);
        clickRow(list, 0);
        // Row 1 is the second building, which opens the house picker directly, with no unit or
        // floor picker.
        clickRow(list, 1);
        ChooseHouseAreaActivity direct = next(again, ChooseHouseAreaActivity.class);
        ListView villas = direct.findViewById(R.id.list_area);
        until(() -> villas.getAdapter().getCount() == 2);
        assertEquals("别墅A", row(villas, 0));
    }
}
