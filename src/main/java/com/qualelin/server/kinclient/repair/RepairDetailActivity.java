/*
 * Shows the detail of one incident, read by the id passed in the intent, as a list of the record
 * and its transactions, plus the operation buttons the server sends with it. onCreate shows the
 * loading state and calls getIncidentDetail, whose response goes to showDetails; showDetails
 * builds the list rows and calls showOperate to lay the buttons out as a main button, a secondary
 * button and an overflow popup. Every button click goes through buttonOperate, which either asks
 * for confirmation, sends an operation request over Volley, or opens another activity for a
 * result. After a successful operation, or a RESULT_OK from request code 114, the detail is
 * reloaded; a RESULT_OK from request code 108 closes this screen. The four request elements are
 * created once, reused for every call and cancelled in onDestroy.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.adapter.IncidentDetailRecyclerAdapter;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.download.IncidentDetailElement;
import com.qualelin.server.kinclient.repair.download.IncidentOperateElement;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.workorder.AssignTurnUserActivity;
import com.qualelin.server.kinclient.workorder.FaceAuthActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderOperateActivity;
import com.qualelin.server.kinclient.workorder.WorkOrderUpdateActivity;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.qualelin.server.kinclient.workorder.download.WoSysOperateElement;
import com.qualelin.server.kinclient.workorder.popup.OperatePopupWindow;
import com.velbelia.tools.utils.CallPhoneUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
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

/**
 * showLoadingDialog and dissmissLoadingDialog, used by the operation requests, are not declared
 * here, so they come from BaseSwipBackActivity or its ancestors.
 */
public class RepairDetailActivity extends BaseSwipBackActivity {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.id_operate)
    RelativeLayout vOperate;
    /**
     * Holds the first operation button from showOperate, and its ButtonInfo is stored as the view
     * tag for mOperateListener.
     */
    @BindView(R.id.btn_mian)
    Button btn_mian;
    /**
     * Holds the second operation button, and is hidden when there is no second entry or that entry
     * is null.
     */
    @BindView(R.id.btn_sub)
    Button btn_sub;
    /**
     * Its tag is the list of buttons after the first two, which moreOperate reads back to fill the
     * popup.
     */
    @BindView(R.id.btn_more)
    Button btn_more;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    private RecyclerView recyclerView;
    private IncidentDetailRecyclerAdapter mDetailRecyclerAdapter;

    /**
     * Set from the tag of the view the adapter reports as clicked, and read only to build the call
     * dialog.
     */
    private String mPhoneNumber;

    /**
     * One dialog is shared by the call, execute and exit-collaboration prompts. Each show method
     * resets the title, text, buttons, gravity and listener before show, so whichever method ran
     * last decides what a confirm does.
     */
    private BaseConfirmDialog mConfirmDialog;
    private OperatePopupWindow popupOperate;
    /**
     * Shared by the main and secondary buttons. It passes checkExecute as true so that user clicks
     * still go through the confirmation checks in buttonOperate.
     */
    private View.OnClickListener mOperateListener;

    /**
     * Each element has setParams called on it just before its request is queued. The same instance
     * is then passed to cancelPendingRequests in onDestroy.
     */
    private IncidentDetailElement mIncidentDetailElement;
    private IncidentOperateElement mIncidentOperateElement;
    private WoOperateElement mWoOperateElement;
    private WoSysOperateElement mWoSysOperateElement;
    /**
     * Null until the first response parses. It is replaced on every reload, including by null when
     * a later parse fails, and is read by showDetails, showOperate and the actionType_101/102
     * branch of buttonOperate.
     */
    private IncidentDetailInfo mIncidentDetailInfo;
    private String mId;
    private String mIncidentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        // Binding must run before initView, because initView uses the bound views straight away.
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("key_incident_id");
        mIncidentType = getIntent().getStringExtra("key_incident_type");

        // initData must run before getIncidentDetail, which calls setParams on
        // mIncidentDetailElement.
        initView();
        initData();
        // The content stays hidden behind the loading view until the first response decides
        // between content, empty or failed.
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentDetail();
    }

    @OnClick(R.id.tv_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void turnWorkOrder() {
        // Drops the tap when ResubmitUtil.isRepeatClick reports true, so quick repeated taps do
        // not start the assign screen more than once.
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        // Request code 108 matters: on RESULT_OK, onActivityResult passes RESULT_OK on to the
        // caller and finishes this screen instead of reloading it.
        Intent intent = new Intent(this, AssignTurnUserActivity.class);
        intent.putExtra("key_wo_id", mId);
        intent.putExtra("key_is_turn_wo", true);
        startActivityForResult(intent, 108);
    }

    @OnClick(R.id.tv_refresh)
    public void reload() {
        // Ignores the refresh tap while a load is already running, so the detail is never
        // requested twice at once.
        if (mLoadStateView.isLoading()) {
            return;
        }
        mLoadStateView.loading();
        getIncidentDetail();
    }

    @OnClick(R.id.btn_more)
    public void moreOperate(View view){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        // The tag is the trimmed list that showOperate stores once more than two buttons exist. A
        // null or empty tag opens nothing.
        List<IncidentDetailInfo.ButtonInfo> moreList = (List<IncidentDetailInfo.ButtonInfo>) view.getTag();
        if(moreList!=null&&moreList.size()>0){
            showOperateWindow(moreList);
        }
    }

    private void initView() {
        tvActionTitle.setText("\u5de5\u5355\u8be6\u60c5");
        tvActionMenu.setText("\u8f6c\u5355");

        // Pulling is turned off, so the view only hosts the list. Reloads come from tv_refresh or
        // from refreshDetail after an operation.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mDetailRecyclerAdapter = new IncidentDetailRecyclerAdapter(this);
        recyclerView.setAdapter(mDetailRecyclerAdapter);
        // The adapter supplies the number as the clicked view's tag. A null or empty tag shows no
        // dialog.
        mDetailRecyclerAdapter.setCallPhoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumber = ((String) v.getTag());
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    showCallPhoneDialog(mPhoneNumber);
                }
            }
        });

        mOperateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentDetailInfo.ButtonInfo buttonInfo =  (IncidentDetailInfo.ButtonInfo)v.getTag();
                if(buttonInfo!=null){
                    buttonOperate(buttonInfo,true);
                }
            }
        };

        mConfirmDialog = new BaseConfirmDialog(this);
        popupOperate = new OperatePopupWindow(this);
        // Dismisses the popup before acting, then follows the same route as the main buttons,
        // including the confirmation checks.
        popupOperate.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ResubmitUtil.isRepeatClick()){
                    return;
                }
                popupOperate.dismiss();
                IncidentDetailInfo.ButtonInfo buttonInfo =  (IncidentDetailInfo.ButtonInfo)v.getTag();
                if(buttonInfo!=null){
                    buttonOperate(buttonInfo,true);
                }
            }
        });
    }

    /**
     * These instances live as long as the activity. Every request reuses them, so only the params
     * from the latest setParams call are sent.
     */
    private void initData() {
        mIncidentDetailElement = new IncidentDetailElement();
        mIncidentOperateElement = new IncidentOperateElement();
        mWoOperateElement = new WoOperateElement();
        mWoSysOperateElement = new WoSysOperateElement();
    }

    /**
     * The number is checked again inside the confirm callback, so the dial is skipped if the
     * callback fires with an empty value.
     */
    private void showCallPhoneDialog(final String phone) {
        mConfirmDialog.setConfirmTitle("\u60a8\u662f\u5426\u9700\u8981\u62e8\u6253\u4ee5\u4e0b\u7535\u8bdd\uff1f");
        mConfirmDialog.setConfirmInfo(phone);
        mConfirmDialog.setConfirmButton("\u53d6\u6d88", "\u62e8\u6253");
        mConfirmDialog.setInfoGravity(Gravity.CENTER);
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                if (isConfirm && !TextUtils.isEmpty(phone)) {
                    CallPhoneUtil.callUp(RepairDetailActivity.this, phone);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Shown when the button's getHasExecutingWo is "1". Confirming calls buttonOperate again with
     * checkExecute false, which skips this check and the exit-collaboration check, so the dialog
     * cannot reappear in a loop.
     */
    private void showExecuteDialog(final IncidentDetailInfo.ButtonInfo info) {
        mConfirmDialog.setConfirmTitle("\u63d0\u793a");
        mConfirmDialog.setConfirmInfo("\u8be5\u64cd\u4f5c\u5c06\u4f1a\u6682\u505c\u5f53\u524d\u6267\u884c\u4e2d\u5de5\u5355\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
        mConfirmDialog.setConfirmButton("\u53d6\u6d88", "\u786e\u5b9a");
        mConfirmDialog.setInfoGravity(Gravity.LEFT);
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                if (isConfirm) {
                    buttonOperate(info,false);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Shown for the system operation whose operateId is "001". As with the execute dialog,
     * confirming re-enters buttonOperate with checkExecute false, which sends it to woSysOprate.
     */
    private void showExitCollaborationDialog(final IncidentDetailInfo.ButtonInfo info) {
        mConfirmDialog.setConfirmTitle("\u63d0\u793a");
        mConfirmDialog.setConfirmInfo("\u786e\u5b9a\u8981\u9000\u51fa\u534f\u4f5c\u5417\uff1f");
        mConfirmDialog.setConfirmButton("\u53d6\u6d88", "\u786e\u5b9a");
        mConfirmDialog.setInfoGravity(Gravity.CENTER);
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                if (isConfirm) {
                    buttonOperate(info,false);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * A parsed non-null result swaps the loading view for the content. A null parse shows the
     * empty state, and a Volley error shows the failed state with a message from
     * VolleyErrorHelper. In both of those cases the content container stays hidden.
     */
    private void getIncidentDetail() {
        mIncidentDetailElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mIncidentDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mIncidentDetailInfo = mIncidentDetailElement.parseResponse(response);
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
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, RepairDetailActivity.this));
            }
        }));
    }

    /**
     * Rows are added in a fixed order: the detail record, then each transaction, then one footer.
     * For example, a detail with 3 transactions gives 5 rows.
     */
    private void showDetails() {
        List<BaseDataInfo> dataList = new ArrayList<BaseDataInfo>();
        if (mIncidentDetailInfo != null) {
            if (mIncidentDetailInfo.getDetailInfo() != null) {
                // Compared exactly as written. Any other type, including null, takes the else
                // branch.
                if("cmplain".equals(mIncidentDetailInfo.getDetailInfo().getIncidentType())){
                    mIncidentDetailInfo.getDetailInfo().setDateType(3); //投诉
                }else{
                    mIncidentDetailInfo.getDetailInfo().setDateType(2); //报修
                }
                dataList.add(mIncidentDetailInfo.getDetailInfo());
            }

            if (mIncidentDetailInfo.getTransactionList() != null) {
                for (int i = 0; i < mIncidentDetailInfo.getTransactionList().size(); i++) {
                    dataList.add(mIncidentDetailInfo.getTransactionList().get(i));
                }
            }

            // The operate buttons are copied into a new list because showOperate appends system
            // buttons to it and may remove its first two entries. Copying keeps the list inside
            // mIncidentDetailInfo unchanged.
            List<IncidentDetailInfo.ButtonInfo> buttonList = new ArrayList<>();
            if (mIncidentDetailInfo.getOperateButtonList() != null) {
                buttonList.addAll(mIncidentDetailInfo.getOperateButtonList());
            }

            showOperate(buttonList);

            // The footer's count is taken after showOperate has run. For example, 2 operate
            // buttons and 2 system buttons make 4, and removing the first two leaves 2 for the
            // footer.
            IncidentDetailInfo.FootInfo footInfo = new IncidentDetailInfo.FootInfo(1, buttonList.size());
            dataList.add(footInfo);

            // The transfer menu shows only when getIsTurn equals "1". A missing detail or any
            // other value hides it.
            if(mIncidentDetailInfo.getDetailInfo()!=null&&
                    "1".equals(mIncidentDetailInfo.getDetailInfo().getIsTurn())){
                VisibleUtil.visible(tvActionMenu);
            }else {
                VisibleUtil.gone(tvActionMenu);
            }
        }
        // Called even when mIncidentDetailInfo is null, in which case the adapter gets an empty
        // list.
        mDetailRecyclerAdapter.setList(dataList);
    }


    /**
     * System buttons are flagged and appended after the normal ones, so normal buttons fill the
     * main and secondary slots first. The flag is set on the objects inside mIncidentDetailInfo,
     * and buttonOperate reads it to send them to woSysOprate.
     */
    private void showOperate(List<IncidentDetailInfo.ButtonInfo> buttonList) {
        if(mIncidentDetailInfo!=null&&mIncidentDetailInfo.getSysOperateButtonList()!=null&&
                mIncidentDetailInfo.getSysOperateButtonList().size()>0){
            for(int i=0;i<mIncidentDetailInfo.getSysOperateButtonList().size();i++){
                // The cast shows the system list is not typed as ButtonInfo. Null entries are
                // skipped for the flag but still appended by addAll.
                IncidentDetailInfo.ButtonInfo buttonInfo = (IncidentDetailInfo.ButtonInfo) mIncidentDetailInfo.getSysOperateButtonList().get(i);
                if(buttonInfo!=null){
                    buttonInfo.setSysOperate(true);
                }
            }
            buttonList.addAll(mIncidentDetailInfo.getSysOperateButtonList());
        }
        if (buttonList != null && buttonList.size() > 0) {
            VisibleUtil.visible(vOperate);
            //主要操作
            IncidentDetailInfo.ButtonInfo info0 = buttonList.get(0);
            // A null first entry hides only the main button. The operate bar stays visible because
            // the list is not empty.
            if (info0 != null) {
                VisibleUtil.visible(btn_mian);
                btn_mian.setText(info0.getOperateName());
                btn_mian.setOnClickListener(mOperateListener);
                btn_mian.setTag(info0);
            } else {
                VisibleUtil.gone(btn_mian);
            }
            //次要操作
            if (buttonList.size() > 1 && buttonList.get(1) != null) {
                IncidentDetailInfo.ButtonInfo info1 = buttonList.get(1);
                VisibleUtil.visible(btn_sub);
                btn_sub.setText(info1.getOperateName());
                btn_sub.setOnClickListener(mOperateListener);
                btn_sub.setTag(info1);
            }else {
                VisibleUtil.gone(btn_sub);
            }
            //更多操作
            if (buttonList.size() > 2) {
                // Removes index 0 twice, so the list passed in keeps only the overflow entries.
                // For example, [A, B, C, D, E] shows A and B on the buttons and leaves [C, D, E]
                // as the btn_more tag. This changes the caller's list in place.
                VisibleUtil.visible(btn_more);
                buttonList.remove(0);
                buttonList.remove(0);
                btn_more.setTag(buttonList);
            }else {
                VisibleUtil.gone(btn_more);
            }
        } else {
            // With no buttons at all, both normal and system, the whole operate bar is hidden.
            VisibleUtil.gone(vOperate);
        }
    }

    private void showOperateWindow(List<IncidentDetailInfo.ButtonInfo> moreList) {
        // Places the popup at the bottom-left of the container, offset 20dp and 110dp, converted
        // to pixels by DimenUtil.dp2px.
        popupOperate.showAtLocation(mUiContainer, Gravity.BOTTOM | Gravity.LEFT,
                DimenUtil.dp2px(RepairDetailActivity.this, 20),
                DimenUtil.dp2px(RepairDetailActivity.this, 110));
        // The list is set after showAtLocation on the same popup instance that was created once in
        // initView.
        popupOperate.setOperateList(moreList);
        //设置背景变暗
        popupOperate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // On dismiss, the dim flag is cleared and alpha is written back as 1, undoing what
                // the lines below set when the popup opens.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        // A new dismiss listener replaces the previous one each time the popup opens, and the dim
        // flag is then added to the activity window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Sends the operateId with two empty strings and 0 as the remaining parameters. In this
     * document only buttonOperateOld calls it.
     */
    private void incidentOperate(final IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();
        mIncidentOperateElement.setParams(mId,info.getOperateId(),"","",0);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The toast text is the button's operation name followed by a fixed suffix.
                ToastUtil.showToast(RepairDetailActivity.this, info.getOperateName() + "\u6210\u529f");
                // The detail is reloaded and RESULT_OK is set so the caller learns something
                // changed, even if this screen is closed later with back.
                refreshDetail();
                setResult(RESULT_OK);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RepairDetailActivity.this);
            }
        }));
    }

    @Deprecated
    private void buttonOperateOld(IncidentDetailInfo.ButtonInfo info) {
        if (info != null) {
            if ("01".equals(info.getButtonType())) {
                incidentOperate(info);
            } else if ("03".equals(info.getButtonType())) {
                //评价
                Intent intent = new Intent(this, RepairEvaluateActivity.class);
                intent.putExtra("key_incident_id", mId);
                intent.putExtra("key_incident_operate", info);
                startActivityForResult(intent, 114);
            } else if ("05".equals(info.getButtonType())) {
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
                startActivityForResult(intent, 114);
            } else if ("10".equals(info.getButtonType())) {
                Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                intent.putExtra("key_incident_id", mId);
                intent.putExtra("key_incident_operate", info);
                startActivityForResult(intent, 114);
            }
        }
    }

    /**
     * The checks run in order: executing work order, then exit collaboration for system operation
     * "001", then system versus normal operation. For normal buttons the first action type found
     * in the fixed order below wins. For example, actions holding both actionType_104 and
     * actionType_105 open the assign screen with 108, not the evaluate screen.
     */
    private void buttonOperate(final IncidentDetailInfo.ButtonInfo info , boolean checkExecute) {
        if(info!=null){
            if(checkExecute&&"1".equals(info.getHasExecutingWo())){
                showExecuteDialog(info);
            }else if(checkExecute&&info.isSysOperate()&&
                    "001".equals(info.getOperateId())){
                showExitCollaborationDialog(info);
            }else {
                if(info.isSysOperate()){
                    //系统操作
                    woSysOprate(mId,info);
                }else {
                    //工单操作
                    String[] actions = ImageStrUtil.splitImageStr(info.getActions());
                    List<String> actionList;
                    // A null split result becomes an empty list, which matches no action type and
                    // falls through to woOprate.
                    if(actions==null){
                        actionList  = new ArrayList<>();
                    }else {
                        // Arrays.asList returns a fixed-size view, which is fine because the list
                        // is only searched.
                        actionList = Arrays.asList(actions);
                    }
                    // actionType_103 is checked first, so it wins over every other action the
                    // button carries.
                    if(actionList.contains("actionType_103")){
                        Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                        intent.putExtra("key_incident_id", mId);
                        intent.putExtra("key_incident_operate", info);
                        startActivityForResult(intent, 114);
                    }else if(actionList.contains("actionType_104")||
                            actionList.contains("actionType_107")||
                            actionList.contains("actionType_108")) {
                        //转单
                        Intent intent = new Intent(RepairDetailActivity.this, AssignTurnUserActivity.class);
                        intent.putExtra("key_wo_id", mId);
                        intent.putExtra("key_incident_operate", info);
                        // Code 108 means a RESULT_OK from the assign screen finishes this activity
                        // instead of reloading it.
                        startActivityForResult(intent, 108);
                    }else if(actionList.contains("actionType_105")){
                        //评价
                        Intent intent = new Intent(this, RepairEvaluateActivity.class);
                        intent.putExtra("key_incident_id", mId);
                        intent.putExtra("key_incident_operate", info);
                        startActivityForResult(intent, 114);
                    }else if(actionList.contains("actionType_100")){
                        //该操作无需处理
                    }else if(actionList.contains("actionType_101")||
                            actionList.contains("actionType_102")){
                        // This branch passes the detail record itself rather than the id, read
                        // from mIncidentDetailInfo at click time.
                        Intent intent = new Intent(RepairDetailActivity.this, WorkOrderUpdateActivity.class);
                        intent.putExtra("key_incident_info",mIncidentDetailInfo.getDetailInfo());
                        intent.putExtra("key_incident_operate", info);
                        startActivityForResult(intent, 114);
                    }else if(actionList.contains("actionType_119")){
                        //面部识别
                        Intent intent = new Intent(RepairDetailActivity.this, FaceAuthActivity.class);
                        intent.putExtra("key_incident_id", mId);
                        intent.putExtra("key_incident_operate", info);
                        startActivityForResult(intent, 114);
                    }else{
                        // Any action list that matches none of the types above, including an empty
                        // one, is sent straight to the server as a work-order operation.
                        woOprate(mId,info);
                    }
                }
            }
        }
    }

    /**
     * Works like incidentOperate but through WoOperateElement. On success it also posts
     * EventUtil(4) to the default EventBus for other subscribers.
     */
    private void woOprate(String id,final IncidentDetailInfo.ButtonInfo info){
        showLoadingDialog();
        mWoOperateElement.setParams(id,info.getOperateId(),"","",0);
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(RepairDetailActivity.this, info.getOperateName() + "\u6210\u529f");
                refreshDetail();
                setResult(RESULT_OK);
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RepairDetailActivity.this);
            }
        }));
    }

    /**
     * Sends only the id and the operateId. Success handling is the same as in woOprate, including
     * the EventBus post.
     */
    private void woSysOprate(String id,final IncidentDetailInfo.ButtonInfo info){
        showLoadingDialog();
        mWoSysOperateElement.setParams(id,info.getOperateId());
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoSysOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(RepairDetailActivity.this, info.getOperateName() + "\u6210\u529f");
                refreshDetail();
                setResult(RESULT_OK);
                EventBus.getDefault().post(new EventUtil(4));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RepairDetailActivity.this);
            }
        }));
    }

    /**
     * Hides the content and shows loading before requesting again, just as onCreate does, so stale
     * buttons cannot be tapped during the reload.
     */
    private void refreshDetail() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getIncidentDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 reloads the detail and keeps RESULT_OK for the caller. 108 passes RESULT_OK on and
        // closes this screen. Any other code, or a cancelled result, changes nothing.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            refreshDetail();
            setResult(RESULT_OK);
        }else if(requestCode == 108
                && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever is still queued for each of the four elements, so no response is
        // handled after the views are gone.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoSysOperateElement);
    }
}
