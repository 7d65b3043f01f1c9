/*
 * Shows today's work-order figures for the cached project: five order counts and four durations,
 * each duration with a progress bar. onCreate binds the views, builds the help dialog and the
 * request element, shows a loading state and fetches. The Volley response then fills the views,
 * shows an empty state, or shows a failure message with a reload tap. An EventBus event with code
 * 5 repeats the fetch. Tapping a count opens a list screen and tapping a section header opens help
 * text; every tap handler drops repeated clicks through ResubmitUtil.
 */
package com.qualelin.server.kinclient.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.dashboard.data.DashboardInfo;
import com.qualelin.server.kinclient.dashboard.download.DashboardElement;
import com.qualelin.server.kinclient.dialog.DashboardHintDialog;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

public class DashboardActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
    @BindView(R.id.layout_loading_status) LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container) View mUiContainer;

    @BindView(R.id.tv_accept) TextView tv_accept;
    @BindView(R.id.tv_inhand) TextView tv_inhand;
    @BindView(R.id.tv_complete) TextView tv_complete;
    @BindView(R.id.tv_timeout) TextView tv_timeout;
    @BindView(R.id.tv_unqualified) TextView tv_unqualified;
    @BindView(R.id.tv_work_time) TextView tv_work_time;

    @BindView(R.id.pb_work_time) ProgressBar pb_work_time;
    @BindView(R.id.tv_over_time) TextView tv_over_time;
    @BindView(R.id.pb_over_time) ProgressBar pb_over_time;
    @BindView(R.id.tv_avg_receive_time) TextView tv_avg_receive_time;
    @BindView(R.id.pb_avg_receive_time) ProgressBar pb_avg_receive_time;
    @BindView(R.id.tv_avg_work_time) TextView tv_avg_work_time;
    @BindView(R.id.pb_avg_work_time) ProgressBar pb_avg_work_time;


    /**
     * One request description is reused for every fetch. Its params are reset to the project id
     * before each send, and the same object is passed when cancelling in onDestroy.
     */
    private DashboardElement mDashboardElement;
    private DashboardHintDialog mDashboardHintDialog;

    /**
     * Holds the last parsed result. It is null until a response parses to something.
     */
    private DashboardInfo mDashboardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Binding must come before initView, which writes to the bound title view.
        ButterKnife.bind(this);
        // Registering lets onEvent receive refresh events. The registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        initView();
        // initData must run before getDashboard, which uses mDashboardElement.
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();

        getDashboard();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_request_fail_reload)
    public void reload() {
        // Taps made while a fetch is already running are ignored, so repeated taps on the reload
        // area don't start parallel requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getDashboard();
    }

    @OnClick(R.id.tv_today)
    public void today() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // All three help buttons reuse one dialog and replace its title and text before showing
        // it.
        mDashboardHintDialog.setTitle("提示");
        mDashboardHintDialog.setInfo("1.已接单工单：今日接受的工单；\n2.处理中工单：今日已接单未完成的工单，包括处理中、已暂停工单；\n3.已完成工单：今日已完成的工单；");
        mDashboardHintDialog.show();
    }

    @OnClick(R.id.tv_abnormal)
    public void abnormal() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mDashboardHintDialog.setTitle("提示");
        mDashboardHintDialog.setInfo("1.超时工单数：今日有监控超时的工单；\n2.不合格工单数：今日质检状态为不合格的计划性工单；");
        mDashboardHintDialog.show();
    }

    @OnClick(R.id.tv_duration)
    public void duration() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mDashboardHintDialog.setTitle("提示");
        mDashboardHintDialog.setInfo("1.累计执行时长：今日已完成工单的累计执行时长；\n2.累计超时时长：根据项目监控规则，在正常处理时范围内超出的时长；\n3.平均接单时长：接单时长指工单从匹配到接单的时间差，今日已接单工单数指今日从大厅接受的工单数，平均接单时长指总接单时长 / 已接单工单数；\n4.平均执行时长：总执行时长 / 今日已完成的工单数；");
        mDashboardHintDialog.show();
    }

    @OnClick(R.id.tv_accept)
    public void accept() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // The status extra chooses which of today's orders the list shows. All three count buttons
        // open the same screen with request code 109, and onActivityResult only passes the result
        // on to the superclass.
        Intent intent = new Intent(DashboardActivity.this, TodayWorkOrderActivity.class);
        intent.putExtra("key_wo_status", "99");
        startActivityForResult(intent, 109);
    }

    @OnClick(R.id.tv_inhand)
    public void inhand() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(DashboardActivity.this, TodayWorkOrderActivity.class);
        intent.putExtra("key_wo_status", "03");
        startActivityForResult(intent, 109);
    }

    @OnClick(R.id.tv_complete)
    public void complete() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(DashboardActivity.this, TodayWorkOrderActivity.class);
        intent.putExtra("key_wo_status", "05");
        startActivityForResult(intent, 109);
    }

    @OnClick(R.id.tv_timeout)
    public void timeout() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // The timeout and unqualified lists take no extras and are started without asking for a
        // result.
        startActivity(new Intent(DashboardActivity.this, TimeoutWorkOrderActivity.class));
    }

    @OnClick(R.id.tv_unqualified)
    public void unqualified() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        startActivity(new Intent(DashboardActivity.this, FailWorkOrderActivity.class));
    }

    /**
     * EventBus calls this for every posted EventUtil, and codes other than 5 are ignored.
     */
    public void onEvent(EventUtil eventPost) {
        // 5: dashboard refresh event
        if (eventPost.getEvent() == 5) {
            refreshView();
        }
    }

    private void initView() {
        tvActionTitle.setText("数据看板");
        mDashboardHintDialog = new DashboardHintDialog(this);
    }

    private void initData() {
        mDashboardElement = new DashboardElement();
    }

    private void getDashboard() {
        // The project id is read from the cache on each call, so a refresh uses whatever project
        // is cached at that moment.
        mDashboardElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mDashboardElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null parse result is shown as the empty state, not as an error.
                mDashboardInfo = mDashboardElement.parseResponse(response);
                if (mDashboardInfo != null) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    showView(mDashboardInfo);
                } else {
                    mLoadStateView.loadEmpty("暂无数据");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are turned into a readable message, and retrying goes
                // through reload().
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, DashboardActivity.this));
            }
        }));
    }

    private void showView(DashboardInfo dashboardInfo) {
        if (dashboardInfo != null) {
            tv_accept.setText(dashboardInfo.getReceiveCount() + "");
            tv_inhand.setText(dashboardInfo.getWorkCount() + "");
            tv_complete.setText(dashboardInfo.getFinishCount() + "");
            tv_timeout.setText(dashboardInfo.getOverCount() + "");
            tv_unqualified.setText(dashboardInfo.getUnqualified() + "");
            // Each bar spans one day in seconds (86400), and its progress never falls below 1800,
            // so small values still show a sliver. For example, a work time of 600 seconds is
            // drawn as 1800 of 86400, while the text still reads 10分.
            pb_work_time.setMax(24 * 60 * 60);
            pb_work_time.setProgress(dashboardInfo.getWorkTime() > 30 * 60 ? dashboardInfo.getWorkTime() : 30 * 60);
            tv_work_time.setText(getTimeStr(dashboardInfo.getWorkTime()));
            pb_over_time.setMax(24 * 60 * 60);
            pb_over_time.setProgress(dashboardInfo.getOverTime() > 30 * 60 ? dashboardInfo.getOverTime() : 30 * 60);
            tv_over_time.setText(getTimeStr(dashboardInfo.getOverTime()));
            pb_avg_receive_time.setMax(24 * 60 * 60);
            pb_avg_receive_time.setProgress(dashboardInfo.getAvgReceiveTime() > 30 * 60 ? dashboardInfo.getAvgReceiveTime() : 30 * 60);
            tv_avg_receive_time.setText(getTimeStr(dashboardInfo.getAvgReceiveTime()));
            pb_avg_work_time.setMax(24 * 60 * 60);
            pb_avg_work_time.setProgress(dashboardInfo.getAvgWorkTime() > 30 * 60 ? dashboardInfo.getAvgWorkTime() : 30 * 60);
            tv_avg_work_time.setText(getTimeStr(dashboardInfo.getAvgWorkTime()));
        }
    }

    /**
     * Uses the same loading state as onCreate, hiding the old figures until the new response
     * arrives.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getDashboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passes mDashboardElement, the same object given to each ListStringRequest, to VolleyUtil
        // to cancel its pending requests.
        VolleyUtil.getInstance().cancelPendingRequests(mDashboardElement);
    }

    // 时间转换
    public static String getTimeStr(int time) {
        // The input is in seconds. From 3600 up it shows hours with one decimal (5400 gives 1.5时),
        // from 60 up it shows whole minutes with the remainder dropped (150 gives 2分), and below
        // 60 it shows fractional minutes (30 gives 0.5分). String.format uses the default locale,
        // so the decimal separator can differ between devices.
        String timeStr = "";
        if (time >= 60 * 60) {
            timeStr = String.format("%.1f时", (float)time / (60 * 60));
        } else if (time >= 60) {
            timeStr = String.format("%d分", time / 60);
        } else {
            timeStr = String.format("%.1f分", (float)time / 60);
        }
        return timeStr;
    }
}
