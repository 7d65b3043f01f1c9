package com.velbelia.tools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plan-work steps keep their photos as slots of one joined string: empty slots keep their place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageStrUtilTest {

    @Test
    public void splitKeepsEmptySlotsAndSpliceDropsOnlyNulls() {
        String[] slots = ImageStrUtil.splitImageStr("http://a/1.jpg,, ,/sdcard/2.jpg");
        assertArrayEquals(new String[]{"http://a/1.jpg", "", " ", "/sdcard/2.jpg"}, slots);
        slots[1] = null;
        assertEquals("http://a/1.jpg, ,/sdcard/2.jpg", ImageStrUtil.spliceImageStr(slots));
        assertEquals(",,", ImageStrUtil.spliceImageStr(new String[]{"", "", ""}));
        assertNull(ImageStrUtil.splitImageStr(""));
    }
}
