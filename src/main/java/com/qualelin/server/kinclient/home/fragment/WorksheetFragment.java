/*
 * Shows the user's work orders as a paged, pull-to-refresh list with status tabs, and falls back
 * to a cached list when there is no network. A refresh first requests the in-hand work order, then
 * a page of the order list, and puts the in-hand order at the top as the list's first row. The
 * fields mList, mInhandWorkInfo, isRefresh, pageIndex and woStatus are shared by the click, pull
 * and response handlers and decide whether a response replaces or extends the list. An in-hand
 * order of type "2" and status "03" is also written to the user cache together with its detail and
 * plan.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.AuthHelper;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.workorder.GoodsOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderAftermarketActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkOrderRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.InhandWorkElement;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.WorkOrderDetailElement;
import com.qualelin.server.kinclient.workorder.download.WorkOrderListElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理
 */
public class WorksheetFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private RecyclerView recyclerView;
    private WorkOrderRecyclerAdapter mAdapter;
    /**
     * Rows handed to the adapter: the in-hand row first, then orders, then at most one trailing
     * row built with WorkOrderInfo(4) or WorkOrderInfo(1). A refresh replaces it and a load-more
     * appends to it.
     */
    private List<WorkOrderInfo> mList;

    /**
     * These four request descriptors are created once in initData and reused for every request;
     * the same objects are passed to cancelPendingRequests in onDestroyView.
     */
    private InhandWorkElement mInhandWorkElement;
    private WorkOrderListElement mWorkOrderListElement;
    private WorkOrderDetailElement mIncidentDetailElement;
    private PlanWorkDetailElement mPlanWorkDetailElement;

    /**
     * Sent as the type parameter of every list request and never reassigned, so the list is not
     * filtered by type here.
     */
    private String woType = "";
    /**
     * Status of the selected tab, starting at "03"; it is sent with each list request and copied
     * onto the first row as its tab status.
     */
    private String woStatus = "03";
    /**
     * True makes the next list response replace mList and false makes it append. Pull-down, tab
     * changes and refreshView set it to true, and pull-up sets it to false.
     */
    private boolean isRefresh = true;
    /**
     * Starts at 1, goes back to 1 on every refresh, rises by one on pull-up and drops back by one
     * when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * A page with fewer than 10 orders is treated as the last page by loadComplete.
     */
    private int pageSize = 10;

    /**
     * The in-hand order from the last request, or null after an error; wherever the list is
     * rebuilt, a blank WorkOrderInfo(5) is created so that the first row always exists.
     */
    private WorkOrderInfo mInhandWorkInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worksheet, container, false);
        // Views must be bound before initView, which reads them, and the EventBus registration
        // lets onEvent run until onDestroyView unregisters it.
        mUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        // initData must run before the request below, because getInhandWorkOrder uses the element
        // it creates.
        initData();
        // Offline shows the cached list; otherwise the full-screen loading state covers the list
        // until loadComplete swaps them back.
        if (!NetworkUtil.isNetworkUsable(getContext())) {
            loadOffline();
        } else {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getInhandWorkOrder();
        }
        return view;
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void aftermarket() {
        if (ResubmitUtil.isRepeatClick()) return;
        startActivity(new Intent(getContext(), WorkOrderAftermarketActivity.class));
    }

    @OnClick(R.id.tv_reload)
    public void reload() {
        // Ignored while loading, so a second request chain cannot start on top of a running one.
        if (mLoadStateView.isLoading()) return;
        mLoadStateView.loading();
        getInhandWorkOrder();
    }

    /**
     * Event codes 5, 10, 4 and 9 all trigger a full reload; any other code is ignored. Code 5 is
     * also what onActivityResult posts.
     */
    public void onEvent(EventUtil event) {
        if (event.getEvent() == 5) {
            refreshView();
        }
        else if (event.getEvent() == 10) {
            refreshView();
        }
        else if (event.getEvent() == 4) {
            refreshView();
        }
        else if (event.getEvent() == 9) {
            refreshView();
        }
    }

    private void initView() {
        VisibleUtil.gone(ivActionBack);
        tvActionTitle.setText("工单管理");
        tvActionMenu.setText("售后退款");
        // The after-sales menu appears only when the cached user info reports "1" for isBusiness.
        if ("1".equals(CacheUtil.getUserInfo().getIsBusiness())) {
            VisibleUtil.visible(tvActionMenu);
        } else {
            VisibleUtil.gone(tvActionMenu);
        }
        // Pulling stays off until the first load finishes, because loadComplete or loadOffline
        // then sets the mode.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkOrderRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's view carries its WorkOrderInfo as a tag. Types "1", "2" and "5" open
                // WorkOrderDetailActivity, "2" and "5" with their own boolean extra, while "3" and
                // "4" open GoodsOrderDetailActivity. Any other type does nothing.
                WorkOrderInfo info = (WorkOrderInfo) v.getTag();
                if (info != null) {
                    LogUtil.e("work",info.getId() + "," + info.getTitle() + "," + info.getDescription());
                    if ("1".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        // Every detail screen uses request code 107, which onActivityResult checks
                        // to decide on a reload.
                        startActivityForResult(intent, 107);
                    }
                    else if ("2".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_is_plan_wo", true);
                        startActivityForResult(intent, 107);
                    }
                    else if ("3".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        startActivityForResult(intent, 107);
                    }
                    else if ("4".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        startActivityForResult(intent, 107);
                    }
                    else if ("5".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_is_inspect_wo", true);
                        startActivityForResult(intent, 107);
                    }
                }
            }
        });
        mAdapter.setTabListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab view's tag holds its status string; clicking the tab that is already
                // selected does nothing.
                String status = (String) v.getTag();
                if (!TextUtils.equals(woStatus, status)) {
                    woStatus = status;
                    isRefresh = true;
                    pageIndex = 1;
                    // Offline, the new status is kept but the cached list is shown instead of a
                    // request.
                    if (!NetworkUtil.isNetworkUsable(getContext())) {
                        loadOffline();
                        return;
                    }
                    // Until the response arrives the list is reduced to the existing in-hand row
                    // plus a footer with load status 0. The in-hand order is not requested again,
                    // so its id from the last load is reused.
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    if (mList == null) mList = new ArrayList<>();
                    if (mInhandWorkInfo == null) {
                        mInhandWorkInfo = new WorkOrderInfo(5);
                    }
                    mInhandWorkInfo.setDateType(5);
                    mInhandWorkInfo.setTabStatus(woStatus);
                    mList.add(mInhandWorkInfo);
                    WorkOrderInfo footer = new WorkOrderInfo(4);
                    footer.setLoadStatus(0);
                    footer.setLoadMessage("");
                    mList.add(footer);
                    mAdapter.setList(mList);
                    // Because isRefresh is true, the response replaces this temporary list.
                    getWorkOrderList();
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Offline, the indicator must be stopped here because no request will reach
                // loadComplete.
                if (!NetworkUtil.isNetworkUsable(getContext())) {
                    pullToRefresh.onRefreshComplete();
                    loadOffline();
                    return;
                }
                isRefresh = true;
                pageIndex = 1;
                // Pull-down runs the whole chain again, starting with the in-hand request.
                getInhandWorkOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Load-more only requests the next page; the in-hand order is not fetched again
                // and its current id is still sent.
                isRefresh = false;
                pageIndex ++;
                getWorkOrderList();
            }
        });
    }

    private void initData() {
        mInhandWorkElement = new InhandWorkElement();
        mWorkOrderListElement = new WorkOrderListElement();
        mIncidentDetailElement = new WorkOrderDetailElement();
        mPlanWorkDetailElement = new PlanWorkDetailElement();
    }

    private void getInhandWorkOrder() {
        JsonStringRequest request = new JsonStringRequest(mInhandWorkElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list request is sent whatever the parse gives, and caching happens only when
                // the in-hand order has a non-empty id.
                mInhandWorkInfo = mInhandWorkElement.parseResponse(response);
                getWorkOrderList();
                if (mInhandWorkInfo != null && !TextUtils.isEmpty(mInhandWorkInfo.getId())) {
                    saveWorkList(mInhandWorkInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the in-hand order is dropped, so the list request sends a null id and
                // the list still loads.
                mInhandWorkInfo = null;
                getWorkOrderList();
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取工单列表
     * 刷新时列表首项为进行中工单；接口报错时，刷新显示错误项，加载更多显示 toast
     */
    private void getWorkOrderList() {
        mWorkOrderListElement.setParams(woType, woStatus, "2", pageIndex, pageSize);
        // The server receives the in-hand id, or null when there is none.
        mWorkOrderListElement.setInhandWoId(mInhandWorkInfo != null ? mInhandWorkInfo.getId() : null);
        JsonStringRequest request = new JsonStringRequest(mWorkOrderListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<WorkOrderInfo> list = mWorkOrderListElement.parseResponse(response);
                // Counted before the header row is added, so 10 orders give a dataSize of 10.
                int count = (list != null) ? list.size() : 0;
                if (isRefresh) {
                    // The old rows are cleared and then replaced by the parsed page. A null page
                    // becomes an empty list, so the in-hand row can still go in at index 0.
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    mList = list;
                    if (mList == null) mList = new ArrayList<>();
                    if (mInhandWorkInfo == null) {
                        mInhandWorkInfo = new WorkOrderInfo(5);
                    }
                    mInhandWorkInfo.setDateType(5);
                    mInhandWorkInfo.setTabStatus(woStatus);
                    mList.add(0, mInhandWorkInfo);
                }
                else {
                    // Load-more appends the parsed orders after the existing rows, including any
                    // trailing row already there.
                    if (list != null) mList.addAll(list);
                }
                loadComplete(true, count, "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No toast here; the error text goes to loadComplete, which shows it as a row on
                // refresh or as a toast on load-more.
                VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                // On a failed refresh the list keeps only the in-hand row, and loadComplete then
                // adds the error row below it.
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    if (mList == null) mList = new ArrayList<>();
                    if (mInhandWorkInfo == null) {
                        mInhandWorkInfo = new WorkOrderInfo(5);
                    }
                    mInhandWorkInfo.setDateType(5);
                    mInhandWorkInfo.setTabStatus(woStatus);
                    mList.add(0, mInhandWorkInfo);
                }
                // A failure always reports a size of 0, so a failed refresh takes the error-row
                // branch.
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    /**
     * 工单列表加载后的处理
     * @param dataSize 返回数据的 List size
     * @param message  错误提示信息
     */
    private void loadComplete(boolean isSuccess, int dataSize, String message) {
        // The pull indicator is stopped first on every path, success or failure.
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            // An empty first page gets a row with load status 1 and the "暂无数据" message under the
            // in-hand row, and only pull-down stays enabled.
            if (isRefresh && dataSize == 0) {
                WorkOrderInfo empty = new WorkOrderInfo(4);
                empty.setLoadStatus(1);
                empty.setLoadMessage("暂无数据");
                mList.add(empty);
            }
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            if (isRefresh && dataSize == 0) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else if (dataSize < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new WorkOrderInfo(1));
            }
            else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
        }
        else {
            // A failed refresh rebuilds the visible list, while a failed load-more leaves the
            // current rows untouched.
            if (isRefresh) {
                if (dataSize == 0) {
                    WorkOrderInfo error = new WorkOrderInfo(4);
                    error.setLoadStatus(2);
                    error.setLoadMessage(message);
                    mList.add(error);
                }
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);
                if (dataSize == 0) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else if (dataSize < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new WorkOrderInfo(1));
                }
                else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mList);
            }
            else {
                // Taking pageIndex back makes the next pull-up request the same page again, and
                // keeping both directions enabled lets the user retry.
                ToastUtil.showToast(getContext(), message);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * Works like pull-down but shows the full-screen loading state and does not check the network
     * before the request.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        getInhandWorkOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from any detail screen posts event 5, which comes back through
        // onEvent as a full reload.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new EventUtil(5));
        }
        // Every result is passed to AuthHelper, whatever its request code.
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Requests are cancelled by their element tags so that their listeners no longer run
        // against views that are already unbound.
        EventBus.getDefault().unregister(this);
        VolleyUtil.getInstance().cancelPendingRequests(mInhandWorkElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWorkOrderListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
    }

    @Override
    protected void onViewVisible(boolean visible) {
        // Only logs the visibility change; nothing is loaded here.
        LogUtil.e(TAG, "onViewVisible: " + visible);
    }

    /**
     * 加载离线工单数据
     */
    private void loadOffline() {
        // Only the first cached item is shown, as the in-hand row, followed by a status-1 "暂无数据"
        // row. An empty or missing cache shows the empty load state instead.
        List<WorkOrderInfo> offline = UserCacheUtil.getWorkList();
        if (offline != null && offline.size() > 0) {
            mList = new ArrayList<>();
            mInhandWorkInfo = offline.get(0);
            if (mInhandWorkInfo == null) {
                mInhandWorkInfo = new WorkOrderInfo(5);
            }
            mInhandWorkInfo.setDateType(5);
            mInhandWorkInfo.setTabStatus(woStatus);
            mList.add(mInhandWorkInfo);
            WorkOrderInfo empty = new WorkOrderInfo(4);
            empty.setLoadStatus(1);
            empty.setLoadMessage("暂无数据");
            mList.add(empty);
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            mAdapter.setList(mList);
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loadEmpty();
        }
    }

    /**
     * 缓存工单数据
     */
    private void saveWorkList(WorkOrderInfo item) {
        if (item == null) return;
        // Only an order of type "2" with status "03" is cached. Stored plan work is cleared, the
        // item is stored, its detail is fetched, and its plan is fetched only when hasWorkPlan
        // reports none for this id.
        if ("2".equals(item.getWoType()) && "03".equals(item.getWoStatus())) {
            UserCacheUtil.removeAllPlanWork();
            UserCacheUtil.putWorkList(item);
            getWorkDetail(item.getId());
            if (!UserCacheUtil.hasWorkPlan(item.getId())) {
                getWorkPlan(item.getId());
            }
        }
    }

    /**
     * 获取工单详情
     */
    private void getWorkDetail(String woId) {
        mIncidentDetailElement.setParams(woId, true, false);
        ListStringRequest request = new ListStringRequest(mIncidentDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A parsed detail is cached, and errors are ignored, leaving the cache as it was.
                IncidentDetailInfo workDetail = mIncidentDetailElement.parseResponse(response);
                if (workDetail != null) {
                    UserCacheUtil.putWorkDetail(workDetail);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }


    /**
     * 获取工单计划
     */
    private void getWorkPlan(String woId) {
        mPlanWorkDetailElement.setParams(woId);
        ListStringRequest request = new ListStringRequest(mPlanWorkDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The plan is cached only when the parsed list is non-empty; errors are ignored.
                List<PlanWorkDetailInfo> workPlan = mPlanWorkDetailElement.parseResponse(response);
                if (workPlan != null && workPlan.size() > 0) {
                    UserCacheUtil.putWorkPlan(workPlan);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

}
