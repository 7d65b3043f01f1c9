/*
 * Builds a tab row of five text views over a pager whose adapter gets one status per page, and
 * keeps the two in step through selectTab, which marks the tapped tab and jumps the pager to the
 * same index.
 */
package com.qualelin.server.kinclient.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkorderFragmentPagerAdapter;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import java.util.Arrays;
import java.util.List;

/**
 * 售后工单：按审核状态分页（全部、审核中、已通过、已拒绝、已签收），每页一个 WorkOrderAftermarketFragment。
 */
public class WorkOrderAftermarketActivity extends BaseSwipBackActivity {

    /** 页 i 的审核状态，与 mTabs[i] 对应 */
    private final List<String> mList = Arrays.asList("99", "1", "2", "3", "4");

    private TextView[] mTabs;
    private ScrollableViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_aftermarket);
        ((TextView) findViewById(R.id.tv_action_bar_title)).setText("售后工单");
        findViewById(R.id.img_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order must match mList, since the tab index is used directly as the page index; tab 0 is
        // status 99 and tab 4 is status 4.
        mTabs = new TextView[]{findViewById(R.id.tv_all), findViewById(R.id.workorder_tab_auditing),
                findViewById(R.id.workorder_tab_passed), findViewById(R.id.workorder_tab_rejected),
                findViewById(R.id.workorder_tab_signed)};
        mViewPager = findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new WorkorderFragmentPagerAdapter(getSupportFragmentManager(), "", mList, 1));
        for (int i = 0; i < mTabs.length; i++) {
            // Copied to a final local so each listener captures its own index rather than the loop
            // variable.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        // False switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false);
    }
}
