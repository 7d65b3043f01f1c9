/*
 * Shows the work orders of one type as ViewPager pages, one page per status code, with a row of
 * tabs that switch between them. onCreate reads "key_wo_type"; initView then sets the title and
 * builds mList, the ordered status codes. mList is passed to WorkorderFragmentPagerAdapter and is
 * also used by getStatusPosition to turn a tab's code into a page index. Each tab handler marks
 * only its own tab as selected and jumps to its page without animation.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkorderFragmentPagerAdapter;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.viewpager.ScrollableViewPager;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表页面
 */

public class WorkOrderListActivity extends BaseSwipBackActivity {

    /**
     * getStringExtra returns null when the extra is absent; the equals checks in initView tolerate
     * that and keep the default list with no title set.
     */
    private String woType = "";

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.id_paused)
    View vPaused;

    @BindView(R.id.tv_all)
    TextView tabAll;
    @BindView(R.id.tv_inhand)
    TextView tabInhand;
    @BindView(R.id.tv_completed)
    TextView tabCompleted;
    @BindView(R.id.tv_paused)
    TextView tabPaused;
    @BindView(R.id.tv_cancel)
    TextView tabCancel;

    @BindView(R.id.viewpager)
    ScrollableViewPager mViewPager;
    /**
     * Holds the status codes in page order. The adapter and getStatusPosition must see the same
     * list, or tabs would open the wrong pages.
     */
    private List<String> mList;
    private WorkorderFragmentPagerAdapter mAdapter;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_workorder_list);
        ButterKnife.bind(this);
        woType = getIntent().getStringExtra("key_wo_type");
        initView();
        initData();
    }

    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }
    @OnClick(R.id.tv_all)
    public void all() {
        tabAll.setSelected(true);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        // "99" sits at index 0 in both lists, so this always opens the first page.
        mViewPager.setCurrentItem(getStatusPosition("99"),false);
    }
    @OnClick(R.id.tv_inhand)
    public void inhand() {
        tabAll.setSelected(false);
        tabInhand.setSelected(true);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("03"),false);
    }
    @OnClick(R.id.tv_completed)
    public void completed() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(true);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("05"),false);
    }
    @OnClick(R.id.tv_paused)
    public void paused() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(true);
        tabCancel.setSelected(false);
        // Type "5" drops "04" from mList, so getStatusPosition falls back to 0 here; vPaused is
        // hidden in that case.
        mViewPager.setCurrentItem(getStatusPosition("04"),false);
    }
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(true);
        mViewPager.setCurrentItem(getStatusPosition("07"),false);
    }

    private void initView() {
        mList = new ArrayList<>();
        mList.add("99");
        mList.add("03");
        mList.add("05");
        mList.add("04");
        mList.add("07");
        // Shown by default and hidden only in the type "5" branch below.
        VisibleUtil.visible(vPaused);
        if("1".equals(woType)){
            tvActionTitle.setText("临时工单");
        }else if("2".equals(woType)){
            tvActionTitle.setText("计划工单");
        }else if("3".equals(woType)){
            tvActionTitle.setText("商品工单");
        }else if("4".equals(woType)){
            tvActionTitle.setText("服务工单");
        }else if("5".equals(woType)){
            tvActionTitle.setText("装修监理工单");
            // For type "5" the pages are 99, 03, 05 and 07, so "07" maps to index 3 instead of 4.
            mList.clear();
            mList.add("99");
            mList.add("03");
            mList.add("05");
            mList.add("07");
            VisibleUtil.gone(vPaused);
        }
        // The list is final before the adapter is built, so the adapter and getStatusPosition
        // agree on the page order.
        mAdapter = new WorkorderFragmentPagerAdapter(getSupportFragmentManager(), woType, mList, 0);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // Runs after the adapter is set, so the first tab is marked as selected and page 0 is
        // shown on entry.
        all();
    }
    private void initData() {
    }

    /**
     * Returns the index of the code in mList, or 0 when mList is null, the code is empty or the
     * code is not found. Example: with the default list, "05" returns 2.
     */
    private int getStatusPosition(String statusCode) {
        if (mList == null || TextUtils.isEmpty(statusCode)) return 0;
        for (int i = 0; i < mList.size(); i++) {
            if (statusCode.equals(mList.get(i))) return i;
        }
        return 0;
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
