/*
 * Hosts a WheelDatePicker in a bottom-aligned dialog that spans the screen width. The setters
 * store picker settings, and the show listener copies them into the picker and calls init() each
 * time the dialog appears. On confirm, the dialog reads the picked time into mDateTimeMillis and
 * checks that it lies beyond now plus the delay. It then reports either the formatted pick or the
 * earliest allowed time to the listener. The remaining helpers format times as "yyyy-MM-dd HH:mm".
 */
package com.velbelia.tools.views.datetimepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenlavio.ruidan.R;

import java.util.Calendar;

public class WheelDatePickerDialog extends Dialog {

    /**
     * 时间选择的回调接口
     */
    public interface OnDateTimePickListener {

        /**
         * 时间选择完毕
         *
         * @param isLegal   时间是否合法
         * @param timeStamp 选择的时间
         */
        void onDateTimePick(boolean isLegal, String timeStamp);
    }

    /**
     * Looked up in onCreate, so it is null before the dialog is first created.
     */
    private WheelDatePicker datePicker;

    private OnDateTimePickListener mListener;

    /**
     * Stays 0 until the first confirm; getDateTime() returns an empty string in that case.
     */
    private long mDateTimeMillis;

    private Context mContext;

    /**
     * 时间延时间隔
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

    /**
     * The context must be an Activity, because show() casts it to one to read the display width.
     */
    public WheelDatePickerDialog(Context context) {
        super(context, R.style.shareDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_date_picker);
        getWindow().setGravity(Gravity.BOTTOM);

        datePicker = (WheelDatePicker) findViewById(R.id.id_picker);

        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the picker is read; the picker's view still
                // exists, so its wheel positions can be read.
                dismiss();
                mDateTimeMillis = datePicker.getDate();
                // If the pick is too early, the listener gets false together with the earliest
                // allowed time instead of the pick.
                if (checkDate()) {
                    if (mListener != null) {
                        mListener.onDateTimePick(true, getDateTime());
                    }
                } else {
                    if (mListener != null) {
                        mListener.onDateTimePick(false, getLeastTime());
                    }
                }

            }
        });
        // Settings are pushed on every show, so setter calls made while the dialog is open take
        // effect only on the next show.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                datePicker.setDelayInterval(mDelayInterval);
                datePicker.setMinuteIncrease(mMinuteIncrease);
                datePicker.setDefaultInterval(mDefaultInterval);
                datePicker.setHourCyclic(isHourCyclic);
                datePicker.setMinuteCyclic(isMinuteCyclic);
                datePicker.set24HR(is24HR);
                datePicker.init();
            }
        });

        setCanceledOnTouchOutside(true);
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        mListener = listener;
    }

    /**
     * 设置时间延时间隔
     *
     * @param interval
     */
    public void setDelayInterval(int interval) {
        // Stored unchecked; the picker ignores negative values, but checkDate() and getLeastTime()
        // still use this field as given.
        mDelayInterval = interval;
    }

    /**
     * 设置分钟步增量
     *
     * @param interval
     */
    public void setMinuteIncrease(int interval) {
        // Stored unchecked; the picker keeps its previous step when this is outside 1 to 59.
        mMinuteIncrease = interval;
    }

    /**
     * 日期的预设时间间隔(min)
     *
     * @param interval
     */
    public void setDefaultInterval(int interval) {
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
     * 重写了show方法，让弹出框随屏幕宽度
     */
    @Override
    public void show() {
        // The width is set after super.show(), and it is set to the full display width of the
        // Activity.
        super.show();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    /**
     * 检查日期合法性
     *
     * @return
     */
    public boolean checkDate() {
        // The comparison is strict: with delay 30, now 10:00:20 and a pick of 10:30 (seconds
        // zeroed), now plus delay is 10:30:20, which is not less than the pick, so the result is
        // false.
        if (System.currentTimeMillis() + mDelayInterval * 60L * 1000 < mDateTimeMillis) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取选中的时间
     *
     * @return
     */
    public long getPickDate() {
        return mDateTimeMillis;
    }

    /**
     * 得到选择的时间段
     *
     * @return "yyyy-mm-dd 时:分"
     */
    public String getDateTime() {
        // An empty string means no time has been confirmed yet.
        if (mDateTimeMillis == 0) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mDateTimeMillis);
            String stamp = "" + String.format("%d-%02d-%02d %02d:%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            return stamp;
        }
    }

    public String getLeastTime() {
        Calendar calendar = Calendar.getInstance();
        // One minute past the delay, so at 10:00:20 with delay 30 this gives 10:31, the first
        // whole minute that passes checkDate().
        calendar.setTimeInMillis(System.currentTimeMillis() + (mDelayInterval + 1) * 60L * 1000);
        String stamp = "" + String.format("%d-%02d-%02d %02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        return stamp;
    }

    /**
     * 得到当前时间
     *
     * @return "yyyy-mm-dd 时:分"
     */
    public String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String stamp = "" + String.format("%d-%02d-%02d %02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        return stamp;
    }

    /**
     * 得到指定时间加上分钟偏移后的字符串
     *
     * @param time   起始时间(ms)
     * @param minute 偏移的分钟数
     * @return "yyyy-mm-dd 时:分"
     */
    public String getTimeStr(long time, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Adds the minute offset as long milliseconds; a negative minute count moves the time
        // backwards.
        calendar.setTimeInMillis(time + minute * 60L * 1000);
        String stamp = "" + String.format("%d-%02d-%02d %02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        return stamp;
    }
}
