package com.qualelin.server.kinclient.image;

import static com.qualelin.server.kinclient.MineStandIn.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M12: two pictures, one from a URL and one taken on the device, paged through. */
@RunWith(RobolectricTestRunner.class)
public class ViewLargerImageActivityTest {

    @Test
    public void pagesThroughUrlAndBitmap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        List<Bitmap> bitmaps = new ArrayList<>(Arrays.asList(null, photo));
        ViewLargerImageHelper.viewLargerPic(host, "http://127.0.0.1/a.jpg" + ImageStrUtil.getImageSeparator() + " ", bitmaps, 1, true);
        ViewLargerImageActivity screen = next(host, ViewLargerImageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ScrollableViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_page_index)).getText().toString());
        ImageView shown = (ImageView) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
