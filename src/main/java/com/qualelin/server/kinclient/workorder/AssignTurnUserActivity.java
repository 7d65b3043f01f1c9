/*
 * Lets the user pick people for a work order and submits the choice in one of three modes taken
 * from the intent: turning the order over, an operation described by a ButtonInfo, or assigning
 * when neither is given. onCreate reads the extras, builds the views and request elements, then
 * loads the candidates with the element that matches the action list. The loaded rows back the
 * adapter and are scanned for selections on submit. Submission may first go through a description
 * dialog; success posts an EventBus event, sets RESULT_OK and finishes.
 */
package com.qualelin.server.kinclient.workorder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.dialog.InputTurnDetailDialog;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.adapter.TurnUserRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.TurnUserInfo;
import com.qualelin.server.kinclient.workorder.download.AssignTurnUsersElement;
import com.qualelin.server.kinclient.workorder.download.GetHelpRemoveElement;
import com.qualelin.server.kinclient.workorder.download.GetHelpUsersElement;
import com.qualelin.server.kinclient.workorder.download.WoAssignElement;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.qualelin.server.kinclient.workorder.download.WoTurnElement;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.volley.BaseElement;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择人员：转单（key_is_turn_wo）、带人员的工单操作（key_incident_operate：actionType_104 转派、
 * 107 邀请协作、108 移除协作）或指派（都没有时）。提交成功后 RESULT_OK 返回（请求码 108）。
 */
public class AssignTurnUserActivity extends BaseSwipBackActivity {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.btn_next)
    Button btnSubmit;

    /**
     * Taken from key_wo_id and passed unchanged into every request.
     */
    private String mWoId;
    private boolean isTurnWo;
    private IncidentDetailInfo.ButtonInfo mButtonInfo;
    /**
     * Starts empty so isHelp and isHelpRemove are false without a ButtonInfo; the Arrays.asList
     * view that may replace it is only read.
     */
    private List<String> mActions = new ArrayList<>();

    /**
     * Holds the loaded users plus one trailing foot row. It stays null until the first non-empty
     * load, so nothing counts as selected before then.
     */
    private List<BaseDataInfo> mList;
    private TurnUserRecyclerAdapter mAdapter;
    private InputTurnDetailDialog mInputDialog;

    private AssignTurnUsersElement mAssignTurnUsersElement;
    private GetHelpUsersElement mGetHelpUsersElement;
    private GetHelpRemoveElement mGetHelpRemoveElement;
    private WoAssignElement mWoAssignElement;
    private WoTurnElement mWoTurnElement;
    private WoOperateElement mWoOperateElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_turn_user);
        ButterKnife.bind(this);
        mWoId = getIntent().getStringExtra("key_wo_id");
        isTurnWo = getIntent().getBooleanExtra("key_is_turn_wo", false);
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) getIntent().getSerializableExtra("key_incident_operate");
        if (mButtonInfo != null) {
            // When the split gives null, the action list stays empty and the candidates come from
            // the assign element.
            String[] actions = ImageStrUtil.splitImageStr(mButtonInfo.getActions());
            if (actions != null) {
                mActions = Arrays.asList(actions);
            }
        }
        initView();
        initData();
        // The loading view is shown and the list hidden until the first response arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getUserList();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps on the status view during a load are ignored so that requests don't pile up.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getUserList();
    }

    /**
     * 转单和带人员的操作先填写说明再提交；指派直接提交。
     */
    @OnClick(R.id.btn_next)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        final List<String> userIds = getSelectedUserIds();
        if (userIds.isEmpty()) {
            ToastUtil.showToast(this, "请选择人员");
            return;
        }
        // The listener is replaced on each submit so it captures this click's ids; cancelling the
        // dialog submits nothing.
        if (isTurnWo || mButtonInfo != null) {
            mInputDialog.setOnInputClickListener(new InputTurnDetailDialog.OnInputClickListener() {
                @Override
                public void onInputClick(boolean ifOk, String desc) {
                    if (ifOk) {
                        doSubmit(userIds, desc);
                    }
                }
            });
            mInputDialog.show();
        } else {
            doSubmit(userIds, "");
        }
    }

    private boolean isHelp() {
        // This is checked before isHelpRemove in getUserList, so an action list holding both codes
        // loads help candidates.
        return mActions.contains("actionType_107");
    }

    private boolean isHelpRemove() {
        return mActions.contains("actionType_108");
    }

    private void initView() {
        if (isTurnWo) {
            tvActionTitle.setText("转单");
        } else if (mButtonInfo != null) {
            tvActionTitle.setText(mButtonInfo.getOperateName());
        } else {
            tvActionTitle.setText("指派工单");
        }
        btnSubmit.setText("确定");
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TurnUserRecyclerAdapter(this);
        // 转单、转派只交给一个人；指派和协作可多选
        mAdapter.setSingleSelect(isTurnWo || (mButtonInfo != null && !isHelp() && !isHelpRemove()));
        recyclerView.setAdapter(mAdapter);
        mInputDialog = new InputTurnDetailDialog(this);
        // Uses the title chosen above, so this line must run after the title is set.
        mInputDialog.setConfirmTitle(isTurnWo ? "转单说明" : tvActionTitle.getText().toString());
        mInputDialog.setConfirmButton("取消", "确定");
    }

    private void initData() {
        mAssignTurnUsersElement = new AssignTurnUsersElement();
        mGetHelpUsersElement = new GetHelpUsersElement();
        mGetHelpRemoveElement = new GetHelpRemoveElement();
        mWoAssignElement = new WoAssignElement();
        mWoTurnElement = new WoTurnElement();
        mWoOperateElement = new WoOperateElement();
    }

    private void getUserList() {
        // Final so the response listener can parse with the same element that was sent.
        final BaseElement element;
        if (isHelp()) {
            mGetHelpUsersElement.setParams(mWoId);
            element = mGetHelpUsersElement;
        } else if (isHelpRemove()) {
            mGetHelpRemoveElement.setParams(mWoId);
            element = mGetHelpRemoveElement;
        } else {
            mAssignTurnUsersElement.setParams(mWoId);
            element = mAssignTurnUsersElement;
        }
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(element, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<TurnUserInfo> list = (List<TurnUserInfo>) element.parseResponse(response);
                // A null or empty reply shows the empty state and leaves both the list hidden and
                // mList unchanged.
                if (list == null || list.isEmpty()) {
                    mLoadStateView.loadEmpty();
                    return;
                }
                // A new list on each load drops any selections made before a reload.
                mList = new ArrayList<>();
                mList.addAll(list);
                // the adapter's tap handling casts every row to TurnUserInfo, the foot row too
                TurnUserInfo foot = new TurnUserInfo();
                foot.setDateType(1);
                mList.add(foot);
                VisibleUtil.gone(mLoadStateView);
                VisibleUtil.visible(mUiContainer);
                mAdapter.setList(mList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The status view shows the error text, and tapping it calls reload.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, AssignTurnUserActivity.this));
            }
        }));
    }

    private List<String> getSelectedUserIds() {
        List<String> ids = new ArrayList<>();
        if (mList != null) {
            for (BaseDataInfo info : mList) {
                // Ids are collected in list order, so in single-select mode the selected row
                // becomes userIds.get(0).
                if (info instanceof TurnUserInfo && ((TurnUserInfo) info).isSelect()) {
                    ids.add(((TurnUserInfo) info).getUserId());
                }
            }
        }
        return ids;
    }

    private void doSubmit(List<String> userIds, String desc) {
        BaseElement element;
        if (isTurnWo) {
            // Turning uses only the first id, the operation joins all ids into one string, and
            // assigning sends the list as it is.
            mWoTurnElement.setParams(mWoId, userIds.get(0), desc, "");
            element = mWoTurnElement;
        } else if (mButtonInfo != null) {
            mWoOperateElement.setTurnParams(mWoId, mButtonInfo.getOperateId(),
                    ImageStrUtil.spliceImageStr(userIds.toArray(new String[0])), desc);
            element = mWoOperateElement;
        } else {
            mWoAssignElement.setParams(mWoId, userIds, desc, "");
            element = mWoAssignElement;
        }
        // The loading dialog is closed in both callbacks.
        showLoadingDialog();
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(element, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The toast reuses the screen title, so the message matches the mode.
                ToastUtil.showToast(AssignTurnUserActivity.this, tvActionTitle.getText() + "成功");
                // Posted before finishing so that subscribers to EVENT_OPERATE_WO hear of the
                // change.
                EventBus.getDefault().post(new EventUtil(EventUtil.EVENT_OPERATE_WO));
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, AssignTurnUserActivity.this);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every element is cancelled, including those this mode never sent.
        VolleyUtil.getInstance().cancelPendingRequests(mAssignTurnUsersElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetHelpUsersElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetHelpRemoveElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoAssignElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoTurnElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
    }
}
