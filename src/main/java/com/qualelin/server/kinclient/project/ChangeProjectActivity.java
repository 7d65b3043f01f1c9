/*
 * Lets the user pick one of their linked projects, then refreshes the user info for that project
 * and caches both. onCreate binds views, reads whether this is the first choice, creates both
 * request elements and loads the list behind a loading view. On success, a first choice opens the
 * home screen. A later change caches the project, returns RESULT_OK and closes. Backing out of a
 * first choice uses the first listed project, or opens login if there are none. onDestroy cancels
 * pending requests for both elements.
 */
package com.qualelin.server.kinclient.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.project.adapter.ChangeProjectAdapter;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 选择项目
 */

public class ChangeProjectActivity extends BaseSwipBackActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.list_type)
    ListView mListView;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * Set from the "key_is_first_choose_project" extra. It decides whether back() and a successful
     * user-info refresh open the home screen or only close this screen.
     */
    private boolean isFirstChoose = false;//是否为首次选择

    private ChangeProjectAdapter mAdapter;
    /**
     * Holds the latest parsed project list, which back() uses to pick a default. It stays null
     * until a response arrives and is replaced by each reload.
     */
    private List<ProjectInfo> mList;
    /**
     * Each element is created once in initData and reused for every request of its kind, so
     * onDestroy can cancel all of its pending requests through that one reference.
     */
    private UserProjectElement mUserProjectElement; //用户关联的项目列表
    private GetUserInfoElement mGetUserInfoElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        ButterKnife.bind(this);

        // initData must run before getUserProject because the request reads mUserProjectElement,
        // and initView must come first because the response fills mAdapter.
        initParams();
        initView();
        initData();

        // The list stays hidden behind the loading view until a non-empty project list arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getUserProject();
    }

    @OnClick({R.id.img_action_bar_back})
    public void back() {
        // On a first choice the screen is not simply closed: the user leaves either with a default
        // project and refreshed user info, or through the login screen.
        if (isFirstChoose) {
            if (mList != null && mList.size() > 0) {
                // The first listed project becomes the default. A null entry caches empty strings,
                // and getUserInfo then sends an empty project id.
                ProjectInfo info = mList.get(0);
                if (info != null) {
                    CacheUtil.setProjectInfo(info.getProjectId(), info.getProjectName(), info.getBeaconNamespaceId());
                } else {
                    CacheUtil.setProjectInfo("", "", "");
                }
                getUserInfo(info);
            } else {
                // With an empty or missing list there is no project to default to, so the user is
                // sent to login.
                jumpLogin();
            }
        } else {
            finish();
        }
    }

    @OnClick({R.id.layout_loading_status})
    public void reload() {
        // A tap during a running load is ignored, so a second project-list request is not queued
        // on top of it.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getUserProject();
    }

    private void initParams() {
        Intent intent = getIntent();
        isFirstChoose = intent.getBooleanExtra("key_is_first_choose_project", false);
    }

    private void initView() {
        tvActionTitle.setText("选择项目");
        mAdapter = new ChangeProjectAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        mUserProjectElement = new UserProjectElement();
        mGetUserInfoElement = new GetUserInfoElement();
    }

    /**
     * 获取用户关联的项目列表
     */
    private void getUserProject() {
        // The response is parsed by the element itself. A null or empty list switches the loading
        // view to its empty state, and a failure shows the VolleyErrorHelper message. Tapping the
        // loading view afterwards retries through reload.
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<ProjectInfo> list = mUserProjectElement.parseResponse(response);
                        // mList is assigned even when null or empty, so a later back() on a first
                        // choice falls through to the login screen.
                        mList = list;
                        if (list != null && list.size() > 0) {
                            VisibleUtil.gone(mLoadStateView);
                            VisibleUtil.visible(mUiContainer);

                            mAdapter.setList(list);
                        } else {
                            mLoadStateView.loadEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadStateView.loadFailed(VolleyErrorHelper
                                .getMessage(error, ChangeProjectActivity.this));
                    }
                }));
    }

    /**
     * 刷新用户信息
     *
     * @param info 选择的项目
     */
    private void getUserInfo(final ProjectInfo info) {
        showLoadingDialog();
        // A null project is sent as an empty project id.
        mGetUserInfoElement.setParams(info == null ? "" : info.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();

                        // The refreshed user info is cached before the branch, so it is stored
                        // whether this was a first choice or a later change.
                        CacheUtil.setUserInfo(mGetUserInfoElement.parseResponse(response));

                        if (isFirstChoose == true) {
                            // For a first choice the project was already cached before the
                            // request, either in onItemClick or in back(), so only the home screen
                            // is opened here.
                            jumpHome();
                        } else {
                            //更换项目后不跳转home
                            String projectId = info == null ? "" : info.getProjectId();
                            String projectName = info == null ? "" : info.getProjectName();
                            String namespace = info == null ? "" : info.getBeaconNamespaceId();
                            // 参数须存一个无异常值，不能为null
                            CacheUtil.setProjectInfo(projectId, projectName, namespace);

                            // The project is cached only after a successful refresh, so a failed
                            // refresh keeps the previous project. RESULT_OK tells the caller the
                            // project changed, and "key_project_info" carries the chosen project.
                            setResult(Activity.RESULT_OK, new Intent().putExtra("key_project_info", info));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        // The screen stays open after a failure. On a first choice the project was
                        // cached before the request, so it remains cached even though the user
                        // info was not refreshed.
                        VolleyErrorHelper.handleError(error, ChangeProjectActivity.this);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both elements' pending requests stops late responses from reaching listeners
        // that update this destroyed activity's views.
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item from the adapter is ignored, so nothing is cached or requested.
        ProjectInfo info = (ProjectInfo) mAdapter.getItem(position);
        if (info != null) {
            LogUtil.e("ProjectInfo", info.getProjectId() + ", " + info.getProjectName());

            // Both branches refresh the user info, but only a first choice caches the project
            // before the request; a later change caches it only after the refresh succeeds.
            if (isFirstChoose == true) {
                //首次选择，刷新用户其他信息
                CacheUtil.setProjectInfo(info.getProjectId(), info.getProjectName(), info.getBeaconNamespaceId());
                getUserInfo(info);
            } else {
                // 选择项目后，刷新用户信息
                getUserInfo(info);
            }
        }
    }

    /**
     * 首次登录跳转Home
     */
    private void jumpHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so going back from the home screen does not return here.
        finish();
    }

    /**
     * 跳转登录
     */
    private void jumpLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so going back from the login screen does not return to an
        // empty project list.
        finish();
    }
}
