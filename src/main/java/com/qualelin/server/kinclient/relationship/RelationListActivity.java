/*
 * Shows the user's work relationships in a pull-to-refresh list and lets the user accept or reject
 * each one, either inline or through a detail screen. getIncidentList pages through the list with
 * pageIndex and pageSize. loadComplete then chooses between the empty, failed and list states and
 * decides whether pull-up paging stays enabled. Rejecting just reloads the list. Accepting first
 * runs refreshToken, then getProjectInfo, then getUserInfo to update the cached token, current
 * project and user info before reloading. Changes made here or on the detail screen are reported
 * to this screen's caller with RESULT_OK.
 */
package com.qualelin.server.kinclient.relationship;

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
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.relationship.adapter.RelationRecyclerAdapter;
import com.qualelin.server.kinclient.relationship.data.RelationInfo;
import com.qualelin.server.kinclient.relationship.download.RelationListElement;
import com.qualelin.server.kinclient.relationship.download.RelationUpdateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.vrobot.download.RefreshTokenElement;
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

import java.util.List;

/**
 * 工作关系
 */
public class RelationListActivity extends BaseSwipBackActivity {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    /**
     * Taken from pullToRefresh in initView rather than bound, so it is null until initView runs.
     */
    private RecyclerView recyclerView;

    /**
     * Rows handed to the adapter; null until the first successful response, and replaced rather
     * than merged on each refresh.
     */
    private List<RelationInfo> mList;
    private RelationRecyclerAdapter mAdapter;
    /**
     * Each request element is reused for every call of its kind and is the same object later
     * passed to cancelPendingRequests.
     */
    private RelationListElement mRelationListElement;
    private RelationUpdateElement mRelationUpdateElement;
    private UserProjectElement mUserProjectElement;
    private GetUserInfoElement mGetUserInfoElement;
    private RefreshTokenElement mRefreshTokenElement;
    /**
     * When isRefresh is true, the next list response replaces mList and a failure shows the error
     * screen; when false, the response appends and a failure only shows a toast. isChooseProject
     * is set from the number of projects found in getProjectInfo.
     */
    private boolean isChooseProject, isRefresh = true;//是否切换项目

    /**
     * One-based page number; a pull-up increments it before fetching, and a failed pull-up
     * decrements it back.
     */
    private int pageIndex = 1;
    /**
     * With 1000 rows per page, loadComplete treats any shorter response as the last page.
     */
    private int pageSize = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the content view in place and initView needs the bound fields, so
        // these calls must stay in this order.
        setContentView(R.layout.activity_relation_list);
        ButterKnife.bind(this);
        initView();
        initData();

        // The first load starts with the loading screen covering the list container.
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
        // Ignores taps while a load is showing, so clicking the status view cannot queue duplicate
        // list requests.
        if (mLoadStateView.isLoading()) return;

        mLoadStateView.loading();
        getIncidentList();
    }

    private void initView() {
        tvActionTitle.setText("工作关系");
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RelationRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adapter rows carry their RelationInfo as the view tag; a tap on a row without
                // one does nothing.
                RelationInfo info = (RelationInfo) v.getTag();
                if (info == null) return;

                Intent intent = new Intent(RelationListActivity.this, RelationDetailActivity.class);
                intent.putExtra("key_relationship_id", info.getId());
                intent.putExtra("key_is_from_active", false);
                // 138 is the request code onActivityResult checks to reload after changes made on
                // the detail screen.
                startActivityForResult(intent, 138);
            }
        });
        mAdapter.setActiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelationInfo info = (RelationInfo) v.getTag();
                if (info == null) return;
                // Accept path; after success, updateRelation runs the token, project and user
                // refresh chain.
                updateRelation(info.getId(), "1");
            }
        });

        mAdapter.setRejectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelationInfo info = (RelationInfo) v.getTag();
                if (info == null) return;
                // Reject path; after success, updateRelation only reloads the list.
                updateRelation(info.getId(), "2");
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from page 1 and replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getIncidentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up asks for the next page and appends it; if that fails, loadComplete steps
                // pageIndex back so the same page is requested again.
                isRefresh = false;
                pageIndex++;
                getIncidentList();
            }
        });
    }

    private void initData() {
        mRelationListElement = new RelationListElement();
        mRelationUpdateElement = new RelationUpdateElement();
        mUserProjectElement = new UserProjectElement();
        mGetUserInfoElement = new GetUserInfoElement();
        mRefreshTokenElement = new RefreshTokenElement();
    }

    private void getIncidentList() {
        // Parameters are read at call time, so callers set pageIndex and isRefresh before calling.
        mRelationListElement.setParams(pageIndex, pageSize);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mRelationListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<RelationInfo> temp = mRelationListElement.parseResponse(response);
                // isRefresh is read when the response arrives, not when the request was sent.
                if (isRefresh) {
                    // temp may be null; loadComplete then treats the list as empty.
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    mList = temp;
                } else if (temp != null) {
                    mList.addAll(temp);
                }
                // size counts this response only; for example, 20 rows on page 1 gives 20, which
                // loadComplete compares with pageSize.
                loadComplete(true, temp == null ? 0 : temp.size(), "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, RelationListActivity.this));
            }
        }));
    }

    private void loadComplete(boolean success, int size, String msg) {
        // Stops the pull-to-refresh spinner on both success and failure.
        pullToRefresh.onRefreshComplete();
        if (success) {
            // getIncidentList always passes an empty msg on success, so an empty list shows
            // loadEmpty without text.
            if (mList == null || mList.isEmpty()) {
                if (TextUtils.isEmpty(msg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(msg);
                }

                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }

            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // Example: with pageSize 1000, a page of 20 rows gives 20 < 1000, so pull-up is turned
            // off and a RelationInfo built with 1 is appended. A full page of 1000 keeps both
            // directions so the next page can be pulled.
            if (size < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mList.add(new RelationInfo(1));
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);

        } else {
            // A failed refresh has no valid rows to show, so the error screen replaces the list; a
            // failed pull-up keeps the current rows and shows a toast instead.
            if (isRefresh) {//异常和没数据处理类似
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(this, msg);
                // Undoes the increment from onPullUpToRefresh; for example, a failed page 2 sets
                // pageIndex back to 1, so the next pull-up asks for page 2 again.
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * @param actionType 1=接受；2=拒绝
     */
    private void updateRelation(String relationId, final String actionType) {
        showLoadingDialog();
        mRelationUpdateElement.setParams(relationId, actionType);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mRelationUpdateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(RelationListActivity.this, "更新成功");
                // Tells the launching screen that the relationships changed, whichever action was
                // taken.
                setResult(RESULT_OK);
                // The accept branch hides the dialog on the line above, and refreshToken shows it
                // again for the chain; the reject branch goes straight to refreshView.
                if ("1".equals(actionType)) {
                    refreshToken();
                } else {
                    refreshView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(e, RelationListActivity.this);
            }
        }));
    }

    private void refreshView() {
        // Resets to the loading screen and to page 1, replacing the list.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        // Cancels any list request still in flight, so an older response cannot land after this
        // reload has reset paging.
        VolleyUtil.getInstance().cancelPendingRequests(mRelationListElement);
        getIncidentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the detail screen is passed on to this screen's own caller, and the list is
        // reloaded.
        if (requestCode == 138 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every kind of request this screen may have queued, using the same element
        // objects the requests were built with.
        VolleyUtil.getInstance().cancelPendingRequests(mRelationListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRelationUpdateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRefreshTokenElement);
    }

    private void refreshToken() {
        // The dialog stays up through the whole chain; only getUserInfo's handlers or this
        // method's error handler dismiss it.
        showLoadingDialog();
        mRefreshTokenElement.setParams(SharedPreferencesUtil.getLoginUsername(this));
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mRefreshTokenElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String newToken = mRefreshTokenElement.parseResponse(response);
                //保存新的access_token
                LoginInfo loginInfo = CacheUtil.getVRobotLoginInfo();
                loginInfo.setAccess_token(newToken);
                CacheUtil.setVRobotLoginInfo(loginInfo);
                getProjectInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(e, RelationListActivity.this);
                // A failed token refresh is reported and then handled as a login timeout, ending
                // the chain without a reload.
                Utils.loginTimeout(RelationListActivity.this);
            }
        }));
    }

    private void getProjectInfo() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> list = mUserProjectElement.parseResponse(response);

                // No projects clears the cached project. One project is cached as current. With
                // several, the first is cached and isChooseProject is set. A null first entry also
                // clears the cache.
                if (list == null || list.size() == 0) {
                    CacheUtil.setProjectInfo("", "", "");
                    isChooseProject = false;
                } else {
                    if (list.size() == 1) {
                        if (list.get(0) != null) {
                            CacheUtil.setProjectInfo(list.get(0).getProjectId(), list.get(0).getProjectName(),
                                    list.get(0).getBeaconNamespaceId());
                        } else {
                            CacheUtil.setProjectInfo("", "", "");
                        }
                        isChooseProject = false;
                    } else {
                        if (list.get(0) != null) {
                            CacheUtil.setProjectInfo(list.get(0).getProjectId(), list.get(0).getProjectName(), list.get(0).getBeaconNamespaceId());
                        } else {
                            CacheUtil.setProjectInfo("", "", "");
                        }
                        isChooseProject = true;
                    }
                }
                // Reached on every successful response, so getUserInfo runs with whichever project
                // id was just cached.
                getUserInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // A failed project lookup clears the cached project but still continues the chain.
                CacheUtil.setProjectInfo("", "", "");
                isChooseProject = false;
                getUserInfo();
            }
        }));
    }

    private void getUserInfo() {
        // Reads the project id cached by getProjectInfo, so it must run after that call finishes.
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both outcomes end the chain by dismissing the dialog and reloading the list; on
                // failure the cached user info is left as it was.
                dissmissLoadingDialog();
                CacheUtil.setUserInfo(mGetUserInfoElement.parseResponse(response));
                refreshView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dissmissLoadingDialog();
                refreshView();
            }
        }));
    }

}
