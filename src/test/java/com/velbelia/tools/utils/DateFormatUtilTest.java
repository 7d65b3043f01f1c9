package com.velbelia.tools.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat messages store createTime as formatTime(now, null) and read it back with formatTimestamp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateFormatUtilTest {

    @Test
    public void defaultFormatRoundTripsToTheSecond() {
        long now = System.currentTimeMillis() / 1000 * 1000;
        String created = DateFormatUtil.formatTime(now, null);
        assertEquals(19, created.length());
        assertEquals(now, DateFormatUtil.formatTimestamp(created, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(created, DateFormatUtil.formatTime(now, ""));
        assertEquals(0, DateFormatUtil.formatTimestamp("not a time", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void chatLabelsNameTodayAndYesterday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", DateFormatUtil.formatChatTimestamp(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 00:05", DateFormatUtil.formatChatTimestamp(c.getTimeInMillis()));
        assertEquals("昨天", DateFormatUtil.formatTime(c.getTimeInMillis()));
        c.set(2001, Calendar.FEBRUARY, 3, 4, 5);
        assertEquals("2001-02-03 04:05", DateFormatUtil.formatChatTimestamp(c.getTimeInMillis()));
    }
}
