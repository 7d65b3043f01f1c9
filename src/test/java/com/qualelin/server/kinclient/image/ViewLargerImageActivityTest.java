/*
 * Takes two pictures on the temporary work order tab, each through the action sheet and a camera
 * result supplied by the test, then taps the second slot. The test checks that the viewer opens on
 * that picture: two pages, current item 1, the index label, and the same bitmap on the shown page.
 */
package com.qualelin.server.kinclient.image;

import static com.qualelin.server.kinclient.AppStart.click;
import static com.qualelin.server.kinclient.AppStart.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.server.kinclient.AppStart;
import com.qualelin.server.kinclient.MineStandIn;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.home.fragment.RepairFragment;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M12: two photos taken for a temporary work order on its home tab, the second tapped and shown large. */
@RunWith(RobolectricTestRunner.class)
public class ViewLargerImageActivityTest {
    /**
     * Started before and stopped after each test.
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

    /** Taps the empty photo slot, picks 拍照 and hands the camera's picture back. */
    private static void take(HomeActivity home, View slot, Bitmap photo) {
        // The slot must still be empty so the click opens the action sheet, and child 0 of the
        // sheet is the camera option.
        click(slot);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.views_action_sheet_items);
        click(items.getChildAt(0));
        // getNextStartedActivityForResult consumes the pending request, so each call to take reads
        // its own camera intent.
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        // The camera is answered with RESULT_OK and the bitmap under the extra "data", the key a
        // thumbnail capture result uses.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppStart.idle();
    }

    @Test
    public void pagesThroughThePhotos() {
        HomeActivity home = AppStart.home("13800000001");
        View tab = MineStandIn.tab(home, RepairFragment.class).getView();
        // This bitmap is kept so the picture shown later can be compared with it; the first photo
        // is 6x6, so the two bitmaps differ.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        take(home, tab.findViewById(R.id.iv_pic1), Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888));
        take(home, tab.findViewById(R.id.iv_pic2), photo);
        click(tab.findViewById(R.id.iv_pic2));
        ViewLargerImageActivity screen = next(home, ViewLargerImageActivity.class);
        AppStart.idle();

        ScrollableViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Item 1 is the second page, chosen because the second slot was tapped, and the label
        // counts from one, so it reads 2/2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_page_index)).getText().toString());
        // The page fragment is looked up by the tag FragmentPagerAdapter gives it,
        // "android:switcher:" plus the pager id and the position. Its view is the ImageView
        // itself.
        ImageView shown = (ImageView) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
