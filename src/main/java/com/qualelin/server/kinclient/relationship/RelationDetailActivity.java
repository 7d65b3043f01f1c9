/*
 * Shows one work relationship, fetched by the id passed in the intent, and lets the user activate
 * or reject it. onCreate binds views, builds the request elements and starts the detail request;
 * its reply fills the company, department, tag lists and status. When the screen is opened with
 * key_is_from_active, the user's own personal fields are shown and can be edited through child
 * screens that return an updated UserInfo. Activation runs a fixed chain: update, then token
 * refresh, then project lookup, then user info. It ends by going on to home or project choice, or
 * by reloading the detail.
 */
package com.qualelin.server.kinclient.relationship;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.views.FlowLayoutManager;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.personal.ChangeAddressActivity;
import com.qualelin.server.kinclient.personal.ChangeCardNoActivity;
import com.qualelin.server.kinclient.personal.ChangeEmailActivity;
import com.qualelin.server.kinclient.personal.ChangeRemarkActivity;
import com.qualelin.server.kinclient.personal.ChooseSexActivity;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.project.download.UserProjectElement;
import com.qualelin.server.kinclient.relationship.adapter.RelationDetailRecyclerAdapter;
import com.qualelin.server.kinclient.relationship.data.RelationDetailInfo;
import com.qualelin.server.kinclient.relationship.download.RelationDetailElement;
import com.qualelin.server.kinclient.relationship.download.RelationUpdateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.vrobot.download.RefreshTokenElement;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class RelationDetailActivity extends BaseSwipBackActivity {

    /**
     * Relationship id from the intent extra key_relationship_id; it is sent with every detail
     * request.
     */
    private String mId;
    /**
     * True when the screen is opened with key_is_from_active. It switches the title, the visible
     * sections, and where the screen goes after an update or a back press.
     */
    private boolean isActive;
    /**
     * Starts from the intent extra; after an activation getProjectInfo overwrites it, so jumpNext
     * uses the latest project count.
     */
    private boolean isChooseProject;

    private RelationDetailElement mRelationDetailElement;
    private RelationUpdateElement mRelationUpdateElement;
    private UserProjectElement mUserProjectElement;
    private GetUserInfoElement mGetUserInfoElement;
    private RefreshTokenElement mRefreshTokenElement;
    /**
     * Last parsed detail. It is null until the first successful reply, and reject and active do
     * nothing while it is null.
     */
    private RelationDetailInfo mDetailInfo;
    private RelationDetailRecyclerAdapter mRoleAdapter;
    private RelationDetailRecyclerAdapter mSkillAdapter;
    private RelationDetailRecyclerAdapter mBusinessAdapter;
    private RelationDetailRecyclerAdapter mProjectAdapter;
    /**
     * In active mode this starts from the cache, is then overwritten by detail fields and
     * edit-screen results, and is what each edit screen receives.
     */
    private UserInfo mUserInfo;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.id_recycler_role)
    RecyclerView recyclerRole;
    @BindView(R.id.id_recycler_skill)
    RecyclerView recyclerSkill;
    @BindView(R.id.id_recycler_business)
    RecyclerView recyclerBusiness;
    @BindView(R.id.id_recycler_project)
    RecyclerView recyclerProject;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.id_personal)
    View v_personal;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_card_no)
    TextView tv_card_no;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.id_action)
    View v_action;
    @BindView(R.id.id_status)
    View v_status;
    @BindView(R.id.tv_status)
    TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_detail);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("key_relationship_id");
        isActive = getIntent().getBooleanExtra("key_is_from_active", false);
        isChooseProject = getIntent().getBooleanExtra("key_is_first_choose_project", false);

        initView();
        initData();

        // The content stays hidden behind the loading view until getRelationDetail gets a non-null
        // detail.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();

        getRelationDetail();
    }

    @OnClick(R.id.id_action_bar_back)
    public void back() {
        // In active mode back does not return to the caller; it moves on the same way as after a
        // rejection.
        if (isActive) {
            jumpNext(isChooseProject);
        } else {
            finish();
        }
    }

    @OnClick(R.id.layout_empty)
    public void reload() {
        // Taps are ignored while a request is already running, so the empty view cannot queue
        // duplicate detail requests.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getRelationDetail();
    }

    @OnClick(R.id.id_sex)
    public void setSex() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(RelationDetailActivity.this, ChooseSexActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        // All five edit screens share request code 122, and onActivityResult handles them alike by
        // taking the returned UserInfo.
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_card_no)
    public void setCardNo() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(RelationDetailActivity.this, ChangeCardNoActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_email)
    public void setEmail() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(RelationDetailActivity.this, ChangeEmailActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_address)
    public void setAddress() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(RelationDetailActivity.this, ChangeAddressActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_remark)
    public void setRemark() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(RelationDetailActivity.this, ChangeRemarkActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_btn_reject)
    public void reject() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        if (mDetailInfo != null) {
            // Status "2" is sent as a rejection; showDetails reads the same code as rejected.
            updateRelation(mDetailInfo.getId(), "2");
        }
    }

    @OnClick(R.id.id_btn_active)
    public void active() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        if (mDetailInfo != null) {
            // Status "1" is activation; on success updateRelation goes on to the token refresh
            // instead of navigating at once.
            updateRelation(mDetailInfo.getId(), "1");
        }
    }

    private void initView() {
        // Active mode titles the screen as a work relationship, otherwise as plain details.
        tvActionTitle.setText(isActive ? "工作关系" : "详情");
        recyclerRole.setLayoutManager(new FlowLayoutManager());
        recyclerRole.setHasFixedSize(true);
        // Nested scrolling is turned off so each tag list lays out fully and the outer page does
        // the scrolling.
        recyclerRole.setNestedScrollingEnabled(false);
        mRoleAdapter = new RelationDetailRecyclerAdapter(this);
        recyclerRole.setAdapter(mRoleAdapter);
        recyclerSkill.setLayoutManager(new FlowLayoutManager());
        recyclerSkill.setHasFixedSize(true);
        recyclerSkill.setNestedScrollingEnabled(false);
        mSkillAdapter = new RelationDetailRecyclerAdapter(this);
        recyclerSkill.setAdapter(mSkillAdapter);
        recyclerBusiness.setLayoutManager(new FlowLayoutManager());
        recyclerBusiness.setHasFixedSize(true);
        recyclerBusiness.setNestedScrollingEnabled(false);
        mBusinessAdapter = new RelationDetailRecyclerAdapter(this);
        recyclerBusiness.setAdapter(mBusinessAdapter);
        recyclerProject.setLayoutManager(new FlowLayoutManager());
        recyclerProject.setHasFixedSize(true);
        recyclerProject.setNestedScrollingEnabled(false);
        mProjectAdapter = new RelationDetailRecyclerAdapter(this);
        recyclerProject.setAdapter(mProjectAdapter);

        // Active mode shows the personal section and hides the status; the other mode shows the
        // status. The action buttons start hidden in both modes until showDetails decides.
        if (isActive) {
            VisibleUtil.visible(v_personal);
            VisibleUtil.gone(v_status);
            VisibleUtil.gone(v_action);
            // showDetails later writes into this cached object, so in active mode it has to be
            // present from here on.
            mUserInfo = CacheUtil.getUserInfo();
        } else {
            VisibleUtil.gone(v_personal);
            VisibleUtil.visible(v_status);
            VisibleUtil.gone(v_action);
        }
    }

    private void initData() {
        // Each element is created once and reused, so onDestroy can cancel pending requests
        // through the same objects.
        mRelationDetailElement = new RelationDetailElement();
        mRelationUpdateElement = new RelationUpdateElement();
        mUserProjectElement = new UserProjectElement();
        mGetUserInfoElement = new GetUserInfoElement();
        mRefreshTokenElement = new RefreshTokenElement();
    }

    private void getRelationDetail() {
        mRelationDetailElement.setParams(mId);
        // A null parse result shows the empty state, which calls reload when tapped; a network
        // error shows the failure message instead.
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mRelationDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDetailInfo = mRelationDetailElement.parseResponse(response);
                if (mDetailInfo != null) {
                    VisibleUtil.gone(mLoadStateView);
                    VisibleUtil.visible(mUiContainer);
                    showDetails();
                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, RelationDetailActivity.this));
            }
        }));
    }

    private void showDetails() {
        if (mDetailInfo != null) {
            if (isActive) {
                // In active mode the detail's own fields replace those in the cached user info
                // before drawing, so the personal section shows the values from the detail reply.
                mUserInfo.setMobilePhone(mDetailInfo.getAccount());
                mUserInfo.setName(mDetailInfo.getName());
                mUserInfo.setSex(mDetailInfo.getSex());
                mUserInfo.setEmail(mDetailInfo.getEmail());
                mUserInfo.setIdNumber(mDetailInfo.getIdNumber());
                mUserInfo.setAddress(mDetailInfo.getAddress());
                mUserInfo.setDescription(mDetailInfo.getDescription());
                showUserInfo(mUserInfo);
            }
            tv_company.setText(mDetailInfo.getCompanyName());
            tv_department.setText(mDetailInfo.getDepartmentName());
            mRoleAdapter.setList(mDetailInfo.getRoles());
            mSkillAdapter.setList(mDetailInfo.getSkills());
            mBusinessAdapter.setList(mDetailInfo.getBusines());
            mProjectAdapter.setList(mDetailInfo.getWorkScopeNamesList());
            // Audit status "1" shows activated and "2" shows rejected, and both hide the buttons.
            // Any other value, including null, counts as pending and shows the activate and reject
            // buttons.
            if ("1".equals(mDetailInfo.getAuditStatus())) {
                tv_status.setText("已激活");
                VisibleUtil.gone(v_action);
            } else if ("2".equals(mDetailInfo.getAuditStatus())) {
                tv_status.setText("已拒绝");
                VisibleUtil.gone(v_action);
            } else {
                tv_status.setText("待激活");
                VisibleUtil.visible(v_action);
            }
        }
    }

    private void showUserInfo(UserInfo info) {
        if (info != null) {
            tv_name.setText(info.getName());
            // The phone and ID number go through Utils.getSecretPhone and Utils.getSecretIDNo
            // instead of being shown as they are.
            tv_phone.setText(Utils.getSecretPhone(info.getMobilePhone()));
            String sex = "";
            // Sex code "1" shows male, "2" shows female, and anything else leaves the field blank.
            if ("1".equals(info.getSex())) {
                sex = "男";
            } else if ("2".equals(info.getSex())) {
                sex = "女";
            }
            tv_sex.setText(sex);
            tv_email.setText(info.getEmail());
            tv_card_no.setText(Utils.getSecretIDNo(info.getIdNumber()));
            tv_address.setText(info.getAddress());
            tv_remark.setText(info.getDescription());
        }
    }

    private void updateRelation(final String id, final String status) {
        // The dialog is dismissed on either reply; for an activation, refreshToken shows it again
        // for the rest of the chain.
        showLoadingDialog();
        mRelationUpdateElement.setParams(id, status);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mRelationUpdateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(RelationDetailActivity.this, "更新成功");
                // Only an activation goes through the token, project and user-info chain; a
                // rejection moves on at once.
                if ("1".equals(status)) {
                    refreshToken();
                } else {
                    if (isActive) {
                        jumpNext(isChooseProject);
                    } else {
                        // Outside active mode the caller gets RESULT_OK and the screen fetches the
                        // detail again to show the new status.
                        setResult(RESULT_OK);
                        refreshView();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RelationDetailActivity.this);
            }
        }));
    }

    /**
     * Returns to the loading state before fetching again, the same as the first load in onCreate.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getRelationDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only when an edit screen reports RESULT_OK with data; a cancelled edit
        // leaves mUserInfo as it was.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            if (data != null) {
                mUserInfo = (UserInfo) data.getSerializableExtra("key_user_info");
                showUserInfo(mUserInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels anything still pending for each of the five elements when the screen is
        // destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mRelationDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRelationUpdateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUserProjectElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mRefreshTokenElement);
    }

    /**
     * 是否跳转
     *
     * @param isChooseProject 是否选择工程
     */

    private void jumpNext(boolean isChooseProject) {
        // With true the user is sent to pick a project, otherwise to home; either way this screen
        // finishes.
        if (isChooseProject) {
            chooseCommunity();
        } else {
            jumpHome();
        }
    }

    private void jumpHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void chooseCommunity() {
        Intent intent = new Intent(this, ChangeProjectActivity.class);
        // Sets the same first-choice flag that this screen reads at start, for the project screen.
        intent.putExtra("key_is_first_choose_project", true);
        startActivity(intent);
        finish();
    }

    private void refreshToken() {
        showLoadingDialog();
        // The token is refreshed for the saved login username.
        mRefreshTokenElement.setParams(SharedPreferencesUtil.getLoginUsername(this));
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mRefreshTokenElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The new access token is stored in the cached login info, then the chain
                // continues with the project lookup.
                String accessToken = mRefreshTokenElement.parseResponse(response);
                LoginInfo info = CacheUtil.getVRobotLoginInfo();
                info.setAccess_token(accessToken);
                CacheUtil.setVRobotLoginInfo(info);
                getProjectInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RelationDetailActivity.this);
                // A failed refresh is reported and then handed to Utils.loginTimeout.
                Utils.loginTimeout(RelationDetailActivity.this);
            }
        }));
    }

    private void getProjectInfo() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mUserProjectElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<ProjectInfo> list = mUserProjectElement.parseResponse(response);
                // Null or empty clears the cached project, and one project is cached as current.
                // With several, the first is cached as a default and isChooseProject is set, so
                // jumpNext opens the project picker. For example, three projects cache the first
                // one and set the flag to true.
                if (list == null || list.size() == 0) {
                    CacheUtil.setProjectInfo("", "", "");
                    isChooseProject = false;
                } else {
                    if (list.size() == 1) {
                        if (list.get(0) != null) {
                            CacheUtil.setProjectInfo(list.get(0).getProjectId(), list.get(0).getProjectName(), list.get(0).getBeaconNamespaceId());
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
                // This must run after the project is cached, because getUserInfo sends
                // CacheUtil.getProjectId(). A failed lookup also clears the project before
                // continuing.
                getUserInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CacheUtil.setProjectInfo("", "", "");
                isChooseProject = false;
                getUserInfo();
            }
        }));
    }

    private void getUserInfo() {
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The parsed user info is cached as it is, whether or not parsing produced a
                // value, and then the screen moves on.
                mUserInfo = mGetUserInfoElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);
                if (isActive) {
                    jumpNext(isChooseProject);
                } else {
                    setResult(RESULT_OK);
                    refreshView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed user-info request ends the chain the same way as a success, only
                // without updating the cache.
                dissmissLoadingDialog();
                if (isActive) {
                    jumpNext(isChooseProject);
                } else {
                    setResult(RESULT_OK);
                    refreshView();
                }
            }
        }));
    }
}
