/*
 * Lets the user edit a work-order filter and hands it back to the calling screen. onCreate reads a
 * WoFilterInfo from the "key_work_filter_info" extra. initView attaches listeners and initData
 * paints the views from mFilterInfo; after that, every tap or keystroke updates mFilterInfo and
 * the matching views together. The business, source and vrt groups each act as single-choice
 * toggles: tapping the already selected option clears that field to an empty string. submit
 * returns RESULT_OK and puts mFilterInfo under the same key only when it is non-null and not
 * empty.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.workorder.data.WoFilterInfo;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.InputMethodUtils;
import com.velbelia.tools.utils.ResubmitUtil;
import com.zenlavio.ruidan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 工单筛选页面
 */

public class WorkOrderFilterActivity extends BaseNormalActivity {

    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindViews({R.id.tv_plan,R.id.tv_temp,R.id.tv_inspect})
    TextView[] tv_businesses;
    @BindViews({R.id.tv_source1,R.id.tv_source2,R.id.tv_source3,R.id.tv_source4,R.id.tv_source5})
    TextView[] tv_sources;
    @BindViews({R.id.tv_yes,R.id.tv_no})
    TextView[] tv_vrts;

    /**
     * The one filter state that all handlers read and write. initData creates it when it is null,
     * and reset replaces it with a fresh instance.
     */
    private WoFilterInfo mFilterInfo;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_workorder_filter);
        getWindow().setGravity(Gravity.RIGHT);
        // Binding must come after setContentView and before initView, because initView
        // dereferences the bound fields straight away.
        ButterKnife.bind(this);
        // May be null if the caller passed no extra; initData then substitutes a new WoFilterInfo.
        mFilterInfo = (WoFilterInfo) getIntent().getSerializableExtra("key_work_filter_info");
        // Listeners are attached before initData, so et_name.setText in initData fires the
        // TextWatcher, which writes the trimmed title back into mFilterInfo.
        initView();
        initData();
    }

    /** 重置筛选条件 */
    @OnClick(R.id.btn_reset)
    public void reset() {
        if (ResubmitUtil.isRepeatClick()) return;
        // After replacing the instance, initData clears the dates and title and deselects every
        // option, because no option code matches an empty field.
        mFilterInfo = new WoFilterInfo();
        initData();
    }
    /** 提交筛选条件 */
    @OnClick(R.id.btn_submit)
    public void submit() {
        Intent intent = new Intent();
        // The result is always RESULT_OK; the caller sees no extra at all when the filter is null
        // or reports itself empty.
        if(mFilterInfo != null && !mFilterInfo.isEmpty()) {
            intent.putExtra("key_work_filter_info", mFilterInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) return;
                // Index 0 makes the chosen date the start time; index 1 makes it the end time.
                showDateTimePicker(0);
            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) return;
                showDateTimePicker(1);
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // The stored title is trimmed but the field is not, so typing "  pump " stores
                // "pump" while the box still shows the spaces.
                if(mFilterInfo != null) mFilterInfo.setWoTitle(editable.toString().trim());
            }
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {}
            public void onTextChanged(CharSequence cs, int start, int before, int count) { }
        });
        // Button i sends code i+1 together with its own index, so tv_plan sends "1", tv_temp sends
        // "2" and tv_inspect sends "3".
        for (int i=0;i<tv_businesses.length;i++){
            final int finalI = i;
            tv_businesses[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalI == 0){ changeBusiness("1", 0);}
                    else if(finalI == 1){ changeBusiness("2",1);}
                    else if(finalI == 2){ changeBusiness("3",2);}
                }
            });
        }
        // The same mapping applies here: tv_source1 through tv_source5 send "1" through "5".
        for (int i=0;i<tv_sources.length;i++){
            final int finalI = i;
            tv_sources[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalI == 0){ changeSource("1",0);}
                    else if(finalI == 1){changeSource("2",1);}
                    else if(finalI == 2){changeSource("3",2);}
                    else if(finalI == 3){changeSource("4",3);}
                    else if(finalI == 4){changeSource("5",4);}
                }
            });
        }
        // This group does not follow i+1: tv_yes sends "1" and tv_no sends "0".
        for (int i=0;i<tv_vrts.length;i++){
            final int finalI = i;
            tv_vrts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(finalI == 0){changeIsVrt("1",0);}
                    else if(finalI == 1){changeIsVrt("0",1); }
                }
            });
        }
    }

    private void initData() {
        if(mFilterInfo == null) mFilterInfo = new WoFilterInfo();
        tv_start.setText(mFilterInfo.getStartTime());
        tv_end.setText(mFilterInfo.getEndTime());
        et_name.setText(mFilterInfo.getWoTitle());
        // A view is selected only when the stored code equals its own code, so an empty or unknown
        // code leaves the whole group unselected.
        tv_businesses[0].setSelected("1".equals(mFilterInfo.getBusinessType()));
        tv_businesses[1].setSelected("2".equals(mFilterInfo.getBusinessType()) );
        tv_businesses[2].setSelected("3".equals(mFilterInfo.getBusinessType()) );
        tv_sources[0].setSelected("1".equals(mFilterInfo.getWoSource()));
        tv_sources[1].setSelected("2".equals(mFilterInfo.getWoSource()) );
        tv_sources[2].setSelected("3".equals(mFilterInfo.getWoSource()) );
        tv_sources[3].setSelected("4".equals(mFilterInfo.getWoSource()) );
        tv_sources[4].setSelected("5".equals(mFilterInfo.getWoSource()) );
        tv_vrts[0].setSelected("1".equals(mFilterInfo.getIsVrt()) );
        tv_vrts[1].setSelected("0".equals(mFilterInfo.getIsVrt()) );
    }

    /**
     * Toggles a single-choice group. Tapping the code that is already stored clears it and
     * deselects all views; any other code replaces it and selects only selectIndex. Example: with
     * "2" stored, tapping tv_plan stores "1" and selects index 0 only; tapping tv_plan again
     * stores "" and selects nothing.
     */
    private void changeBusiness(String businessType, int selectIndex){
        if(mFilterInfo == null || businessType == null) return;
        if(businessType.equals(mFilterInfo.getBusinessType())){
            mFilterInfo.setBusinessType("");
            for (int i=0;i< tv_businesses.length;i++){
                tv_businesses[i].setSelected(false);
            }
            return;
        }
        mFilterInfo.setBusinessType(businessType);
        for (int i=0;i< tv_businesses.length;i++){
            tv_businesses[i].setSelected(i == selectIndex);
        }
    }
    /**
     * Follows the same toggle rule as changeBusiness, applied to the five source views.
     */
    private void changeSource(String woSource, int selectIndex){
        if(mFilterInfo == null || woSource == null) return;
        if(woSource.equals(mFilterInfo.getWoSource())){
            mFilterInfo.setWoSource("");
            for (int i=0;i< tv_sources.length;i++){
                tv_sources[i].setSelected(false);
            }
            return;
        }
        mFilterInfo.setWoSource(woSource);
        for (int i=0;i< tv_sources.length;i++){
            tv_sources[i].setSelected(i == selectIndex);
        }
    }
    /**
     * Follows the same toggle rule, applied to the two vrt views, where the codes are "1" and "0".
     */
    private void changeIsVrt(String isVrt, int selectIndex){
        if(mFilterInfo == null || isVrt == null) return;
        if(isVrt.equals(mFilterInfo.getIsVrt())){
            mFilterInfo.setIsVrt("");
            for (int i=0;i< tv_vrts.length;i++){
                tv_vrts[i].setSelected(false);
            }
            return;
        }
        mFilterInfo.setIsVrt(isVrt);
        for (int i=0;i< tv_vrts.length;i++){
            tv_vrts[i].setSelected(i == selectIndex);
        }
    }



    /**
     * Builds a new picker on each call. The picker shows only year, month and day, and opens on
     * today's date rather than on the date already stored. The chosen date is formatted as
     * yyyy-MM-dd and stored as the start or end time depending on index; any other index ignores
     * the selection.
     */
    private void showDateTimePicker(final int index) {
        TimePickerView mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                if (mFilterInfo != null) {
                    if(index == 0) {
                        mFilterInfo.setStartTime(DateFormatUtil.formatTime(date.getTime(), "yyyy-MM-dd"));
                        tv_start.setText(mFilterInfo.getStartTime());
                    }else if(index == 1) {
                        mFilterInfo.setEndTime(DateFormatUtil.formatTime(date.getTime(), "yyyy-MM-dd"));
                        tv_end.setText(mFilterInfo.getEndTime());
                    }
                }
            }
        }).setType(new boolean[]{true,true,true,false,false,false})
                .setLabel("", "", "", "", "", "") // 设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false)
                .setTitleText("选择时间")
                .setTitleSize(18)
                .setTitleColor(getResources().getColor(R.color.normal_font_color))
                .setSubCalSize(16)
                .setCancelText("取消").setCancelColor(getResources().getColor(R.color.normal_font_color))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.normal_font_color))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(1.8f)
                .setDate(Calendar.getInstance())
                .build();
        mTimePickerView.show();
        // Hides the soft keyboard, which may still be open from et_name, when the picker appears.
        InputMethodUtils.hide(this, WorkOrderFilterActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



}
