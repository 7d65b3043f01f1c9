/*
 * Shows the projects for the company passed in the key_company_id extra and returns the user's
 * choice. onCreate binds views, builds the list and request element, shows the loading state and
 * fetches. getProjectList posts a Volley request whose callbacks feed loadComplete, which switches
 * between the load-state view and the list. Tapping a row opens ChooseBuildingActivity with
 * request code 110, and an OK result from it is forwarded unchanged as this activity's result. The
 * menu button instead packs selected projects into ScopeInfo objects and returns them under
 * key_project_info.
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.qualelin.server.kinclient.auth.adapter.ChooseProjectRecyclerAdapter;
import com.qualelin.server.kinclient.auth.data.ProjectInfo;
import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthProjectElement;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [选择所属项目页面]
 */
public class ChooseProjectActivity extends BaseSwipBackActivity {

    /**
     * Rows handed to the adapter. They are replaced on refresh and appended to on pull-up, and
     * loadComplete may add a trailing ProjectInfo(1) row.
     */
    private List<ProjectInfo> mList;
    private String mCompanyId;
    /**
     * True for the first load or a pull-down, false for a pull-up. It decides whether a response
     * replaces or extends mList, and how a failure is shown.
     */
    private boolean isRefresh = true;
    /**
     * Page counter. It is reset to 1 on pull-down, increased on pull-up, and decreased again when
     * that pull-up fails.
     */
    private int pageIndex =1;
    /**
     * A response with fewer rows than this is treated as the last page in loadComplete.
     */
    private int pageSize = 10000;
    private GetAuthProjectElement mGetAuthProjectElement;
    private ChooseProjectRecyclerAdapter mAdapter;
    private RecyclerView recyclerView;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project);
        ButterKnife.bind(this);
        // Read once; every request from this screen reuses it as its parameter.
        mCompanyId = getIntent().getStringExtra("key_company_id");
        initView();
        initData();
        // The list container stays hidden until the first response reaches loadComplete.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getProjectList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void submit() {
        // Ignores rapid repeat taps so the result is built and set only once.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        List<ScopeInfo> list = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                ProjectInfo item = mList.get(i);
                // Only selected rows whose getDateType() is 0 become results. Each ScopeInfo gets
                // level 1 plus the project's id, name and code.
                if (item != null && item.getDateType() == 0 && item.isSelect()) {
                    ScopeInfo scopeInfo = new ScopeInfo(0);
                    scopeInfo.setId(item.getProjectId());
                    scopeInfo.setName(item.getProjectName());
                    scopeInfo.setLevel(1);
                    scopeInfo.setProjectId(item.getProjectId());
                    scopeInfo.setProjectName(item.getProjectName());
                    scopeInfo.setProjectCode(item.getProjectCode());
                    list.add(scopeInfo);
                }
            }
        }

        // With nothing selected, the screen stays open and a toast asks for a choice.
        if (list.size() == 0) {
            ToastUtil.showToast(this, "请选择项目");
            return;
        }

        Intent intent = new Intent();
        // The ArrayList is cast to Serializable to use that putExtra overload. The caller reads it
        // back under key_project_info.
        intent.putExtra("key_project_info", (Serializable) list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the status view are ignored while a request is already in flight, so requests
        // are not duplicated.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getProjectList();
    }

    private void initView() {
        tvActionTitle.setText("选择服务范围");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("确认");

        // Pulling stays disabled until loadComplete picks a mode from the first response.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChooseProjectRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSingleSelect(true);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each clicked row view with its ProjectInfo. A
                // view without a tag does nothing.
                ProjectInfo info = (ProjectInfo) v.getTag();
                if (info != null) {
                    Intent intent = new Intent(ChooseProjectActivity.this, ChooseBuildingActivity.class);
                    intent.putExtra("key_project_id", info.getProjectId());
                    // Request code 110 is matched in onActivityResult so the building choice can
                    // be passed back.
                    startActivityForResult(intent, 110);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getProjectList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex ++;
                getProjectList();
            }
        });
    }

    private void initData() {
        mGetAuthProjectElement = new GetAuthProjectElement();
    }

    private void getProjectList() {
        // The same element object is reused for every request and is also what onDestroy passes to
        // cancelPendingRequests.
        mGetAuthProjectElement.setParams(mCompanyId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> list = mGetAuthProjectElement.parseResponse(response);
                // On refresh the old list is cleared and then replaced by the parsed list, which
                // may be null. On pull-up the new rows are appended instead.
                if (isRefresh) {
                    if (mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = list;
                } else if (list != null) {
                    mList.addAll(list);
                }

                // The size passed on is the count from this response only, not the running total,
                // so the last-page check in loadComplete looks at this page alone.
                loadComplete(true, list == null ? 0 : list.size(), "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, ChooseProjectActivity.this));
            }
        }));
    }

    private void loadComplete(boolean success, int size, String message) {
        // The pull indicator is stopped first, whatever the outcome.
        pullToRefresh.onRefreshComplete();
        if (success) {
            // A null or empty list after success shows the empty state. message is always empty on
            // the success path, so the default empty text is used.
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(message)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(message);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
            } else {
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);

                // For example, 12 rows arrive; 12 < 10000, so only pull-down remains and a
                // ProjectInfo(1) row is appended to the end. A response of 10000 rows would enable
                // both directions instead.
                if (size < pageSize) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mList.add(new ProjectInfo(1));
                } else {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }

                mAdapter.setList(mList);
            }
        } else {
            // A failed first load or pull-down hides the list and shows the failure state. A
            // failed pull-up keeps the rows, shows a toast and undoes the page increment, so a
            // retry asks for the same page.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(message);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(this, message);
                pageIndex --;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests for the element so their callbacks do not update views after
        // the activity is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthProjectElement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the building screen closes this one. A cancelled
        // building choice leaves the project list open.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
