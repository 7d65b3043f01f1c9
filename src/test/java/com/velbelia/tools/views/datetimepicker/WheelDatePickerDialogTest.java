/*
 * Checks the repair time picker dialog on a plain activity, with a 30-minute delay and a 5-minute
 * step. One upward drag on the day wheel must move to the next day, and confirm must report a
 * legal pick for that day at the preset hour and minute. The expected string is computed both
 * before and after the drag, and either may match, so a minute boundary passing mid-test does not
 * fail it.
 */
package com.velbelia.tools.views.datetimepicker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavio.ruidan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The repair time pick: the wheels start at now + delay + step; dragging the day wheel moves the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelDatePickerDialogTest {

    /**
     * A one-slot array lets the anonymous listener store the picked value in a field the test
     * reads afterwards.
     */
    private final String[] picked = new String[1];

    @Test
    public void dragDayWheelThenConfirmGivesTomorrowAtThePresetTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(activity);
        dialog.setDelayInterval(30);
        dialog.setMinuteIncrease(5);
        dialog.set24HR(true);
        dialog.setOnDateTimePickListener(new WheelDatePickerDialog.OnDateTimePickListener() {
            @Override
            public void onDateTimePick(boolean isLegal, String timeStamp) {
                picked[0] = isLegal + " " + timeStamp;
            }
        });
        dialog.show();
        // Idling the main looper lets the dialog lay out and set its wheels before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        String before = expected();

        // One row up on the day wheel: the preset day -> the next day.
        View week = dialog.findViewById(R.id.week);
        // One wheel row is taken as 40dp converted to pixels by the screen density; at density 1.5
        // that is 60 px.
        int row = (int) (40 * activity.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // A down, a move up by one row and an up, each 10 ms apart, form a single one-row drag on
        // the day wheel.
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 - row, 0));
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String after = expected();
        // The picked value itself is the failure message, so a mismatch shows what the dialog
        // reported.
        assertTrue(picked[0], picked[0].equals("true " + before) || picked[0].equals("true " + after));
    }

    /** The day after now + 35 minutes, at that time's hour and its minute rounded down to the 5-step. */
    private static String expected() {
        // Delay 30 plus step 5 gives the 35 minutes. For example, at 10:52 the preset is 11:27, so
        // the expected string is the next day at 11:25.
        Calendar preset = Calendar.getInstance();
        preset.add(Calendar.MINUTE, 35);
        Calendar day = (Calendar) preset.clone();
        day.add(Calendar.DATE, 1);
        // MONTH is zero-based, hence the + 1. The minute is rounded down to the 5-step by integer
        // division, so 27 / 5 * 5 = 25.
        return String.format("%d-%02d-%02d %02d:%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), preset.get(Calendar.HOUR_OF_DAY), preset.get(Calendar.MINUTE) / 5 * 5);
    }
}
