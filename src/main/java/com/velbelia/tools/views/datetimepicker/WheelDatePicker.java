/*
 * Shows a scrollable date-and-time picker made of four wheels: a day wheel, an AM/PM wheel, an
 * hour wheel and a minute wheel. The constructor inflates the layout and fills the day and period
 * wheels once. init() then builds the hour and minute adapters from the settings fields and
 * preselects a target time some minutes ahead of now. The setters only store values, so init()
 * must run again before they show on screen. getDate() turns the four wheel positions back into
 * epoch milliseconds, counting days from the moment it is called.
 */
package com.velbelia.tools.views.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velbelia.tools.views.datetimepicker.wheelview.OnWheelScrollListener;
import com.velbelia.tools.views.datetimepicker.wheelview.WheelView;
import com.velbelia.tools.views.datetimepicker.wheelview.adapter.ArrayWheelAdapter;
import com.velbelia.tools.views.datetimepicker.wheelview.adapter.NumericWheelAdapter;
import com.zenlavio.ruidan.R;

import java.util.Calendar;
import java.util.Date;

public class WheelDatePicker extends LinearLayout {

    /**
     * left wheel view
     */
    private WheelView week;

    /**
     * up or down of 12 hours (0、12)
     */
    private WheelView time;

    private WheelView hour;

    private WheelView min;

    private Context mContext;

    /**
     * Index of the period wheel as last seen, 0 for AM and 1 for PM; init() sets it and the scroll
     * listener compares against it.
     */
    private int previousPeriod = 0;

    /**
     * 时间延时间隔(min)
     */
    private int mDelayInterval = 0;

    /**
     * 分钟增量
     */
    private int mMinuteIncrease = 1;

    /**
     * 小时是否循环
     */
    private boolean isHourCyclic = true;

    /**
     * 分钟是否循环
     */
    private boolean isMinuteCyclic = true;

    /**
     * 日期的预设时间间隔(min)
     */
    private int mDefaultInterval = 0;

    /**
     * 是否被24小时制
     */
    private boolean is24HR = false;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. Only the day and period adapters are set here; the
     * hour and minute wheels have no adapter until init() runs on the last line.
     */
    public WheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, this, true);
        mContext = context;
        week = (WheelView) findViewById(R.id.week);
        time = (WheelView) findViewById(R.id.time);
        hour = (WheelView) findViewById(R.id.hour);
        min = (WheelView) findViewById(R.id.min);

        // week
        String[] date = getWeek();
        week.setViewAdapter(new ArrayWheelAdapter<String>(context, date));
        week.setCyclic(false);
        week.setDrawShadows(true);

        // time
        String[] times = new String[]{"上午", "下午"};
        time.setViewAdapter(new ArrayWheelAdapter<String>(context, times));
        time.setCyclic(false);
        time.addScrollingListener(scrollListener);
        time.setDrawShadows(true);

        // hour
        hour.setCyclic(true);
        hour.setDrawShadows(true);

        //min
        min.setCyclic(true);
        min.setDrawShadows(true);

        // Every wheel shows seven rows, so the selected row sits in the middle.
        week.setVisibleItems(7);
        time.setVisibleItems(7);
        hour.setVisibleItems(7);
        min.setVisibleItems(7);

        init();
    }

    /**
     * Rebuilds the hour and minute adapters and preselects all four wheels, so it can be called
     * again after the setters to apply new settings.
     */
    public void init() {
        hour.setCyclic(isHourCyclic);
        min.setCyclic(isMinuteCyclic);

        // Target offset is delay plus one step, or the preset interval if that is larger; for
        // example delay 30 and step 15 give 45, and a preset of 60 would replace it.
        int defaultMin = mDelayInterval + mMinuteIncrease;
        if (mDefaultInterval > defaultMin) {
            defaultMin = mDefaultInterval;
        }
        Calendar calendar = Calendar.getInstance();
        Calendar day = (Calendar) calendar.clone();
        // The 60L makes the product a long, so large minute counts cannot overflow int.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + defaultMin * 60L * 1000);
        // The day row is the number of calendar days from today to the target time.
        int dayOffset = 0;
        // Because the offset is at least one minute, the target is never before today and the loop
        // ends; for example 23:50 plus 20 minutes lands on tomorrow, giving row 1.
        while (day.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                || day.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DATE, 1);
            dayOffset++;
        }
        week.setCurrentItem(dayOffset);
        int a = calendar.get(Calendar.AM_PM);
        int h = calendar.get(Calendar.HOUR);
        int m = calendar.get(Calendar.MINUTE);
        if (a == Calendar.AM) {
            previousPeriod = 0;
            time.setCurrentItem(0);
        } else {
            previousPeriod = 1;
            time.setCurrentItem(1);
        }
        NumericWheelAdapter numericWheelAdapter;
        if (is24HR) {
            time.setVisibility(GONE);
            int h2 = calendar.get(Calendar.HOUR_OF_DAY);
            numericWheelAdapter = new NumericWheelAdapter(mContext, 0, 23, "%2d");
            numericWheelAdapter.setLabel("时");
            hour.setViewAdapter(numericWheelAdapter);
            hour.setCurrentItem(h2);
        } else {
            time.setVisibility(VISIBLE);
            numericWheelAdapter = new NumericWheelAdapter(mContext, 1, 12, "%2d");
            numericWheelAdapter.setLabel("时");
            hour.setViewAdapter(numericWheelAdapter);
            // Calendar.HOUR runs 0 to 11 with 0 meaning twelve, while row 0 shows "1"; so h=0
            // selects row 11 ("12") and h=3 selects row 2 ("3").
            hour.setCurrentItem((h + 11) % 12);
        }
        // Largest multiple of the step not above 59; a step of 15 gives 45, so the wheel shows 0,
        // 15, 30 and 45.
        int maxMinute = 59 / mMinuteIncrease * mMinuteIncrease;
        numericWheelAdapter = new NumericWheelAdapter(mContext, 0, maxMinute, mMinuteIncrease, "%2d");
        numericWheelAdapter.setLabel("分");
        min.setViewAdapter(numericWheelAdapter);
        // Integer division rounds down to a step, so minute 52 with step 15 selects row 3 (45),
        // which can be earlier than the target.
        min.setCurrentItem(m / mMinuteIncrease);
    }

    /**
     * 设置时间的延时间隔
     *
     * @param interval
     */
    public void setDelayInterval(int interval) {
        // Negative values are ignored and the previous delay is kept.
        if (interval >= 0) {
            mDelayInterval = interval;
        }
    }

    /**
     * 设置分钟数是几的步增
     *
     * @param interval
     */
    public void setMinuteIncrease(int interval) {
        // Steps outside 1 to 59 are ignored and the previous step is kept.
        if (interval > 0 && interval < 60) {
            mMinuteIncrease = interval;
        }
    }

    /**
     * 日期的预设时间间隔(min)
     *
     * @param interval
     */
    public void setDefaultInterval(int interval) {
        // Not range-checked; init() uses it only when it exceeds delay plus step.
        mDefaultInterval = interval;
    }

    /**
     * 是否循环滚动的小时
     *
     * @param isCyclic
     */
    public void setHourCyclic(boolean isCyclic) {
        isHourCyclic = isCyclic;
    }

    /**
     * 是否循环滚动的分钟
     *
     * @param isCyclic
     */
    public void setMinuteCyclic(boolean isCyclic) {
        isMinuteCyclic = isCyclic;
    }

    /**
     * 是否是24小时制
     *
     * @param is
     */
    public void set24HR(boolean is) {
        is24HR = is;
    }

    /**
     * Tracks changes of the AM/PM wheel and re-applies the selected hour
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // The hour wheel keeps its row when the period flips, so a selected "3" means 03:00 or
            // 15:00 depending on this wheel when getDate() reads it.
            int now = time.getCurrentItem();
            if (now != previousPeriod) {
                int h = hour.getCurrentItem();
                if (now == 0) {// 上午
                    hour.setCurrentItem(h);
                } else {
                    hour.setCurrentItem(h);
                }
                previousPeriod = now;
            }
        }
    };

    /**
     * @return The selected date
     */
    public long getDate() {
        // The day row is added to the date at the time of this call, not the date when init() ran.
        int disPosition = week.getCurrentItem();
        // date 点击确定
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, disPosition);
        int amOrPm = time.getCurrentItem();
        int hourOfDay = hour.getCurrentItem();
        // In 12-hour mode row r shows r+1; (r+1)%12 maps "12" to 0, and PM adds 12, so row 11
        // gives 0 in AM and 12 in PM, and row 2 gives 15 in PM.
        if (!is24HR) {
            if (amOrPm == 0) {
                hourOfDay += 1;
                hourOfDay %= 12;
            } else {
                hourOfDay += 1;
                hourOfDay %= 12;
                hourOfDay += 12;
            }
        }
        // Row index times the step gives back the minute, for example row 3 with step 15 gives 45.
        int minute = min.getCurrentItem() * mMinuteIncrease;
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are cleared so the result lands on a whole minute.
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * @return labels for today and the following 364 days
     */
    private String[] getWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 365 labels: row 0 is today and each later row is one more day ahead; init() and
        // getDate() both rely on this row-to-day mapping.
        String[] date = new String[365];
        date[0] = "今天";
        for (int i = 1; i < 365; i++) {
            calendar.add(Calendar.DATE, 1);
            // Formats as month and day, each padded to two places with a space, followed by the
            // weekday label.
            date[i] = "" + String.format("%2d月%2d日  %s", calendar.get(Calendar.MONTH) + 1
                    , calendar.get(Calendar.DAY_OF_MONTH), getWeekString(calendar.get(Calendar.DAY_OF_WEEK)));
        }
        return date;
    }

    /**
     * Maps a Calendar day-of-week constant to its label.
     */
    private String getWeekString(int index) {
        String weekday = "";
        switch (index) {
            case Calendar.SUNDAY:
                weekday = "周日";
                break;
            case Calendar.MONDAY:
                weekday = "周一";
                break;
            case Calendar.TUESDAY:
                weekday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;
            case Calendar.THURSDAY:
                weekday = "周四";
                break;
            case Calendar.FRIDAY:
                weekday = "周五";
                break;
            case Calendar.SATURDAY:
                weekday = "周六";
                break;
            // DAY_OF_WEEK from Calendar is always one of the seven cases, so this branch is not
            // reached from getWeek().
            default:
                weekday = "周日";
                break;
        }
        return weekday;
    }


}
