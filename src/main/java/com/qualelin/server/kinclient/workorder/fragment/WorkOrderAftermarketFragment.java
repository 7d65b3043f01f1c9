/*
 * Shows a paged, pull-to-refresh list of work orders filtered by type and status. Pull-down resets
 * to page 1 and replaces the rows, pull-up fetches the next page and appends it. Every fetch sends
 * the shared element through the Volley queue and ends in loadComplete, which chooses between the
 * state view and the list container and sets which pull directions are allowed. EventBus events 5
 * and 10, and an OK result from a detail screen, reload from page 1. Bus registration and pending
 * requests are tied to the view's lifetime.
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
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.GoodsOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.adapter.WorkOrderAftermarketRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.WorkOrderAftermarketElement;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WorkOrderAftermarketFragment extends BaseFragment {

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    /**
     * Rows given to the adapter; replaced on a refresh and appended to on a load-more.
     */
    private List<WorkOrderInfo> mList;
    private WorkOrderAftermarketRecyclerAdapter mAdapter;
    private RecyclerView recyclerView;

    private WorkOrderAftermarketElement mWorkOrderListElement;
    /**
     * isRefresh true goes with page 1 and means replace the rows; false goes with a later page and
     * means append. loadComplete also reads it to decide how a failure is shown.
     */
    private boolean isRefresh = true;
    private int pageIndex = 1;
    private int pageSize = 10;

    private String woType = "";
    private String woStatus = "99";

    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key makes getString return null, which overwrites the defaults above.
        if (getArguments() != null) {
            woType = getArguments().getString("key_wo_type");
            woStatus = getArguments().getString("key_wo_status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_list, container, false);
        // Views must be bound before initView uses them, and the bus registration here is undone
        // in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        initData();
        return view;
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        // Ignores taps while a load is running, so a tap cannot start a second request.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getWorkOrderList();
    }

    public void onEvent(EventUtil event) {
        // Codes 5 and 10 both reload from page 1; any other code is ignored.
        if (event.getEvent() == 5) {
            refreshView();
        } else if (event.getEvent() == 10) {
            refreshView();
        }
    }

    private void initView() {
        // Pulling stays off until the first result lets loadComplete choose a mode.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkOrderAftermarketRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row's view carries its WorkOrderInfo as its tag. Types 1, 2 and 5 open
                // WorkOrderDetailActivity, with an extra flag for 2 and 5; types 3 and 4 open
                // GoodsOrderDetailActivity; any other type does nothing. Request code 107 is the
                // one onActivityResult checks.
                WorkOrderInfo order = (WorkOrderInfo) view.getTag();
                if (order != null) {
                    LogUtil.e("work", order.getId()+","+order.getTitle()+","+order.getDescription());
                    if ("1".equals(order.getWoType())){
                        Intent intent = new Intent(getContext(),WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id",order.getId());
                        startActivityForResult(intent, 107);
                    }else if("2".equals(order.getWoType())){
                        Intent intent = new Intent(getContext(),WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id",order.getId());
                        intent.putExtra("key_is_plan_wo",true);
                        startActivityForResult(intent, 107);
                    }else if("3".equals(order.getWoType())){
                        Intent intent = new Intent(getContext(),GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id",order.getId());
                        startActivityForResult(intent, 107);
                    }else if("4".equals(order.getWoType())){
                        Intent intent = new Intent(getContext(),GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id",order.getId());
                        startActivityForResult(intent, 107);
                    }else if("5".equals(order.getWoType())){
                        Intent intent = new Intent(getContext(),WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id",order.getId());
                        intent.putExtra("key_is_inspect_wo",true);
                        startActivityForResult(intent, 107);
                    }
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getWorkOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Moves to the next page; if that load fails, loadComplete steps pageIndex back so
                // the same page is asked for again.
                isRefresh = false;
                pageIndex++;
                getWorkOrderList();
            }
        });
    }

    private void initData() {
        // The element must exist before the first getWorkOrderList call, and the same instance is
        // reused for every page.
        mWorkOrderListElement = new WorkOrderAftermarketElement();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getWorkOrderList();
    }

    private void getWorkOrderList() {
        // Filters and page number are written into the shared element just before each request, so
        // pageIndex at send time decides which page comes back.
        mWorkOrderListElement.setParams(woType, woStatus,"2",pageIndex,pageSize);
        JsonStringRequest request = new JsonStringRequest(mWorkOrderListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On a refresh the result replaces mList even when it is null; on a load-more a
                // null result leaves mList unchanged. The size passed on is this page's count, not
                // the total.
                List<WorkOrderInfo> list = mWorkOrderListElement.parseResponse(response);
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }
                loadComplete(true, list == null ? 0 : list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    private void loadComplete(boolean isSuccess, int size, String errorText) {
        // Stops the pull indicator on both success and failure.
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            // A null or empty list shows the empty state. The only success caller passes "", so
            // the default empty text is used.
            if (mList == null || mList.isEmpty()) {
                //展示无数据 状态
                if (TextUtils.isEmpty(errorText)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(errorText);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // A short page marks the end. With pageSize 10 and 7 rows returned, pull-up is turned
            // off and an extra WorkOrderInfo(1) is added after the rows; a full page of 10 allows
            // pulling both ways.
            if (size < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new WorkOrderInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
            return;
        }
        // A failed first-page load hides the list, shows the failure text and allows only
        // pull-down to retry.
        if (isRefresh) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loadFailed(errorText);
            pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        // A failed load-more keeps the rows on screen. If page 3 fails, pageIndex drops back to 2,
        // so the next pull-up asks for page 3 again.
        ToastUtil.showToast(getContext(), errorText);
        pageIndex--;
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Does what a pull-down does, but also shows the loading state while the first page is
     * fetched.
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
        // After a detail screen opened from this list returns RESULT_OK, reloads this list and
        // posts event 5 on the default bus.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            refreshView();
            EventBus.getDefault().post(new EventUtil(5));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. Pending requests are cancelled as well, since a late
        // callback would otherwise reach loadComplete with pullToRefresh null.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        VolleyUtil.getInstance().cancelPendingRequests(mWorkOrderListElement);
    }
}
