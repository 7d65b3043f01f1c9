/*
 * Drives the home screen: a pull-to-refresh list whose first row is a dashboard entry and whose
 * other rows are paged work orders, under an action bar with the project name and an
 * unread-message marker. A full load is a chain: the dashboard request ends, with or without data,
 * then a list page is fetched and loadComplete chooses the list, empty or failure view and the
 * allowed pull directions. Row buttons send work-order operations through Volley and reload on
 * success, while other screens report back through onActivityResult. isRefresh and pageIndex must
 * be set before each list request, since its callback reads them.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.qualelin.server.kinclient.dashboard.DashboardActivity;
import com.qualelin.server.kinclient.dashboard.TodayWorkOrderActivity;
import com.qualelin.server.kinclient.dashboard.data.DashboardInfo;
import com.qualelin.server.kinclient.dashboard.download.DashboardElement;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.message.MessageListActivity;
import com.qualelin.server.kinclient.message.download.MessageUnreadElement;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.repair.ScanRepairActivity;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.AssignTurnUserActivity;
import com.qualelin.server.kinclient.workorder.GoodsOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderDetailActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderFilterActivity;
import com.qualelin.server.kinclient.workorder.adapter.LobbyRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.WoFilterInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.qualelin.server.kinclient.workorder.download.SaloonListElement;
import com.qualelin.server.kinclient.workorder.download.WoAcceptElement;
import com.qualelin.server.kinclient.workorder.download.WoAssignElement;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.qualelin.server.kinclient.workorder.download.WoReceiveHelpElement;
import com.qualelin.server.kinclient.workorder.download.WoRejectHelpElement;
import com.qualelin.server.zxing.activity.CaptureActivity;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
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
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.id_root)
    View vRootView;

    @BindView(R.id.iv_action_bar_menu)
    ImageView ivActionMenu;

    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;

    @BindView(R.id.tv_action_bar_menu_num)
    TextView tvActionMenuNum;

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;

    /**
     * Inner list taken from pullToRefresh in initView, where it gets a vertical
     * LinearLayoutManager and the adapter.
     */
    private RecyclerView recyclerView;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it stays null
     * until a view has been bound, hence the null check there.
     */
    private Unbinder mUnbinder;
    /**
     * Each request element below is created in initData and reused for every request of its kind;
     * the same instances are handed to cancelPendingRequests in onDestroyView.
     */
    private SaloonListElement mSaloonListElement;
    private WoAcceptElement mWoAcceptElement;
    private WoAssignElement mWoAssignElement;
    private WoOperateElement mWoOperateElement;
    private WoRejectHelpElement mWoRejectHelpElement;
    private WoReceiveHelpElement mWoReceiveHelpElement;
    private LobbyRecyclerAdapter mAdapter;
    /**
     * Rows handed to the adapter: index 0 is mDashboardInfo, then the loaded pages in order, and
     * after a short page one trailing WorkOrderInfo built with 6 or 1. A refresh replaces the
     * whole list; a pull-up appends to it.
     */
    private List<WorkOrderInfo> mList;
    private DashboardElement mDashboardElement;
    /**
     * Single dashboard row, built with 2 in initData and put back at index 0 on every refresh; it
     * carries the last dashboard response, null after a failed dashboard request, and the current
     * filter.
     */
    private WorkOrderInfo mDashboardInfo;
    private MessageUnreadElement mMessageUnreadElement;
    /**
     * Current list filter returned by WorkOrderFilterActivity; null until one comes back, and
     * while null getSaloonList sends null filter values.
     */
    private WoFilterInfo mFilterInfo;

    /**
     * Status code sent with every list request; nothing in this class changes it.
     */
    private String woStatus = "01";
    /**
     * True when the next list response should replace mList, false when it should be appended. It
     * is read only when the response arrives, so it has to be set before the request is queued.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number for list requests. A refresh resets it to 1; a pull-up increments it
     * first and loadComplete decrements it if that page fails, so a failed pull-up from page 2 to
     * 3 leaves it at 2.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page; loadComplete treats a page with fewer rows as the last one, so a
     * page of 7 turns pull-up off.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before initView, which reads the bound views; the unbinder is kept
        // for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so onEvent only fires while this view
        // exists.
        EventBus.getDefault().register(this);
        initView();
        // initData creates the request elements that getDashboard and getUnreadMessage use, so it
        // has to run before them.
        initData();
        // The list container stays hidden behind the loading view until loadComplete decides what
        // to show.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        // Starts the load chain with the field defaults, isRefresh true and pageIndex 1; the
        // unread-message request runs independently of it.
        getDashboard();
        getUnreadMessage();
        return view;
    }

    /**
     * 切换项目
     */
    @OnClick(R.id.tv_action_bar_menu)
    public void changeProject(){
        // Taps that ResubmitUtil flags as repeats are dropped so the picker is not opened twice;
        // an OK result under 110 updates the project name in onActivityResult.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), ChangeProjectActivity.class);
        startActivityForResult(intent, 110);
    }

    /**
     * 打开消息列表
     */
    @OnClick(R.id.iv_action_bar_menu)
    public void scanRepair() {
        // Repeat taps are dropped; an OK result under 136 makes onActivityResult query the unread
        // marker again.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), MessageListActivity.class);
        startActivityForResult(intent, 136);
    }

    @OnClick(R.id.btn_reload)
    public void reload() {
        // Ignores taps while a load is running so the chain is not started twice. A full-screen
        // failure is only shown after a failed refresh, when isRefresh is already true and
        // pageIndex is 1, so neither is reset here.
        if (mLoadStateView.isLoading()) {
            return;
        }

        mLoadStateView.loading();
        getDashboard();
    }

    @SuppressWarnings("unused")
    public void onEvent(EventUtil eventUtil) {
        // Event codes 8, 10 and 5 each trigger a full reload; any other code is ignored. EventBus
        // finds this method by its onEvent name, which is why it carries the unused warning
        // suppression.
        if (eventUtil.getEvent() == 8) {
            refreshView();
        }
        else if (eventUtil.getEvent() == 10) {
            refreshView();
        }
        else if (eventUtil.getEvent() == 5) {
            refreshView();
        }
    }

    /**
     * Sets up the action bar and list for each created view and attaches every adapter callback;
     * each callback reads its row data from the tag the adapter set on the clicked view.
     */
    private void initView() {
        tvActionMenu.setText(CacheUtil.getProjectName());
        tvActionTitle.setText("");
        VisibleUtil.visible(ivActionMenu);
        ivActionMenu.setImageResource(R.drawable.pic_message);

        // Pulling stays off until the first page loads; loadComplete then allows pull-down only or
        // both directions.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LobbyRecyclerAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" and "2" open WorkOrderDetailActivity, "2" adding the plan flag; "3" and
                // "4" open GoodsOrderDetailActivity; "5" opens WorkOrderDetailActivity with the
                // inspect flag. Any other type or a missing tag does nothing, and all of them use
                // code 107, whose OK result reloads.
                WorkOrderInfo info = (WorkOrderInfo) v.getTag();
                if (info != null) {
                    LogUtil.e("work",  info.getId() + "," + info.getTitle() + "," + info.getDescription());
                    if ("1".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_fixed_operate", true);
                        startActivityForResult(intent, 107);
                    }
                    //计划工单
                    else if ("2".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_is_plan_wo", true);
                        intent.putExtra("key_fixed_operate", true);
                        startActivityForResult(intent, 107);
                    }
                    else if ("3".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_fixed_operate", true);
                        startActivityForResult(intent, 107);
                    }
                    else if ("4".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), GoodsOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_fixed_operate", true);
                        startActivityForResult(intent, 107);
                    }
                    //巡检
                    else if ("5".equals(info.getWoType())) {
                        Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                        intent.putExtra("key_incident_id", info.getId());
                        intent.putExtra("key_fixed_operate", true);
                        intent.putExtra("key_is_inspect_wo", true);
                        startActivityForResult(intent, 107);
                    }
                }
            }
        });
        mAdapter.setAcceptListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation buttons store the row and its ButtonInfo under two separate tag keys;
                // both must be present before the operation runs.
                WorkOrderInfo info = (WorkOrderInfo) v.getTag(R.id.tag_first);
                IncidentDetailInfo.ButtonInfo buttonInfo = (IncidentDetailInfo.ButtonInfo) v.getTag(R.id.tag_second);
                if (info == null || buttonInfo == null) return;
                doOperate(info, buttonInfo);
            }
        });
        mAdapter.setAssignListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderInfo info = (WorkOrderInfo) v.getTag();
                if (info != null) {
                    LogUtil.e("work", info.getId() + "," + info.getTitle() + "," + info.getDescription());
                    // Uses request code 108, so an OK result from the assignment screen reloads
                    // the list.
                    Intent intent = new Intent(getContext(), AssignTurnUserActivity.class);
                    intent.putExtra("key_wo_id", info.getId());
                    startActivityForResult(intent, 108);
                }
            }
        });
        mAdapter.setDashboardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "0" opens the dashboard screen without waiting for a result; "1" to "3" open
                // TodayWorkOrderActivity with status strings "99", "03" and "05" under code 109.
                // Other tags do nothing.
                String tag = (String)v.getTag();
                if ("0".equals(tag)) {
                    Intent intent = new Intent(getContext(), DashboardActivity.class);
                    startActivity(intent);
                } else if ("1".equals(tag)) {
                    Intent intent = new Intent(getContext(), TodayWorkOrderActivity.class);
                    intent.putExtra("key_wo_status", "99");
                    startActivityForResult(intent, 109);
                } else if ("2".equals(tag)) {
                    Intent intent = new Intent(getContext(), TodayWorkOrderActivity.class);
                    intent.putExtra("key_wo_status", "03");
                    startActivityForResult(intent, 109);
                } else if ("3".equals(tag)) {
                    Intent intent = new Intent(getContext(), TodayWorkOrderActivity.class);
                    intent.putExtra("key_wo_status", "05");
                    startActivityForResult(intent, 109);
                }
            }
        });
        mAdapter.setFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WorkOrderFilterActivity.class);
                // Passes the current filter, null before one is chosen, so the filter screen
                // starts from it; the chosen filter comes back under 144.
                intent.putExtra("key_work_filter_info", mFilterInfo);
                startActivityForResult(intent, 144);
            }
        });
        mAdapter.setRejectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderInfo info = (WorkOrderInfo) v.getTag();
                if (info != null) {
                    rejectHelp(info.getId());
                }
            }
        });
        mAdapter.setReceiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderInfo info = (WorkOrderInfo) v.getTag();
                if (info != null) {
                    receiveHelp(info.getId());
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts the whole chain from the dashboard, while pull-up fetches
                // only the next list page; both set isRefresh first because the list callback
                // reads it.
                isRefresh = true;
                pageIndex = 1;
                getDashboard();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getSaloonList();
            }
        });
    }

    private void initData() {
        mSaloonListElement = new SaloonListElement();
        mWoAcceptElement = new WoAcceptElement();
        mWoAssignElement = new WoAssignElement();
        mDashboardElement = new DashboardElement();
        // Built with 2; the same object is kept across refreshes and only its dashboard data and
        // filter are replaced.
        mDashboardInfo = new WorkOrderInfo(2);
        mMessageUnreadElement = new MessageUnreadElement();
        mWoOperateElement = new WoOperateElement();
        mWoRejectHelpElement = new WoRejectHelpElement();
        mWoReceiveHelpElement = new WoReceiveHelpElement();
    }

    private void getDashboard() {
        // The project ID is read from CacheUtil on every call rather than stored in a field.
        mDashboardElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mDashboardElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DashboardInfo dashboardInfo = mDashboardElement.parseResponse(response);
                mDashboardInfo.setDashboardInfo(dashboardInfo);
                // The list is requested only after the dashboard answers, so both parts update
                // together; on error the dashboard row is kept with null data and the list still
                // loads.
                getSaloonList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDashboardInfo.setDashboardInfo(null);
                getSaloonList();
            }
        }));
    }

    private void getSaloonList() {
        // Sends an empty first parameter, the fixed status and the current page. Filter values are
        // set on every call, as nulls when none is chosen, because the same element is reused
        // between calls.
        mSaloonListElement.setParams("", woStatus, pageIndex, pageSize);
        if (mFilterInfo != null) {
            mSaloonListElement.setFilterParams(mFilterInfo.getStartTime(), mFilterInfo.getEndTime(),
                    mFilterInfo.getWoTitle(), mFilterInfo.getBusinessType(),
                    mFilterInfo.getWoSource(), mFilterInfo.getIsVrt());
        } else {
            mSaloonListElement.setFilterParams(null, null,
                    null, null,
                    null, null);
        }
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mSaloonListElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<WorkOrderInfo> list = mSaloonListElement.parseResponse(response);
                // count is the size of the fetched page alone, without the dashboard row;
                // loadComplete compares it with pageSize.
                int count = (list != null) ? list.size() : 0;
                if (isRefresh) {
                    // On refresh the old rows are emptied, the new page replaces mList, a null
                    // page becomes an empty list, and the dashboard row goes first; a first page
                    // of 10 rows gives 11 rows.
                    if (mList != null && !mList.isEmpty()) mList.clear();
                    mList = list;
                    if (mList == null) mList = new ArrayList<>();
                    mList.add(0, mDashboardInfo);
                } else if (list != null) {
                    // On pull-up a null page adds nothing but still reaches loadComplete with
                    // count 0.
                    mList.addAll(list);
                }
                loadComplete(true, count, "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No toast here because loadComplete shows the message itself: in the failure view
                // on refresh, as a toast on pull-up.
                VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
                loadComplete(false, 0, VolleyErrorHelper.getMessage(error, getContext()));
            }
        }));
    }

    private void loadComplete(boolean success, int loadSize, String msg) {
        // Stops the pull indicator on both paths before the view state changes.
        pullToRefresh.onRefreshComplete();
        if (success) {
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
            // A short page is the last: pull-up is turned off and a trailing row is appended,
            // built with 6 when only the dashboard row exists and with 1 otherwise. A first page
            // of 3 gives dashboard, 3 rows and a row built with 1; an empty first page gives
            // dashboard and a row built with 6; a full page of 10 allows both directions.
            if (loadSize < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (mList != null && mList.size() == 1) {
                    mList.add(new WorkOrderInfo(6));
                } else {
                    mList.add(new WorkOrderInfo(1));
                }
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.setList(mList);
        } else {
            // A failed refresh replaces the screen with the failure view and allows only
            // pull-down; a failed pull-up keeps the rows, shows a toast and steps pageIndex back
            // so the same page is asked for next time.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(msg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(getContext(), msg);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    private void acceptWo(String id) {
        showLoadingDialog();
        mWoAcceptElement.setParams(id, "", "", "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoAcceptElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), "接单成功");
                refreshView();
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
            }
        }));
    }

    private void assignWo(String id) {
        showLoadingDialog();
        mWoAssignElement.setParams(id, null, "", "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoAssignElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), "指派成功");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
            }
        }));
    }

    /**
     * Shows or hides the marker next to the message icon from the boolean the element parses; on
     * error the marker is left as it is and no toast appears.
     */
    private void getUnreadMessage() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mMessageUnreadElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean isHasMessage = mMessageUnreadElement.parseResponse(response);
                if (isHasMessage) {
                    VisibleUtil.visible(tvActionMenuNum);
                } else {
                    VisibleUtil.gone(tvActionMenuNum);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error, getActivity());
            }
        }));
    }

    private void doOperate(final WorkOrderInfo info, final IncidentDetailInfo.ButtonInfo buttonInfo) {
        LogUtil.e("operate", buttonInfo.getOperateId() + "," + buttonInfo.getOperateName() + "," + buttonInfo.getActions());
        // Splits the button's action string into IDs, a null result becoming an empty list; the
        // operation is sent only when none of the eight listed action types is present.
        String[] actionIds = ImageStrUtil.splitImageStr(buttonInfo.getActions());
        List<String> oldList = actionIds == null ? new ArrayList<String>() : Arrays.asList(actionIds);
        //没有附加动作时直接执行操作
        if (!oldList.contains("actionType_103") && !oldList.contains("actionType_104")
                && !oldList.contains("actionType_107") && !oldList.contains("actionType_108")
                && !oldList.contains("actionType_105") && !oldList.contains("actionType_100")
                && !oldList.contains("actionType_101") && !oldList.contains("actionType_102")) {
            woOprate(info.getId(), buttonInfo);
        }
    }

    private void woOprate(String workId, final IncidentDetailInfo.ButtonInfo buttonInfo) {
        showLoadingDialog();
        // Sends the row ID and the button's operate ID with two empty strings and 0; on success
        // the toast uses the button's name, the list reloads and event 4 is posted.
        mWoOperateElement.setParams(workId, buttonInfo.getOperateId(), "", "", 0);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), buttonInfo.getOperateName() + "成功");
                refreshView();
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
            }
        }));
    }

    /**
     * A loading dialog stays up until the response; success reloads the list but, unlike
     * receiveHelp, posts no event.
     */
    private void rejectHelp(String itemId) {
        showLoadingDialog();
        mWoRejectHelpElement.setParams(itemId);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoRejectHelpElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), "拒绝协作成功");
                refreshView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
            }
        }));
    }

    /**
     * Same flow as rejectHelp, except that success also posts event 4.
     */
    private void receiveHelp(String itemId) {
        showLoadingDialog();
        mWoReceiveHelpElement.setParams(itemId);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoReceiveHelpElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), "接受协作成功");
                refreshView();
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
            }
        }));
    }

    /**
     * Full reload run after every successful change: it hides the list behind the loading view and
     * resets isRefresh and pageIndex before the dashboard request, so the response replaces the
     * rows from page 1.
     */
    private void refreshView() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        isRefresh = true;
        pageIndex = 1;
        getDashboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results act below; codes 107, 108, 114 and 129 just reload the list.
        super.onActivityResult(requestCode, resultCode, data);
        //指派后刷新列表
        if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
        //工单详情返回刷新
        else if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
        //扫码结果
        else if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
            // The scan result is handed to ScanRepairActivity under 129, whose OK result reloads
            // the list.
            ScanInfo info = (ScanInfo) data.getSerializableExtra("key_scan_result");
            if (info != null) {
                Intent intent = new Intent(getContext(), ScanRepairActivity.class);
                intent.putExtra("key_scan_url", info);
                startActivityForResult(intent, 129);
            }
        }
        //扫码报事成功后刷新页面
        else if (requestCode == 129 && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
        else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
        //切换项目
        else if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            // Shows the new project name, then asks the host activity to refresh; the cast
            // requires the host to be a HomeActivity.
            tvActionMenu.setText(CacheUtil.getProjectName());
            ((HomeActivity) getActivity()).refreshContainer();
        }
        //消息列表返回后刷新未读消息
        else if (requestCode == 136 && resultCode == Activity.RESULT_OK) {
            getUnreadMessage();
        }
        //筛选工单后刷新
        else if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            // The chosen filter is kept both here, for list requests, and on the dashboard row,
            // then the list reloads from page 1.
            mFilterInfo = (WoFilterInfo)data.getSerializableExtra("key_work_filter_info");
            mDashboardInfo.setFilterInfo(mFilterInfo);
            refreshView();
        }
        // Every result also goes to AuthHelper, whatever its code and whether or not a branch
        // above handled it.
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Stops events and cancels in-flight requests so no callback reaches the unbound views
        // after this point.
        EventBus.getDefault().unregister(this);
        VolleyUtil.getInstance().cancelPendingRequests(mSaloonListElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoAcceptElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoAssignElement);
        VolleyUtil.getInstance().cancelPendingRequests(mDashboardElement);
        VolleyUtil.getInstance().cancelPendingRequests(mMessageUnreadElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoReceiveHelpElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoRejectHelpElement);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permission request 107 is forwarded; permission codes are separate from activity
        // request codes, so it does not clash with the 107 used for detail screens.
        if (requestCode == 107) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    /**
     * 扫码获取二维码数据
     */
    private void scanCode() {
        if (PermissionUtil.hasPermissions(getContext(),
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"})) {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            intent.putExtra("key_scan_auto_jump", false);
            intent.putExtra("key_is_scan_repair", true);
            startActivityForResult(intent, 126);
        } else {
            PermissionUtil.requestPermissions(this, "需要手机拍照权限",
                    107,
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"}, null);
        }
    }

    @Override
    protected void onViewVisible(boolean isVisible) {
        // Only logs the visibility change under TAG; nothing reloads here.
        LogUtil.e(TAG, "onViewVisible: " + isVisible);
    }
}
