/*
 * Shows the work-hour breakdown for one work order: the order's standard time, the signed-in
 * user's own share, and the other participants. onCreate reads the intent extras. With a usable
 * network it always fetches fresh detail from the server; offline it falls back to the list passed
 * in the intent, or shows the empty state. Both paths end in showDetails, which splits the list by
 * comparing each entry's user id with the cached user, then fills the user row and the two
 * adapters. LoadStateView and mUiContainer are toggled so that only one of them is visible at a
 * time.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.adapter.WorkTimeRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.adapter.WorkWorkerRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.download.WorkOrderDetailElement;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderTimeDetailActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    @BindView(R.id.tv_standard_time)
    TextView tv_standard_time;
    @BindView(R.id.id_user)
    View v_user;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_ratio)
    TextView tv_ratio;
    @BindView(R.id.tv_standard)
    TextView tv_standard;
    @BindView(R.id.id_other)
    View v_other;

    @BindView(R.id.id_recycler_worker)
    RecyclerView recyclerWorker;
    @BindView(R.id.id_recycler_time)
    RecyclerView recyclerTime;

    private WorkWorkerRecyclerAdapter mAdapterWorker;
    private WorkTimeRecyclerAdapter mAdapterTime;

    /**
     * Built once in initData and reused for every request. It is also the key passed to
     * cancelPendingRequests in onDestroy.
     */
    private WorkOrderDetailElement mIncidentDetailElement;
    /**
     * Incident id sent with every request; it comes from the intent and is null if the extra is
     * missing.
     */
    private String mId;

    /**
     * Passed with mId to setParams on each request.
     */
    private boolean isPlan = false;
    private boolean isInspect = false;

    /**
     * Offline fallback: the standard time text and per-worker list supplied by the caller. Both
     * are ignored whenever the network is usable.
     */
    private String workingTime;
    private List<IncidentDetailInfo.WorkTimeInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_time_detail);
        ButterKnife.bind(this);

        workingTime = getIntent().getStringExtra("key_wo_type");
        // The cast is checked only against List at runtime, so elements that are not WorkTimeInfo
        // would fail later, when they are read in showDetails.
        mList = (List<IncidentDetailInfo.WorkTimeInfo>) getIntent().getSerializableExtra("key_work_time_detail_info");
        mId = getIntent().getStringExtra("key_incident_id");
        isPlan = getIntent().getBooleanExtra("key_is_plan_wo", false);
        isInspect = getIntent().getBooleanExtra("key_is_inspect_wo", false);

        // initData must run before getIncidentDetail, which dereferences mIncidentDetailElement.
        initView();
        initData();

        // The network path wins: even a non-empty mList is not shown, and the UI container stays
        // hidden until the request returns.
        if (NetworkUtil.isNetworkUsable(this)) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getIncidentDetail();
        } else {
            // Offline with a null or empty list leaves only the empty state visible.
            if (mList != null && mList.size() > 0) {
                VisibleUtil.gone(mLoadStateView);
                VisibleUtil.visible(mUiContainer);
                showDetails(workingTime, mList);
            } else {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadEmpty();
            }
        }
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    /**
     * 重新加载
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, so repeated taps cannot queue duplicate
        // requests.
        if (mLoadStateView.isLoading()) {
            //正在加载
            return;
        }

        // Offline taps do nothing, and the state view keeps its current empty or failed display.
        if (!NetworkUtil.isNetworkUsable(this)) {
            return;
        }

        mLoadStateView.loading();
        getIncidentDetail();
    }

    @OnClick(R.id.tv_time_rule)
    public void rule() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // The dialog states the formula: standard hours = order standard hours * ratio, and ratio
        // = actual hours / total actual hours of all executors and collaborators. Example: an
        // order standard of 4, with this worker at 3 of 6 total actual hours, gives a ratio of 0.5
        // and 2 standard hours.
        BaseConfirmDialog dialog = new BaseConfirmDialog(this);
        dialog.setConfirmTitle("");
        dialog.setConfirmInfo("计算规则：\n标准工时 = 工单标准工时 * 工时占比\n工时占比 = 实际工时 / 总实际工时\n总实际工时为所有执行人、协作人的实际工时的总和");
        dialog.setSingleButton("确定");
        dialog.setInfoGravity(Gravity.LEFT);
        dialog.show();
    }

    private void initView() {
        tvActionTitle.setText("工时详情");

        // Nested scrolling is off so both lists scroll with the surrounding page. Fixed size lets
        // RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerWorker.setLayoutManager(new LinearLayoutManager(this));
        recyclerWorker.setHasFixedSize(true);
        recyclerWorker.setNestedScrollingEnabled(false);
        mAdapterWorker = new WorkWorkerRecyclerAdapter(this);
        recyclerWorker.setAdapter(mAdapterWorker);

        recyclerTime.setLayoutManager(new LinearLayoutManager(this));
        recyclerTime.setHasFixedSize(true);
        recyclerTime.setNestedScrollingEnabled(false);
        mAdapterTime = new WorkTimeRecyclerAdapter(this);
        recyclerTime.setAdapter(mAdapterTime);
    }

    private void initData() {
        mIncidentDetailElement = new WorkOrderDetailElement();
    }

    /**
     * 网络获取数据
     */
    private void getIncidentDetail() {
        // Params are set on every call so that reload sends the same id and flags.
        mIncidentDetailElement.setParams(mId, isPlan, isInspect);
        ListStringRequest request = new ListStringRequest(mIncidentDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                IncidentDetailInfo detailInfo = mIncidentDetailElement.parseResponse(response);
                // Success needs the whole chain: a parsed object, its detail info, and a non-empty
                // work time list. Anything else, including a parse that returns null, shows the
                // empty state.
                if (detailInfo != null && detailInfo.getDetailInfo() != null && detailInfo.getWorkTimeDetails() != null && detailInfo.getWorkTimeDetails().size() > 0) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    showDetails(detailInfo.getDetailInfo().getWorkingTime(),detailInfo.getWorkTimeDetails());
                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a failure message derived from the Volley error; tapping the state view
                // then retries through reload().
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, WorkOrderTimeDetailActivity.this));
            }
        });

        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    /**
     * Puts workingTime into the standard-time label. Entries whose user id matches the cached user
     * fill the user row and are left out of the worker list. If more than one entry matches, the
     * last one's values remain. Null entries are skipped in the loop.
     */
    private void showDetails(String workingTime, List<IncidentDetailInfo.WorkTimeInfo> detailList) {

        tv_standard_time.setText(workingTime);

        // Hidden first so the row shows only when an entry matches the current user; this also
        // clears a row shown by an earlier call.
        VisibleUtil.gone(v_user);

        List<IncidentDetailInfo.WorkTimeInfo> otherList = new ArrayList<>();

        for (int i = 0; i < detailList.size(); i++) {
            IncidentDetailInfo.WorkTimeInfo info = detailList.get(i);
            if (info == null) {
                continue;
            }
            // With no cached user, every non-null entry goes to otherList and the user row stays
            // hidden.
            if (CacheUtil.getUserInfo() != null && TextUtils.equals(CacheUtil.getUserInfo().getId(), info.getUserId())) {
                VisibleUtil.visible(v_user);
                tv_name.setText(info.getName());
                // Type codes: "1" is primary executor with a filled theme background, "2" is
                // historical executor with a theme border, and "3" is collaborator on yellow. Any
                // other value, including null, hides the tag.
                if ("1".equals(info.getType())) {
                    VisibleUtil.visible(tv_type);
                    tv_type.setText("主执行人");
                    tv_type.setBackgroundResource(R.drawable.round_bg_theme);
                    tv_type.setTextColor(getResources().getColor(R.color.theme_white));
                } else if ("2".equals(info.getType())) {
                    VisibleUtil.visible(tv_type);
                    tv_type.setText("历史执行人");
                    tv_type.setBackgroundResource(R.drawable.round_border_bg_theme);
                    tv_type.setTextColor(getResources().getColor(R.color.theme_color));
                } else if ("3".equals(info.getType())) {
                    VisibleUtil.visible(tv_type);
                    tv_type.setText("协作人");
                    tv_type.setBackgroundResource(R.drawable.round_bg_yellow);
                    tv_type.setTextColor(getResources().getColor(R.color.theme_white));
                } else {
                    VisibleUtil.gone(tv_type);
                }
                tv_ratio.setText(info.getPercentage());
                tv_standard.setText(info.getWorkingTimeStr());
                continue;
            }
            otherList.add(info);
        }
        // When there is nobody else, the section is hidden and the worker adapter keeps whatever
        // list it last had.
        if (otherList.size() > 0) {
            VisibleUtil.visible(v_other);
            mAdapterWorker.setList(otherList);
        } else {
            VisibleUtil.gone(v_other);
        }

        // The time list gets the full detailList, including the current user's entry.
        mAdapterTime.setList(detailList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under this element, so responses that arrive after destroy are
        // dropped.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
    }
}
