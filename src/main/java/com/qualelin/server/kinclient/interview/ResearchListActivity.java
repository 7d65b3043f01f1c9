/*
 * Shows satisfaction research records as a paged list with pull-to-refresh. Pulling down reloads
 * page 1 and replaces mList; pulling up requests the next page and appends to it. Each response or
 * error goes through loadComplete, which chooses between the list, the empty state and the failure
 * state and sets which pull directions are allowed. Tapping a row opens ResearchDetailActivity
 * with that record's id. onDestroy hands the shared ResearchListElement to cancelPendingRequests.
 */
package com.qualelin.server.kinclient.interview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.interview.adapter.ResearchRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.ResearchInfo;
import com.qualelin.server.kinclient.interview.download.ResearchListElement;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest2;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 满意度调研列表页面
 */
public class ResearchListActivity extends BaseSwipBackActivity {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * The RecyclerView inside the pull-to-refresh wrapper; the adapter is attached to it, not to
     * the wrapper.
     */
    private RecyclerView recyclerView;

    private ResearchListElement mIncidentListElement;
    private ResearchRecyclerAdapter mAdapter;
    /**
     * Null until the first response. A refresh replaces it with the parsed page, which may be
     * null, and a load-more appends to it.
     */
    private List<ResearchInfo> mList;

    /**
     * Decides whether a response replaces or extends mList and how a failure is shown.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page number; it is raised before a pull-up request and lowered again if that request
     * fails.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and also used as the last-page test in loadComplete.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_list);
        ButterKnife.bind(this);

        initView();
        initData();

        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (mLoadStateView.isLoading())
            return;
        mLoadStateView.loading();
        getIncidentList();
    }

    private void initView() {
        tvActionTitle.setText("满意度调研");

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ResearchRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag carries its ResearchInfo; a row without one ignores the tap.
                ResearchInfo info = (ResearchInfo) v.getTag();
                if (info != null) {
                    Intent intent = new Intent(ResearchListActivity.this, ResearchDetailActivity.class);
                    intent.putExtra("key_interview_id", info.getId());
                    startActivity(intent);
                }
            }
        });

        // 下拉刷新设置
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getIncidentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                // Raised before the request, so getIncidentList sends the next page number.
                pageIndex++;
                getIncidentList();
            }
        });
    }

    private void initData() {
        mIncidentListElement = new ResearchListElement();
    }


    private void getIncidentList() {
        // Params are reset on every call because one element serves all pages.
        mIncidentListElement.setParams(pageIndex, pageSize);

        ListStringRequest2 request2 = new ListStringRequest2(mIncidentListElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                List<ResearchInfo> temp = mIncidentListElement.parseResponse(response);

                if (isRefresh) {
                    // The old list is emptied before being replaced; if the new page parses to
                    // null, mList becomes null and the empty state follows.
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }

                    mList = temp;
                } else if (temp != null) {
                    mList.addAll(temp);
                }

                // Passes the size of this page, not of the whole list, so the last-page test looks
                // only at the newest response.
                loadComplete(true, temp == null ? 0 : temp.size(), "");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ResearchListActivity.this));
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request2);
    }

    private void loadComplete(boolean isSucceed, int size, String errorMsg) {
        // Stops the refresh indicator for both success and failure.
        pullToRefresh.onRefreshComplete();

        if (isSucceed) {
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(errorMsg))
                    mLoadStateView.loadEmpty();
                else
                    mLoadStateView.loadEmpty(errorMsg);
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
            } else {
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);

                // Example with pageSize 10: a page of 7 marks the last page, so pull-up is turned
                // off and a ResearchInfo built with 1 is appended as the final entry; a page of 10
                // keeps both directions.
                if (size < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new ResearchInfo(1));
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }

                mAdapter.setList(mList);
            }
        } else {
            // A failed refresh replaces the content with the failure state and leaves only
            // pull-down enabled.
            if (isRefresh) { // 下拉刷新失败
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(errorMsg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else { // 上拉加载下一页失败
                ToastUtil.showToast(this, errorMsg);
                // Undoes the earlier increment, e.g. a failed request for page 3 sets pageIndex
                // back to 2, so the next pull-up asks for page 3 again.
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * Resets to page 1 in replace mode and shows the loading state before fetching.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        getIncidentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same element the requests were built with.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentListElement);

    }
}
