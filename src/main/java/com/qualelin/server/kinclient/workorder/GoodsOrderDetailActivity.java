/*
 * Shows one order's details in a list and lets the user act on the order, using the id passed in
 * the launching Intent. onCreate binds views and builds the list, the phone dialog and the network
 * elements, then calls getIncidentDetail. On success, showDetails turns the parsed
 * SubscibeDetailInfo into typed rows for the adapter and sets up the bottom buttons and the
 * title-bar menu. A button tap goes through mOperateListener to buttonOperate. That either sends a
 * request directly (incidentOperate, acceptWo) or opens another screen with request code 108 or
 * 114. Successful actions and results from those screens call refreshDetail, which runs the same
 * load again, or finish this screen.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.download.IncidentOperateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.adapter.GoodsOrderDetailRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.SubscibeDetailInfo;
import com.qualelin.server.kinclient.workorder.download.GoodsOrderDetailElement;
import com.qualelin.server.kinclient.workorder.download.WoAcceptElement;
import com.velbelia.tools.utils.CallPhoneUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * comment 物品订单详情
 */
public class GoodsOrderDetailActivity extends BaseSwipBackActivity {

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
    @BindView(R.id.id_operate)
    View vOperate;
    /**
     * Adapter that renders the mixed row list built in showDetails, told apart by each row's date
     * type.
     */
    private GoodsOrderDetailRecyclerAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Order id read from the "key_incident_id" extra; it is sent with every request and passed to
     * every screen opened from here.
     */
    private String mId;
    /**
     * Set from the "key_fixed_operate" extra; used only when the server returns no buttons, to
     * decide whether to build the local accept and assign buttons.
     */
    private boolean isFixedOperate = false;
    private GoodsOrderDetailElement mIncidentDetailElement;
    /**
     * Last parsed detail response; null until the first load succeeds, and re-read by isGoodsOrder
     * and isServiceOrder when a button is handled.
     */
    private SubscibeDetailInfo mIncidentDetailInfo;
    private IncidentOperateElement mIncidentOperateElement;
    private WoAcceptElement mWoAcceptElement;
    private BaseConfirmDialog mConfirmDialog;
    /**
     * Number taken from the tapped view's tag and kept here so the dialog's confirm callback,
     * which runs later, can dial it.
     */
    private String mPhoneNumber;
    /**
     * Shared by both bottom buttons; each button's tag carries the ButtonInfo it stands for.
     */
    private View.OnClickListener mOperateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        ButterKnife.bind(this);
        // Views must be bound before this point, because initView below writes to the bound
        // fields.
        mId = getIntent().getStringExtra("key_incident_id");
        isFixedOperate = getIntent().getBooleanExtra("key_fixed_operate", false);
        initView();
        initData();
        // The loading state view covers the content until getIncidentDetail reports success, empty
        // or failure.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentDetail();
    }

    /**
     * comment 返回
     */
    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    /**
     * comment 工单转派
     */
    @OnClick(R.id.tv_action_bar_menu)
    public void turnWorkOrder() {
        // Returns early when ResubmitUtil reports a repeat click, so a quick double tap does not
        // open the transfer screen twice.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(this, AssignTurnUserActivity.class);
        intent.putExtra("key_wo_id", mId);
        intent.putExtra("key_is_turn_wo", true);
        // Request code 108 is matched in onActivityResult, where a successful transfer finishes
        // this screen instead of reloading it.
        startActivityForResult(intent, 108);
    }

    /**
     * comment 重新加载
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Ignores taps while a load is already running, so one state view never starts two detail
        // requests at once.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getIncidentDetail();
    }

    private void initView() {
        tvActionTitle.setText("工单详情");
        tvActionMenu.setText("转单");
        // Pull-to-refresh is disabled, so the widget serves only as a container for the
        // RecyclerView; reloading happens only through refreshDetail or reload.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new GoodsOrderDetailRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setCallPhoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the phone number as the view tag; a null or empty tag shows
                // no dialog.
                mPhoneNumber = (String) view.getTag();
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    mConfirmDialog.setConfirmInfo(mPhoneNumber);
                    mConfirmDialog.show();
                }
            }
        });
        mOperateListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentDetailInfo.ButtonInfo info = (IncidentDetailInfo.ButtonInfo) view.getTag();
                if (info != null) {
                    buttonOperate(info);
                }
            }
        };
        // The call listener above refers to this dialog, which works because it can only fire
        // after initView has finished.
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("您是否需要拨打以下电话？");
        mConfirmDialog.setConfirmInfo("");
        mConfirmDialog.setConfirmButton("取消", "拨打");
        mConfirmDialog.setInfoGravity(Gravity.CENTER);
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean confirm) {
                // Dials only on the confirm button, and only if a number is still stored.
                if (confirm && !TextUtils.isEmpty(mPhoneNumber)) {
                    CallPhoneUtil.callUp(GoodsOrderDetailActivity.this, mPhoneNumber);
                }
            }
        });
    }

    private void initData() {
        mIncidentDetailElement = new GoodsOrderDetailElement();
        mIncidentOperateElement = new IncidentOperateElement();
        mWoAcceptElement = new WoAcceptElement();
    }

    /**
     * comment 获取详情信息
     *
     */
    private void getIncidentDetail() {
        // The element holds the order id as its request parameter, so the same element is reused
        // for every reload.
        mIncidentDetailElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mIncidentDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // A null parse result counts as "no data" and shows the empty state rather than
                // the failure state.
                mIncidentDetailInfo = mIncidentDetailElement.parseResponse(result);
                if (mIncidentDetailInfo != null) {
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
                // The failure text comes from VolleyErrorHelper; tapping the state view afterwards
                // calls reload.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, GoodsOrderDetailActivity.this));
            }
        }));
    }

    /**
     * Builds a new row list on each call, so a reload replaces every row instead of appending to
     * the old ones. For an order whose woType is not "4", with two products and three
     * transactions, the rows are: detail (2), product (3), product (3), payment (4), three
     * transactions, and the closing BaseDataInfo(1), eight rows in all.
     */
    private void showDetails() {
        //构建数据源
        List dataList = new ArrayList<>();
        if (mIncidentDetailInfo != null) {
            if (mIncidentDetailInfo.getDetailInfo() != null) {
                //判断是工单还是服务单
                if ("4".equals(mIncidentDetailInfo.getDetailInfo().getWoType())) {
                    // An order with woType "4", the value isServiceOrder also tests, gets only a
                    // single detail row of type 5, with no product or payment rows.
                    mIncidentDetailInfo.getDetailInfo().setDateType(5);
                    dataList.add(mIncidentDetailInfo.getDetailInfo());
                } else {
                    mIncidentDetailInfo.getDetailInfo().setDateType(2);
                    dataList.add(mIncidentDetailInfo.getDetailInfo());
                    //商品信息
                    if (mIncidentDetailInfo.getDetailInfo().getSubProductInfoList() != null) {
                        for (int i = 0; i < mIncidentDetailInfo.getDetailInfo().getSubProductInfoList().size(); i++) {
                            // Each list item is cast to ProductInfo; null entries are skipped, so
                            // the row count can be lower than the list size.
                            SubscibeDetailInfo.ProductInfo info = (SubscibeDetailInfo.ProductInfo) mIncidentDetailInfo.getDetailInfo().getSubProductInfoList().get(i);
                            if (info != null) {
                                info.setDateType(3);
                                dataList.add(info);
                            }
                        }
                    }
                    //支付信息
                    SubscibeDetailInfo.PaymentInfo paymentInfo = new SubscibeDetailInfo.PaymentInfo();
                    // The payment row is a new object filled by copying cost, id, count, coupon
                    // and postage fields from the detail, so the adapter can render it as its own
                    // row type.
                    paymentInfo.setDateType(4);
                    paymentInfo.setActualCost(mIncidentDetailInfo.getDetailInfo().getActualCost());
                    paymentInfo.setActualId(mIncidentDetailInfo.getDetailInfo().getActualId());
                    paymentInfo.setId(mIncidentDetailInfo.getDetailInfo().getId());
                    paymentInfo.setTotalNum(mIncidentDetailInfo.getDetailInfo().getTotalNum());
                    paymentInfo.setCouponCostStr(mIncidentDetailInfo.getDetailInfo().getCouponCostStr());
                    paymentInfo.setPostageCostStr(mIncidentDetailInfo.getDetailInfo().getPostageCostStr());
                    dataList.add(paymentInfo);
                }


            }
            if (mIncidentDetailInfo.getTransactionList() != null) {
                for (int i = 0; i < mIncidentDetailInfo.getTransactionList().size(); i++) {
                    // Transaction entries are added as they come, without setting a date type
                    // here.
                    dataList.add(mIncidentDetailInfo.getTransactionList().get(i));
                }
            }
            // A BaseDataInfo of type 1 always ends the list, even when the detail and transactions
            // are missing.
            BaseDataInfo info = new BaseDataInfo(1);
            dataList.add(info);
            // Buttons sent by the server take precedence; the local buttons are built only when
            // that list is null or empty.
            if (mIncidentDetailInfo.getOperateButtonList() != null && mIncidentDetailInfo.getOperateButtonList().size() > 0) {
                showOperate(mIncidentDetailInfo.getOperateButtonList());
            } else {
                // The local fallback needs the fixed-operate extra and a woStatus of "01". It
                // always gives the accept button (operate type 1000) and adds assign (1001) only
                // when the cached user's isAssign is "1". That is at most two buttons, which fits
                // the two slots in showOperate.
                if (isFixedOperate && mIncidentDetailInfo.getDetailInfo() != null && "01".equals(mIncidentDetailInfo.getDetailInfo().getWoStatus())) {
                    List<IncidentDetailInfo.ButtonInfo> buttonList = new ArrayList<>();
                    IncidentDetailInfo.ButtonInfo buttonInfo = new IncidentDetailInfo.ButtonInfo();
                    buttonInfo.setOperateType("1000");
                    buttonInfo.setOperateName("接受工单");
                    buttonList.add(buttonInfo);
                    if (CacheUtil.getUserInfo() != null && "1".equals(CacheUtil.getUserInfo().getIsAssign())) {
                        IncidentDetailInfo.ButtonInfo buttonInfo1 = new IncidentDetailInfo.ButtonInfo();
                        buttonInfo1.setOperateType("1001");
                        buttonInfo1.setOperateName("指派工单");
                        buttonList.add(buttonInfo1);
                    }
                    showOperate(buttonList);
                } else {
                    //没有状态可以进行操作
                    VisibleUtil.gone(vOperate);
                }
            }
            // The title-bar transfer menu is shown only when the detail's isTurn is "1"; otherwise
            // it is hidden, including when the detail is missing.
            if (mIncidentDetailInfo.getDetailInfo() != null && "1".equals(mIncidentDetailInfo.getDetailInfo().getIsTurn())) {
                VisibleUtil.visible(tvActionMenu);
            } else {
                VisibleUtil.gone(tvActionMenu);
            }
        }
        // Runs even when no detail was parsed, in which case the adapter receives an empty list.
        mAdapter.setList(dataList);
    }

    private void showOperate(List<IncidentDetailInfo.ButtonInfo> list) {
        // The first two buttons go on btn_mian and btn_sub, each tagged for mOperateListener.
        if (list != null && list.size() > 0) {
            VisibleUtil.visible(vOperate);
            Button[] buttons = {vOperate.findViewById(R.id.btn_mian), vOperate.findViewById(R.id.btn_sub)};
            for (int i = 0; i < buttons.length; i++) {
                // A slot with no matching entry is hidden, so a one-item list shows btn_mian and
                // hides btn_sub; entries past the second are never shown.
                buttons[i].setVisibility(i < list.size() ? View.VISIBLE : View.GONE);
                if (i < list.size()) {
                    buttons[i].setText(list.get(i).getOperateName());
                    buttons[i].setTag(list.get(i));
                    buttons[i].setOnClickListener(mOperateListener);
                }
            }
        } else {
            VisibleUtil.gone(vOperate);
        }
    }

    private void incidentOperate(final IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();
        // Sends the button's operate id for this order; the other arguments are passed as empty
        // strings and zero.
        mIncidentOperateElement.setParams(mId, info.getOperateId(), "", "", 0);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dissmissLoadingDialog();
                // The toast reuses the button's own name, followed by "成功".
                ToastUtil.showToast(GoodsOrderDetailActivity.this, info.getOperateName() + "成功");
                refreshDetail();
                // RESULT_OK tells the launching screen that the order changed, while this screen
                // stays open and reloads.
                setResult(RESULT_OK);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, GoodsOrderDetailActivity.this);
            }
        }));
    }

    private void acceptWo(String id) {
        showLoadingDialog();
        // Only the order id is passed; the other three parameters are empty strings.
        mWoAcceptElement.setParams(id, "", "", "");
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoAcceptElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dissmissLoadingDialog();
                ToastUtil.showToast(GoodsOrderDetailActivity.this, "接单成功");
                refreshDetail();
                setResult(RESULT_OK);
                // Unlike the other actions, a successful accept also posts an EventUtil built with
                // 4 on the default EventBus, so subscribers outside this screen can react.
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, GoodsOrderDetailActivity.this);
            }
        }));
    }

    /**
     * buttonType is checked before operateType. The two buttons built in showDetails set only
     * operateType, so they are handled by the 1000 and 1001 branches. A button that matches no
     * branch does nothing.
     */
    private void buttonOperate(IncidentDetailInfo.ButtonInfo info) {
        if (info != null) {
            if ("01".equals(info.getButtonType())) {
                incidentOperate(info);
            } else if ("06".equals(info.getButtonType())) {
                Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                intent.putExtra("key_incident_id", mId);
                intent.putExtra("key_incident_operate", info);
                startActivityForResult(intent, 114);
            } else if ("07".equals(info.getButtonType())) {
                Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                intent.putExtra("key_incident_id", mId);
                intent.putExtra("key_incident_operate", info);
                // Only type "07" also passes isGoodsOrder, which is read from the currently loaded
                // detail.
                intent.putExtra("key_is_goods_order", isGoodsOrder());
                startActivityForResult(intent, 114);
            } else if ("1000".equals(info.getOperateType())) {
                //接单
                if (isServiceOrder()) {
                    Intent intent = new Intent(this, WorkOrderAcceptActivity.class);
                    intent.putExtra("key_incident_id", mId);
                    startActivityForResult(intent, 114);
                } else {
                    acceptWo(mId);
                }
            } else if ("1001".equals(info.getOperateType())) {
                // Same assign screen as turnWorkOrder but without "key_is_turn_wo", and with the
                // same request code 108, so success also finishes this screen.
                Intent intent = new Intent(this, AssignTurnUserActivity.class);
                intent.putExtra("key_wo_id", mId);
                startActivityForResult(intent, 108);
            } else if ("10".equals(info.getButtonType())) {
                Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                intent.putExtra("key_incident_id", mId);
                intent.putExtra("key_incident_operate", info);
                startActivityForResult(intent, 114);
            }
        }
    }

    /**
     * comment 是否为物品订单
     *
     */
    private boolean isGoodsOrder() {
        // Returns false until a detail with a non-null detail info has loaded.
        return mIncidentDetailInfo != null
                && mIncidentDetailInfo.getDetailInfo() != null
                && "3".equals(mIncidentDetailInfo.getDetailInfo().getWoType());
    }

    /**
     * comment 是否为服务订单
     *
     */
    private boolean isServiceOrder() {
        return mIncidentDetailInfo != null
                && mIncidentDetailInfo.getDetailInfo() != null
                && "4".equals(mIncidentDetailInfo.getDetailInfo().getWoType());
    }

    /**
     * comment 刷新界面
     */
    private void refreshDetail() {
        // Repeats the loading sequence from onCreate, hiding the content until the new response
        // arrives.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 results come from operate or accept screens: the order is still shown here, so it is
        // reloaded and the change is passed up.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            refreshDetail();
            setResult(RESULT_OK);
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each network element is passed to cancelPendingRequests, so responses still in flight
        // for this screen are cancelled when it is destroyed.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoAcceptElement);
    }
}
