/*
 * Shows a paged, pull-to-refresh list of interview records fetched over Volley, and opens
 * InterviewDetailActivity to add or edit one. Paging state lives in isRefresh and pageIndex:
 * pull-down resets to page 1 and replaces the list, while pull-up asks for the next page and
 * appends to it. getIncidentList sends the request, and its callbacks feed loadComplete.
 * loadComplete chooses between the load-state view and the list, and decides whether pull-up stays
 * enabled. Returning from the detail screen with RESULT_OK reloads from page 1.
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
import com.qualelin.server.kinclient.interview.adapter.InterviewRecyclerAdapter;
import com.qualelin.server.kinclient.interview.data.InterviewInfo;
import com.qualelin.server.kinclient.interview.download.InterviewListElement;
import com.velbelia.tools.utils.ResubmitUtil;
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

public class InterviewListActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    /**
     * The RecyclerView inside pullToRefresh, taken in initView. The adapter and layout manager are
     * set on it, not on the wrapper.
     */
    private RecyclerView recyclerView;

    private InterviewListElement mIncidentListElement;
    private InterviewRecyclerAdapter mAdapter;

    /**
     * Rows handed to the adapter. A refresh replaces them, a load-more appends to them, and
     * loadComplete may add a placeholder at the end.
     */
    private List<InterviewInfo> mList;

    /**
     * True when the next response should replace mList rather than extend it. It also decides how
     * a failure is shown.
     */
    private boolean isRefresh = true;
    /**
     * A 1-based page number sent with each request. pageSize is both the page length requested and
     * the threshold that detects the last page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_list);
        ButterKnife.bind(this);

        initView();
        initData();

        // The load-state view covers the list until the first response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();

        getIncidentList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void add() {
        if (ResubmitUtil.isRepeatClick()) return;

        Intent intent = new Intent(this, InterviewDetailActivity.class);
        // Request code 139 is shared with item clicks, so onActivityResult treats both the same
        // way.
        startActivityForResult(intent, 139);
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a request is in flight, which prevents a second concurrent request.
        // It reuses the current pageIndex and isRefresh rather than resetting them.
        if (mLoadStateView.isLoading()) return;
        mLoadStateView.loading();
        getIncidentList();
    }

    private void initView() {
        tvActionTitle.setText("客户访谈");

        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("添加");

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InterviewRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // 实现Item点击事件
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item view is expected to carry its InterviewInfo as its tag. Views without
                // a tag are ignored.
                InterviewInfo o = (InterviewInfo) view.getTag();
                if (o == null) return;

                Intent intent = new Intent(InterviewListActivity.this, InterviewDetailActivity.class);
                intent.putExtra("key_interview_id", o.getId());  // 唯一ID
                startActivityForResult(intent, 139);
            }
        });

        // 设置刷新数据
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
                // pageIndex is raised before the request. loadComplete lowers it again if the
                // request fails.
                pageIndex = pageIndex + 1;
                getIncidentList();
            }
        });
    }

    private void initData() {
        mIncidentListElement = new InterviewListElement();
    }

    private void getIncidentList() {
        // The same element object serves every page. Its page parameters are set before each
        // request is built, and onDestroy uses the same object to cancel requests.
        mIncidentListElement.setParams(pageIndex, pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest2(mIncidentListElement
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null result clears the list on a refresh and leaves it untouched on a
                // load-more. In both cases the count passed on is 0.
                List<InterviewInfo> list = mIncidentListElement.parseResponse(response);
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }

                loadComplete(true, list == null ? 0 : list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, InterviewListActivity.this));
            }
        }));
    }

    private void loadComplete(boolean success, int actualSize, String errorMsg) {
        // Ends the pull gesture's spinner on every outcome, before the views are switched.
        pullToRefresh.onRefreshComplete();
        if (success) {
            // A null or empty list after a successful response shows the empty state instead of
            // the container.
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

                // 最后一页时关闭上拉加载
                if (actualSize < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    // 添加一条底部占位数据
                    InterviewInfo bottomInfo = new InterviewInfo(1);
                    mList.add(bottomInfo);
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }

                mAdapter.setList(mList);
            }
        } else {
            // A failed first page or pull-down replaces the content with the failure state, which
            // the user can tap to call reload. Pull-up is disabled because there is no page to
            // continue from.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(errorMsg);

                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // A failed load-more keeps the rows already shown and rolls pageIndex back. For
                // example, a failed request for page 3 leaves pageIndex at 2, so the next pull-up
                // asks for page 3 again.
                ToastUtil.showToast(this, errorMsg);
                pageIndex = pageIndex - 1;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * The same reset as a pull-down, except that the loading state is shown over the list first.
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

        // Any other result, such as the user backing out, leaves the list as it is.
        if (requestCode == 139 && resultCode == RESULT_OK) {
            // 重新加载数据
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests for the list element, whose callbacks would otherwise update
        // views of a destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentListElement);
    }
}
