/*
 * Shows a paged, pull-to-refresh list of work orders loaded over Volley, with the query shaped by
 * the arguments read in onCreate. onCreateView binds the views, registers with EventBus and either
 * shows cached data or starts the first request. Pull gestures, taps on the load-state view,
 * EventBus events and OK results from detail screens all lead back to getWorkOrderList, whose
 * callbacks update mList, the pull mode and which of mLoadStateView or mUiContainer is visible
 * through loadComplete. For type 4 with status "03" the whole list is fetched as one page, and
 * matching orders plus their details and records are cached through UserCacheUtil so loadOffline
 * can show them without a network.
 */
package com.qualelin.server.kinclient.workorder.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.workorder.GoodsOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkOrderRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.WorkOrderDetailElement;
import com.qualelin.server.kinclient.workorder.download.WorkOrderListElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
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

import java.util.List;

public class WorkOrderFragment extends BaseFragment {

    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    private Unbinder mUnbinder;

    /**
     * Defaults apply only when the fragment has no arguments bundle.
     */
    private String woType = "";
    private String woStatus = "99";

    private RecyclerView recyclerView;
    private WorkOrderRecyclerAdapter mAdapter;

    private List<WorkOrderInfo> mList;
    /**
     * True makes the next successful response replace mList; false appends it as a further page.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number sent with every list request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * These request elements are reused for every request of their kind and are passed to
     * cancelPendingRequests in onDestroyView.
     */
    private WorkOrderListElement mWorkOrderListElement;
    private WorkOrderDetailElement mIncidentDetailElement;
    private PlanWorkDetailElement mPlanWorkDetailElement;

    private int mType = 0;//获取数据的逻辑类型 1：待响应；2：待处理；3：已逾期； 4：我的计划工单
    /**
     * Set only for type 4 with status "03"; it enables the offline fallback and caching of each
     * fresh page.
     */
    private boolean isCachePlan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With a bundle present, a missing key gives null for the strings and 0 for key_type.
            woType = bundle.getString("key_wo_type");
            woStatus = bundle.getString("key_wo_status");
            mType = bundle.getInt("key_type");
        }
        // A page size of 10000 asks for the whole list in one request, so the first response is
        // normally below pageSize and pull-up stays off.
        if (mType == 4 && "03".equals(woStatus)) {
            pageSize = 10000;
            isCachePlan = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_list, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Registration must be matched by the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        initView();
        initData();
        // Only the cached plan list has an offline path; every other list still sends the request
        // and shows the failure state through loadComplete.
        if (!NetworkUtil.isNetworkUsable(getContext()) && isCachePlan) {
            loadOffline();
        } else {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getWorkOrderList();
        }
        return view;
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while a request is already in flight.
        if (mLoadStateView.isLoading()) {
            return;
        }
        // In offline cache mode a tap does nothing and the cached list or empty state stays as it
        // is.
        if (!NetworkUtil.isNetworkUsable(getContext()) && isCachePlan) {
            //无网络状态，不在进行请求

        } else {
            mLoadStateView.loading();
            getWorkOrderList();
        }
    }


    /**
     * Event codes 5, 10, 4 and 9 all reload page 1 through refreshView; any other code is ignored.
     */
    public void onEvent(EventUtil event) {
        if (event.getEvent() == 5) {
            //更新列表
            refreshView();

        } else if (event.getEvent() == 10) {
            //更新列表
            refreshView();

        } else if (event.getEvent() == 4) {
            refreshView();

        } else if (event.getEvent() == 9) {
            refreshView();

        }
    }

    private void initView() {
        // Pulling stays off until the first load result sets a mode in loadComplete.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(true);
        mAdapter = new WorkOrderRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's WorkOrderInfo is read from the view's tag; a row with no tag
                // does nothing.
                WorkOrderInfo data = (WorkOrderInfo) v.getTag();
                if (data != null) {

                    LogUtil.e("work", data.getId() + "," + data.getTitle() + "," + data.getDescription());

                    // woType "1", "2" and "5" open WorkOrderDetailActivity, with a plan or inspect
                    // flag for "2" and "5", while "3" and "4" open GoodsOrderDetailActivity. Any
                    // other value opens nothing. All use request code 107, which onActivityResult
                    // checks.
                    if ("1".equals(data.getWoType())) {
                        //报修工单
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", data.getId());
                        startActivityForResult(intent, 107);

                    } else if ("2".equals(data.getWoType())) {
                        //计划工单
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", data.getId());
                        intent.putExtra("key_is_plan_wo", true);
                        startActivityForResult(intent, 107);

                    } else if ("3".equals(data.getWoType())) {
                        //物料申领
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", data.getId());
                        startActivityForResult(intent, 107);

                    } else if ("4".equals(data.getWoType())) {
                        //物料采购
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", data.getId());
                        startActivityForResult(intent, 107);

                    } else if ("5".equals(data.getWoType())) {
                        //巡检工单
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", data.getId());
                        intent.putExtra("key_is_inspect_wo", true);
                        startActivityForResult(intent, 107);
                    }
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // When offline in cache mode, the refresh animation is ended and the cached list
                // is reloaded in place of a request.
                if (!NetworkUtil.isNetworkUsable(getContext()) && isCachePlan) {
                    //无网络状态，不在进行请求
                    pullToRefresh.onRefreshComplete();
                    loadOffline();
                } else {
                    isRefresh = true;
                    pageIndex = 1;
                    getWorkOrderList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // pageIndex is advanced before the request, and loadComplete steps it back on
                // failure so the next pull asks for the same page again.
                isRefresh = false;
                pageIndex += 1;
                getWorkOrderList();
            }
        });

        //进行页面类型的判断
        if (mType == 2) {
            //显示是否逾期
            mAdapter.setTimeout(true);
        } else if (mType == 3) {
            //显示是否驳回
            mAdapter.setFail(true);
        }
    }

    private void initData() {
        mWorkOrderListElement = new WorkOrderListElement();
        mIncidentDetailElement = new WorkOrderDetailElement();
        mPlanWorkDetailElement = new PlanWorkDetailElement();
    }

    private void getWorkOrderList() {
        //设置通用的类型
        mWorkOrderListElement.setParams(woType, woStatus, "2", pageIndex, pageSize);

        if (mType == 1) {
            //请求待响应的工单
            mWorkOrderListElement.setParams("1", "0", "0");

        } else if(mType == 2){
            //请求待处理的工单
            mWorkOrderListElement.setParams("1", "1", "0");
            mWorkOrderListElement.setParams("1");

        } else if (mType == 3) {
            //请求已逾期的工单
            mWorkOrderListElement.setParams("1", "0", "1");
            mWorkOrderListElement.setParams("1");
        }


        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWorkOrderListElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parsed page may be null, and the branches below handle that.
                        List<WorkOrderInfo> list = mWorkOrderListElement.parseResponse(response);

                        // A refresh drops the old rows and takes the new list object itself, which
                        // may be null; loadComplete then shows the empty state.
                        if (isRefresh) {
                            if (mList != null && !mList.isEmpty()) {
                                mList.clear();
                            }
                            mList = list;
                        } else if (list != null) {
                            mList.addAll(list);
                        }

                        // count is the size of this page alone, and loadComplete compares it with
                        // pageSize to decide whether more pages exist.
                        loadComplete(true, list == null ? 0 : list.size(), "");

                        // Only the page just received is passed on for caching, not the whole
                        // accumulated list.
                        if (isCachePlan) {
                            //如果是计划工单已经完成的情况下
                            saveWorkList(list);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The helper handles the error without a toast, and the message goes to
                        // loadComplete, which shows it in the failed state or as a toast.
                        VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                        loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
                    }
                }));
    }

    private void loadComplete(boolean success, int count, String msg) {
        // The pull indicator is stopped on every outcome.
        pullToRefresh.onRefreshComplete();
        if (success) {
            if (mList == null || mList.isEmpty()) {
                // A successful load always passes "", so the default empty text is shown here.
                if (TextUtils.isEmpty(msg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(msg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);

            } else {
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);

                // A short page is treated as the last one. For example, with pageSize 10, page 1
                // with 10 rows keeps both pulls, while page 2 with 4 rows gives 4 < 10, allows
                // only pull-down and appends a WorkOrderInfo(1) entry to the end of mList.
                if (count < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new WorkOrderInfo(1));
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mAdapter.setList(mList);
            }

        } else {
            // A failed refresh replaces the list with the failed state and leaves only pull-down.
            // A failed page load keeps the rows, shows a toast and rolls pageIndex back.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(getContext(), msg);
                pageIndex -= 1;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }


    /**
     * Shows the loading state and requests page 1 again, replacing the current rows. Unlike the
     * pull-down path, it does not check the network first.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();

        isRefresh = true;
        pageIndex = 1;
        getWorkOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from detail screens started here with 107 and ending with RESULT_OK reload
        // the list. EventUtil(5) is then posted to the other EventBus subscribers.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            //更新相应的数据展示
            refreshView();
            EventBus.getDefault().post(new EventUtil(5));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);

        // Cancelling here keeps callbacks that have not yet run from touching views that are no
        // longer bound.
        VolleyUtil.getInstance().cancelPendingRequests(mWorkOrderListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
    }


    /**
     * 加载离线数据
     */
    private void loadOffline() {
        // Shows the orders that saveWorkList cached; an empty or missing cache shows the empty
        // state. Cached data has no paging, so only pull-down is enabled.
        List<WorkOrderInfo> list = UserCacheUtil.getWorkList();
        if (list != null && list.size() > 0) {
            //有工单数据展示
            mList = list;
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
     * Caches each entry with dateType 0, woType "2" and woStatus "03". For each such entry it also
     * requests the detail and the records when they are not cached yet, so one save can queue two
     * requests per order.
     */
    private void saveWorkList(List<WorkOrderInfo> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WorkOrderInfo info = list.get(i);
                if (info != null && info.getDateType() == 0 && "2".equals(info.getWoType())
                        && "03".equals(info.getWoStatus())) {
                    //判断是否需要保存离线数据
                    UserCacheUtil.putWorkList(info);

                    if (!UserCacheUtil.hasWorkDetail(info.getId())) {
                        //如果当前不存在改工单的详情，需要调用接口进行请求
                        getWorkDetail(info.getId());
                    }

                    if (!UserCacheUtil.hasWorkPlan(info.getId())) {
                        //如果当前不存在改工单的巡检记录，需要调用接口进行请求
                        getWorkPlan(info.getId());
                    }

                }
            }
        }
    }

    private void getWorkDetail(String woId) {
        // Any failure is ignored, so an order whose detail did not arrive stays uncached and is
        // requested again on the next save. A null parse result is also skipped.
        mIncidentDetailElement.setParams(woId, true, false);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mIncidentDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        IncidentDetailInfo info = mIncidentDetailElement.parseResponse(response);
                        if (info != null) {
                            UserCacheUtil.putWorkDetail(info);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }));
    }

    private void getWorkPlan(String woId) {
        mPlanWorkDetailElement.setParams(woId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mPlanWorkDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a non-empty record list is cached. Errors are ignored, as with the
                        // detail request, so missing records are requested again on the next save.
                        List<PlanWorkDetailInfo> list = mPlanWorkDetailElement.parseResponse(response);
                        if (list != null && list.size() > 0) {
                            UserCacheUtil.putWorkPlan(list);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }));
    }
}
