/*
 * Shows the home work-order screen: a header row of per-type counts, followed by work orders with
 * status "03", fetched from the server or, with no network, read from a local cache. Every online
 * load runs the same chain: getWoTypeCount stores the counts on the shared header item, then
 * getWorkOrderList fetches a page, and loadComplete picks the content, empty or failed state.
 * isRefresh and pageIndex are shared across this chain and decide whether a page replaces mList or
 * extends it. Each successful page is also passed to saveWorkList, which caches some orders and
 * requests their detail and plan data for offline use.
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
import com.qualelin.server.kinclient.workorder.WorkOrderListActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkOrderRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.WoTypeCountInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.WoTypeCountElement;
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
 * 首页. 工单管理
 */

public class WorkorderFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    /**
     * Clicking this view retries through reload; the loading, empty and failed states show it and
     * hide mUiContainer.
     */
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder mUnbinder;

    private RecyclerView recyclerView;
    private WorkOrderRecyclerAdapter mAdapter;

    /**
     * Request descriptors that hold their parameters and parse responses; onDestroyView cancels
     * pending requests for all four. The detail and plan elements are one instance each, so every
     * getWorkDetail or getWorkPlan call sets new params on that same object.
     */
    private WoTypeCountElement mWoTypeCountElement;
    private WorkOrderListElement mWorkOrderListElement;
    private WorkOrderDetailElement mIncidentDetailElement;
    private PlanWorkDetailElement mPlanWorkDetailElement;
    /**
     * Rows handed to the adapter; after a successful refresh index 0 is mWorkCountInfo, and once
     * the last page arrives a closing row is appended at the end.
     */
    private List<WorkOrderInfo> mList;
    /**
     * A single header row reused across refreshes; getWoTypeCount replaces its list of counts, or
     * sets it to null on error.
     */
    private WorkOrderInfo mWorkCountInfo;

    // 拉进度条更新时使用的参数
    private String woStatus = "03";
    /**
     * True means the next page replaces mList, false means it is appended to it.
     */
    private boolean isRefresh = true;
    /**
     * pageIndex starts at 1; with pageSize 1000, any page with fewer than 1000 rows is treated as
     * the last one.
     */
    private int pageIndex = 1, pageSize = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workorder, container, false);
        mUnbinder = ButterKnife.bind(this, v); //返回Unbinder对象

        // Registered here and unregistered in onDestroyView, so events only reach the fragment
        // while its view exists.
        EventBus.getDefault().register(this);

        // initView needs the bound views and initData creates the elements and header item, and
        // both must run before any request is queued.
        initView();
        initData();
        // With a network, show the loading state and start the counts-then-list chain; otherwise
        // show the cached list without sending any request.
        if (NetworkUtil.isNetworkUsable(getContext())) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);

            mLoadStateView.loading();
            getWoTypeCount();
        } else {
            loadOffline();
        }

        return v;
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void aftermarket() {
        // 重复点击过滤
        if (ResubmitUtil.isRepeatClick()) return;

        Intent intent = new Intent(getContext(), WorkOrderAftermarketActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignored while a load is running or while offline, so repeated taps cannot start
        // duplicate chains.
        if (mLoadStateView.isLoading()) return;
        if (!NetworkUtil.isNetworkUsable(getContext())) return;

        mLoadStateView.loading(); //先获取工单统计，再获取工单列表
        getWoTypeCount();
    }

    /**
     * 监听EventBus，更新该页面的数据
     */
    public void onEvent(EventUtil event) {
        // Event codes 4, 5, 9 and 10 all trigger the same full reload; any other code is ignored.
        if (event.getEvent() == 4) {
            refreshView();
        } else if (event.getEvent() == 5) {
            refreshView();
        } else if (event.getEvent() == 9) {
            refreshView();
        } else if (event.getEvent() == 10) {
            refreshView();
        }
    }

    private void initView() {
        VisibleUtil.gone(ivActionBack);
        tvActionTitle.setText("工单管理");

        tvActionMenu.setText("售后退款");
        // The refund menu is shown only when the cached user's business flag is "1".
        if ("1".equals(CacheUtil.getUserInfo().getIsBusiness())) {
            // 显示 售后退款
            VisibleUtil.visible(tvActionMenu);
        } else {
            VisibleUtil.gone(tvActionMenu);
        }

        // Pulling starts disabled; loadComplete and loadOffline set the mode once the data is
        // known.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkOrderRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        // Each row's tag carries its WorkOrderInfo, and the order type picks the screen: "1", "2"
        // and "5" open WorkOrderDetailActivity, with a plan flag for "2" and an inspect flag for
        // "5", while "3" and "4" open GoodsOrderDetailActivity and other types do nothing. Request
        // code 107 lets onActivityResult refresh after an OK result.
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderInfo item = (WorkOrderInfo) v.getTag();
                if (item != null) {
                    LogUtil.e("work", item.getId() + "," + item.getTitle() + "," + item.getDescription());
                    if ("1".equals(item.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", item.getId());
                        startActivityForResult(intent, 107);

                    } else if ("2".equals(item.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", item.getId());
                        intent.putExtra("key_is_plan_wo", true);
                        startActivityForResult(intent, 107);

                    } else if ("3".equals(item.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", item.getId());
                        startActivityForResult(intent, 107);

                    } else if ("4".equals(item.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", item.getId());
                        startActivityForResult(intent, 107);

                    } else if ("5".equals(item.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", item.getId());
                        intent.putExtra("key_is_inspect_wo", true);
                        startActivityForResult(intent, 107);
                    }
                }
            }
        });

        // 工单类型统计点击事件
        mAdapter.setTypeCountListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds one type's count; that type's list screen is started with code
                // 109, which onActivityResult does not use to refresh.
                WoTypeCountInfo item = (WoTypeCountInfo) v.getTag();
                if (item != null) {
                    LogUtil.e("work", item.getWoType() + "," + item.getCount());
                    Intent intent = new Intent(getContext(), WorkOrderListActivity.class);
                    intent.putExtra("key_wo_type", item.getWoType());
                    startActivityForResult(intent, 109);
                }
            }
        });

        // 拉进度条
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Restarts at page 1 through the counts request so the header is refreshed too;
                // offline, the spinner is stopped and the cache is shown instead.
                if (NetworkUtil.isNetworkUsable(getContext())) {
                    isRefresh = true; //要刷新（即清空）
                    pageIndex = 1;
                    getWoTypeCount();
                } else {
                    pullToRefresh.onRefreshComplete();
                    loadOffline();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 不刷新（即往下追加数据）
                isRefresh = false;
                // Only the list is fetched, so the header keeps its counts; loadComplete undoes
                // this increment if the page fails.
                pageIndex++;
                getWorkOrderList();
            }
        });
    }

    private void initData() {
        mWoTypeCountElement = new WoTypeCountElement();
        mWorkOrderListElement = new WorkOrderListElement();
        // Built with 2, this object becomes the header row and is placed at index 0 of every list.
        mWorkCountInfo = new WorkOrderInfo(2);
        mIncidentDetailElement = new WorkOrderDetailElement();
        mPlanWorkDetailElement = new PlanWorkDetailElement();
    }

    // 获取工单类型统计，完成后再获取工单列表
    private void getWoTypeCount() {
        // The list request is started from both callbacks, so the list loads after the count
        // request finishes whatever its outcome.
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mWoTypeCountElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mWorkCountInfo.setList(mWoTypeCountElement.parseResponse(response));
                        getWorkOrderList();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 订单统计数据出错时，此处为null。 不显示统计数据
                        mWorkCountInfo.setList(null);
                        getWorkOrderList();
                    }
                }));
    }

    private void getWorkOrderList(){
        // Sends the current woStatus, pageIndex and pageSize; the empty first argument and "1" are
        // the same on every call.
        mWorkOrderListElement.setParams("", woStatus, "1", pageIndex, pageSize);

        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(
                mWorkOrderListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<WorkOrderInfo> list = mWorkOrderListElement.parseResponse(response);
                        // Taken from the raw page, so loadComplete compares server rows against
                        // pageSize, not the header or closing row.
                        int count = (list != null) ? list.size() : 0;
                        // On refresh the parsed list becomes mList (a new empty list when parsing
                        // gives null) with the header put in front; on append, a null page leaves
                        // mList unchanged.
                        if (isRefresh) {
                            if (mList != null && !mList.isEmpty()) {
                                mList.clear();
                            }
                            mList = list;
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }

                            // 将工单类型统计添加到最前面位置
                            mList.add(0, mWorkCountInfo);
                        } else if (list != null) {
                            mList.addAll(list);
                        }

                        // count is taken before the header row is added, so 10 orders give a
                        // dataSize of 10.
                        loadComplete(true, count, "");

                        // 保存工单列表，离线缓存
                        saveWorkList(list);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handles the error without a toast; loadComplete then shows the message
                        // in the failed view or as a toast, depending on isRefresh.
                        VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                        loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
                    }
                }
        ));
    }

    /**
     * Stops the pull spinner first in every case, then chooses the screen state. Example: a
     * refresh returning 10 orders gives dataSize 10, under 1000, so pull-up is disabled and a
     * closing row built with 1 follows the header and the 10 orders, 12 rows in all. An empty
     * refresh leaves only the header, so the closing row is built with 4 instead.
     */
    private void loadComplete(boolean isSuccess, int dataSize, String errorMsg) {
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(errorMsg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(errorMsg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
            } else {
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);

                // A full page of 1000 rows may have more after it, so both pull directions stay
                // enabled and no closing row is added.
                if (dataSize < pageSize) {
                    // 已获取最后一页数据，禁止上拉事件
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (mList != null && mList.size() == 1) {
                        // 列表只有工单类型统计一个数据
                        mList.add(new WorkOrderInfo(4));
                    } else {
                        mList.add(new WorkOrderInfo(1));
                    }
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mList);
            }
        } else {
            // 对于加载失败，分两种情况，
            // 一种是刷新，这种需要显示空页面和失败界面
            // 一种是上拉加载更多，显示toast即可
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(errorMsg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(getContext(), errorMsg);
                // Rolls back the increment from onPullUpToRefresh so the next pull asks for the
                // same page again.
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * A full reload shared by events and detail results: it shows the loading state, resets to a
     * replacing load of page 1 and starts with the counts request.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();

        isRefresh = true;
        pageIndex = 1;
        getWoTypeCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the detail screens (107) with RESULT_OK refresh the list; every result
        // is still passed to AuthHelper.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            // 工单详情返回后刷新列表
            refreshView();
        }
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onViewVisible(boolean isVisible) {
        LogUtil.e(TAG, "onViewVisible: " + isVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // Pairs with the registration in onCreateView, since each new view registers again.
        EventBus.getDefault().unregister(this);

        // Cancels queued requests for each element, including the background detail and plan
        // fetches.
        VolleyUtil.getInstance().cancelPendingRequests(mWorkOrderListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoTypeCountElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
    }

    // 加载离线缓存数据
    private void loadOffline() {
        // Builds the list from the cache with the header in front, carrying whatever counts were
        // last set on it; no closing row is added and only pull-down is enabled. A missing or
        // empty cache shows the empty state.
        List<WorkOrderInfo> list = UserCacheUtil.getWorkList();
        if (list != null && list.size() > 0) {
            mList = new ArrayList<>();
            mList.add(mWorkCountInfo);
            mList.addAll(list);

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

    // 保存工单列表，离线缓存
    private void saveWorkList(List<WorkOrderInfo> list) {
        // Caches only non-null items with date type 0, type "2" and status "03"; each one is
        // stored, then its detail and plan are requested only if not cached yet. Example: a page
        // with three such orders, one of which already has a cached detail and none of which has a
        // plan, starts two detail requests and three plan requests.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WorkOrderInfo item = list.get(i);
                if (item != null && 0 == item.getDateType()) {
                    if ("2".equals(item.getWoType())
                            && "03".equals(item.getWoStatus())) {
                        UserCacheUtil.putWorkList(item);
                        if (!UserCacheUtil.hasWorkDetail(item.getId())) {
                            getWorkDetail(item.getId());
                        }
                        if (!UserCacheUtil.hasWorkPlan(item.getId())) {
                            getWorkPlan(item.getId());
                        }
                    }
                }
            }
        }
    }

    // 缓存工单详情
    private void getWorkDetail(String woId){
        // Sends the order id with the flags true and false; only a non-null parsed detail is
        // stored, and failures are dropped.
        mIncidentDetailElement.setParams(woId, true, false);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mIncidentDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        IncidentDetailInfo info = mIncidentDetailElement.parseResponse(s);

                        if (info != null) {
                            UserCacheUtil.putWorkDetail(info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 工单详情，请求失败暂不处理
                    }
                }));
    }

    // 缓存计划工单详情列表
    private void getWorkPlan(String woId){
        // Stores the plan list only when it parses to a non-empty list; failures are ignored.
        mPlanWorkDetailElement.setParams(woId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(
                mPlanWorkDetailElement,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        List<PlanWorkDetailInfo> list = mPlanWorkDetailElement.parseResponse(response);
                        if (list != null && list.size() > 0) {
                            UserCacheUtil.putWorkPlan(list);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 请求失败暂不处理
                    }
                }));
    }
}
