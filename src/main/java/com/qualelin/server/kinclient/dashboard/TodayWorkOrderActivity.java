/*
 * Shows work orders in a ViewPager with five tabs, each tied to a status code. Tapping a tab marks
 * it selected, clears the other four, and jumps to the page whose index getStatusPosition finds
 * for that code in mList. The starting tab comes from the key_wo_status extra. mList fixes the
 * page order and is shared by the pager adapter and the tab lookups, so it must be filled before
 * the adapter is set and before any tab method runs.
 */
package com.qualelin.server.kinclient.dashboard;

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

public class TodayWorkOrderActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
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

    @BindView(R.id.id_paused)
    View vPaused;
    /**
     * woStatus is overwritten in onCreate by the key_wo_status extra, which may be null. woType
     * stays empty and is passed to the adapter.
     */
    private String woType = "";
    private String woStatus = "99";

    private WorkorderFragmentPagerAdapter mAdapter;
    /**
     * Status codes in page order: index i here is the pager page for that code.
     */
    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_list);
        ButterKnife.bind(this);
        // A missing extra leaves woStatus null. initView then falls through to the all tab,
        // because equals called on a literal tolerates null.
        woStatus = getIntent().getStringExtra("key_wo_status");
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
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
        // Passing false switches pages without a scroll animation. The tab methods below follow
        // the same pattern, each with its own code.
        mViewPager.setCurrentItem(getStatusPosition("99"), false);
    }

    @OnClick(R.id.tv_inhand)
    public void inhand() {
        tabAll.setSelected(false);
        tabInhand.setSelected(true);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("03"), false);
    }

    @OnClick(R.id.tv_completed)
    public void completed() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(true);
        tabPaused.setSelected(false);
        tabCancel.setSelected(false);
        // getStatusPosition("05") scans mList and returns 2, the third page.
        mViewPager.setCurrentItem(getStatusPosition("05"), false);
    }

    @OnClick(R.id.tv_paused)
    public void paused() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(true);
        tabCancel.setSelected(false);
        mViewPager.setCurrentItem(getStatusPosition("19"), false);
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        tabAll.setSelected(false);
        tabInhand.setSelected(false);
        tabCompleted.setSelected(false);
        tabPaused.setSelected(false);
        tabCancel.setSelected(true);
        mViewPager.setCurrentItem(getStatusPosition("20"), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initView() {
        tvActionTitle.setText("今日工单");
        mList = new ArrayList<>();
        mList.add("99");
        mList.add("03");
        mList.add("05");
        mList.add("19");
        mList.add("20");

        // The id_paused view is made visible and two tabs get new labels here, so this text
        // overrides whatever the layout sets.
        VisibleUtil.visible(vPaused);
        tabPaused.setText("质检中");
        tabCancel.setText("已关闭");

        // The adapter receives this same mList, so page i must match mList.get(i) for
        // getStatusPosition to land on the right page. The final 2 is passed through as given.
        mAdapter = new WorkorderFragmentPagerAdapter(getSupportFragmentManager(), woType, mList, 2);
        // Keeps one page on each side of the current page alive off-screen.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // Only "03" and "05" choose a starting tab. Any other value, including "19", "20" or null,
        // opens the all tab.
        if ("03".equals(woStatus)) {
            inhand();
        }else if ("05".equals(woStatus)) {
            completed();
        }else {
            all();
        }
    }

    /*
     * 返回工单状态在页面列表中的位置，找不到时返回 0
     */
    private int getStatusPosition(String status) {
        // A null list or an empty status maps to page 0.
        if (mList == null || TextUtils.isEmpty(status)) {
            return 0;
        }
        // For "19" the loop stops at i = 3. For a code not in the list, such as "07", the loop
        // ends and the method falls back to 0, the page of "99".
        for (int i = 0; i < mList.size(); i++) {
            if (status.equals(mList.get(i))) {
                return i;
            }
        }
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
    }
}
