/*
 * Shows one work order's details and runs the actions the server offers for it. onCreate reads the
 * order id and flags from the intent, then loads the detail over the network, or, when offline and
 * only for plan orders, from the UserCacheUtil cache. showDetails turns the parsed
 * IncidentDetailInfo into adapter rows and bottom buttons. Every button tap goes through
 * buttonOperate, which either asks for confirmation, posts a request through one of the reusable
 * request elements, or opens another screen with request code 108, 114 or 127 that
 * onActivityResult later handles. mIncidentDetailInfo is replaced on each load, and onDestroy
 * cancels pending requests by element.
 */
package com.qualelin.server.kinclient.workorder;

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
import com.qualelin.server.kinclient.repair.RepairEvaluateActivity;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.download.IncidentOperateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.workorder.adapter.WorkOrderDetailRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.download.WoAcceptElement;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.qualelin.server.kinclient.workorder.download.WoSysOperateElement;
import com.qualelin.server.kinclient.workorder.download.WorkOrderDetailElement;
import com.qualelin.server.kinclient.workorder.popup.OperatePopupWindow;
import com.velbelia.tools.utils.CallPhoneUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.NetworkUtil;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkOrderDetailActivity extends BaseSwipBackActivity{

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
	 * Taken from pullToRefresh in initView; the adapter is attached to it there.
	 */
	private RecyclerView recyclerView;
	private WorkOrderDetailRecyclerAdapter mDetailRecyclerAdapter;

	@BindView(R.id.id_operate)
	RelativeLayout vOperate;

	@BindView(R.id.btn_mian)
	Button btn_mian;

	@BindView(R.id.btn_sub)
	Button btn_sub;

	@BindView(R.id.btn_more)
	Button btn_more;

	/**
	 * Shared by btn_mian and btn_sub. It reads the ButtonInfo that showOperate stored as the view
	 * tag and runs it with validation on.
	 */
	private View.OnClickListener mOperateListener;
	/**
	 * Work order id from the intent extra. It is sent with every request and passed to every
	 * screen opened from here, and it may be null if the extra is absent.
	 */
	private String mId;
	/**
	 * When true, and the order status is "01" and the cached user's isAssign is "1", showDetails
	 * adds a local assign button.
	 */
	private boolean isFixedOperate = false;
	/**
	 * Selects the detail request parameters, and is the only case in which onCreate falls back to
	 * the cached detail when offline.
	 */
	private boolean isPlan = false;
	/**
	 * Decides whether start and finish actions open the inspection screen or the plan-work
	 * screens.
	 */
	private boolean isInspect = false;
	private String mPhoneNumber;
	/**
	 * One dialog is reused by all three confirm prompts. Each show method overwrites its title,
	 * text, buttons, gravity and listener before calling show, so the last caller wins.
	 */
	private BaseConfirmDialog mConfirmDialog;

	private WorkOrderDetailElement mIncidentDetailElement;
	/**
	 * Latest parsed detail. It stays null until a load or cache read succeeds, and a response that
	 * fails to parse resets it to null.
	 */
	private IncidentDetailInfo mIncidentDetailInfo;
	/**
	 * Button saved before the plan-work or inspection screen is opened with code 127.
	 * onActivityResult sends it through woOprate and clears it, so a later 127 result with nothing
	 * saved sends nothing.
	 */
	private IncidentDetailInfo.ButtonInfo mPlanWorkButtonInfo;

	/**
	 * These request elements are reused for every call of their kind. They are also the keys that
	 * onDestroy uses to cancel pending requests.
	 */
	private IncidentOperateElement mIncidentOperateElement;
	private WoAcceptElement mWoAcceptElement;

	private WoOperateElement mWoOperateElement;
	private WoSysOperateElement mWoSysOperateElement;

	private OperatePopupWindow popupOperate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_detail);
		ButterKnife.bind(this);
		// Missing boolean extras default to false, so a plain launch is treated as an ordinary,
		// non-plan, non-inspection order.
		mId = getIntent().getStringExtra("key_incident_id");
		isPlan = getIntent().getBooleanExtra("key_is_plan_wo", false);
		isFixedOperate = getIntent().getBooleanExtra("key_fixed_operate", false);
		isInspect = getIntent().getBooleanExtra("key_is_inspect_wo", false);

		// initView must run before any load, because the request callbacks and showDetails write
		// into the adapter and buttons it sets up.
		initView();
		initData();
		// When online, the content stays hidden behind the loading view until getIncidentDetail
		// answers.
		if(NetworkUtil.isNetworkUsable(WorkOrderDetailActivity.this)){
			VisibleUtil.visible(mLoadStateView);
			VisibleUtil.gone(mUiContainer);
			mLoadStateView.loading();
			getIncidentDetail();
		}else{
			// When offline, only plan orders may show cached data. If the cache misses, or the
			// order is not a plan order, the empty state is shown.
			if(isPlan){
				mIncidentDetailInfo = UserCacheUtil.getWorkDetail(mId);
				if(mIncidentDetailInfo != null){
					VisibleUtil.gone(mLoadStateView);
					VisibleUtil.visible(mUiContainer);
					showDetails();
				}else{
					VisibleUtil.visible(mLoadStateView);
					VisibleUtil.gone(mUiContainer);
					mLoadStateView.loadEmpty();
				}
			}else{
				VisibleUtil.visible(mLoadStateView);
				VisibleUtil.gone(mUiContainer);
				mLoadStateView.loadEmpty();
			}
		}
	}

	@OnClick(R.id.tv_action_bar_left)
	public void back(){
		finish();
	}

	@OnClick(R.id.tv_action_bar_menu)
	public void turnWorkOrder(){
		// Drops a rapid second tap so the transfer screen cannot open twice.
		if(ResubmitUtil.isRepeatClick()){
			return;
		}
		Intent intent = new Intent(this, AssignTurnUserActivity.class);
		intent.putExtra("key_wo_id", mId);
		// Because this uses request code 108, a successful transfer makes onActivityResult finish
		// this screen as well.
		intent.putExtra("key_is_turn_wo", true);
		startActivityForResult(intent, 108);
	}

	@OnClick(R.id.btn_reload)
	public void reload(){
		// Taps are ignored while a load is running or the network is down, and the current load
		// state is left as it is.
		if(mLoadStateView.isLoading()){
			return;
		}
		if(!NetworkUtil.isNetworkUsable(WorkOrderDetailActivity.this)){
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
		// showOperate stores in this tag the buttons left after the first two; the list is empty
		// or unset when there were two or fewer.
		List<IncidentDetailInfo.ButtonInfo> list = (List<IncidentDetailInfo.ButtonInfo>) view.getTag();
		if(list != null && list.size() > 0){
			showOperateWindow(list);
		}
	}

	private void initView(){
		tvActionTitle.setText("工单详情");
		tvActionMenu.setText("转单");
		// Pull-to-refresh is disabled, so data is reloaded only by the reload button or by
		// refreshDetail.
		pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		recyclerView = pullToRefresh.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mDetailRecyclerAdapter = new WorkOrderDetailRecyclerAdapter(this);
		recyclerView.setAdapter(mDetailRecyclerAdapter);

		mDetailRecyclerAdapter.setCallPhoneListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter puts the number on the clicked view's tag; an empty or null number
				// shows no dialog.
				mPhoneNumber = (String) v.getTag();
				if(!TextUtils.isEmpty(mPhoneNumber)){
					showCallPhoneDialog(mPhoneNumber);
				}
			}
		});

		mDetailRecyclerAdapter.setPlanMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ResubmitUtil.isRepeatClick()){
					return;
				}
				// The clicked row's tag holds the detail row, and its plan list is passed on as a
				// Serializable extra.
				IncidentDetailInfo.DetailInfo detailInfo = (IncidentDetailInfo.DetailInfo) v.getTag();
				if(detailInfo != null){
					Intent intent = new Intent(WorkOrderDetailActivity.this, PlanWorkMoreActivity.class);
					intent.putExtra("key_plan_work_more", (Serializable) detailInfo.getPlanWoVos());
					startActivity(intent);
				}
			}
		});

		mDetailRecyclerAdapter.setTimeDetailListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ResubmitUtil.isRepeatClick()){
					return;
				}
				Intent intent = new Intent(WorkOrderDetailActivity.this, WorkOrderTimeDetailActivity.class);
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_is_plan_wo", isPlan);
				intent.putExtra("key_is_inspect_wo", isInspect);
				// Before any detail has loaded, only the id and flags are sent, without the time
				// list or working time.
				if(mIncidentDetailInfo != null){
					intent.putExtra("key_work_time_detail_info", (Serializable) mIncidentDetailInfo.getWorkTimeDetails());
					if(mIncidentDetailInfo.getDetailInfo() != null){
						intent.putExtra("key_wo_type", mIncidentDetailInfo.getDetailInfo().getWorkingTime());
					}
				}
				startActivity(intent);
			}
		});

		mDetailRecyclerAdapter.setWorkstageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This opens the screen in finished mode without saving a button, so when it
				// returns RESULT_OK on 127, no operation is sent.
				if(isInspect){
					doInspect(true);
				}else{
					doPlanWork(true);
				}
			}
		});

		mOperateListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IncidentDetailInfo.ButtonInfo buttonInfo = (IncidentDetailInfo.ButtonInfo) v.getTag();
				if(buttonInfo != null){
					// validate is true here, so the executing-order and exit-collaboration prompts
					// can still appear.
					buttonOperate(buttonInfo, true);
				}
			}
		};

		mConfirmDialog = new BaseConfirmDialog(this);
		popupOperate = new OperatePopupWindow(this);
		popupOperate.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ResubmitUtil.isRepeatClick()){
					return;
				}
				// The popup is dismissed before the action runs, so a dialog or screen opened by
				// buttonOperate is not covered by it.
				popupOperate.dismiss();
				IncidentDetailInfo.ButtonInfo buttonInfo = (IncidentDetailInfo.ButtonInfo) v.getTag();
				if(buttonInfo != null){
					buttonOperate(buttonInfo, true);
				}
			}
		});
	}

	private void initData(){
		mIncidentDetailElement = new WorkOrderDetailElement();
		mIncidentOperateElement = new IncidentOperateElement();
		mWoAcceptElement = new WoAcceptElement();
		mWoOperateElement = new WoOperateElement();
		mWoSysOperateElement = new WoSysOperateElement();
	}

	//拨打电话提示
	private void showCallPhoneDialog(final String phone){
		mConfirmDialog.setConfirmTitle("您是否需要拨打以下电话？");
		mConfirmDialog.setConfirmInfo(phone);
		mConfirmDialog.setConfirmButton("取消","拨打");
		mConfirmDialog.setInfoGravity(Gravity.CENTER);
		mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
			@Override
			public void onBaseConfirmClick(boolean btnRight) {
				// Only the right button places the call; the left button just closes the dialog.
				if(btnRight && !TextUtils.isEmpty(phone)){
					CallPhoneUtil.callUp(WorkOrderDetailActivity.this, phone);
				}
			}
		});
		mConfirmDialog.show();
	}

	//执行中工单操作提示
	private void showExecuteDialog(final IncidentDetailInfo.ButtonInfo info){
		mConfirmDialog.setConfirmTitle("提示");
		mConfirmDialog.setConfirmInfo("该操作将会暂停当前执行中工单，是否继续？");
		mConfirmDialog.setConfirmButton("取消","确定");
		mConfirmDialog.setInfoGravity(Gravity.LEFT);
		mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
			@Override
			public void onBaseConfirmClick(boolean btnRight) {
				if(btnRight){
					// The user has already confirmed, so validate false skips both prompts and the
					// action runs directly.
					buttonOperate(info, false);
				}
			}
		});
		mConfirmDialog.show();
	}

	//退出协作提示
	private void showExitCollaborationDialog(final IncidentDetailInfo.ButtonInfo info){
		mConfirmDialog.setConfirmTitle("提示");
		mConfirmDialog.setConfirmInfo("确定要退出协作吗？");
		mConfirmDialog.setConfirmButton("取消","确定");
		mConfirmDialog.setInfoGravity(Gravity.CENTER);
		mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
			@Override
			public void onBaseConfirmClick(boolean btnRight) {
				if(btnRight){
					// Passing validate false bypasses the exit-collaboration check that led here,
					// so woSysOprate is reached.
					buttonOperate(info, false);
				}
			}
		});
		mConfirmDialog.show();
	}

	/**
	 * 获取工单详情
	 */
	private void getIncidentDetail(){
		// Parameters are set on the shared element just before queuing, so it always carries the
		// current id and flags.
		mIncidentDetailElement.setParams(mId, isPlan, isInspect);
		VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mIncidentDetailElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mIncidentDetailInfo = mIncidentDetailElement.parseResponse(response);
				// A null parse shows the empty state. On a refresh the container was already
				// hidden by refreshDetail, so old rows are not shown.
				if(mIncidentDetailInfo != null){
					VisibleUtil.gone(mLoadStateView);
					VisibleUtil.visible(mUiContainer);
					showDetails();
				}else{
					mLoadStateView.loadEmpty();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error, a message from VolleyErrorHelper appears in the load view; the reload
				// button can try again.
				mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, WorkOrderDetailActivity.this));
			}
		}));
	}

	private void showDetails(){
		// Rows are built in this order: one detail row, then the transaction rows, then a footer
		// row.
		List<BaseDataInfo> dataInfoList = new ArrayList<BaseDataInfo>();
		String woType = null;
		if(mIncidentDetailInfo != null){
			if(mIncidentDetailInfo.getDetailInfo() != null){
				woType = mIncidentDetailInfo.getDetailInfo().getWoType();
				// The date type is picked as follows: woTypeDetail "2" or "5" gives 4; otherwise
				// incidentType "cmplain" gives 3; anything else, including null, gives 2.
				if("2".equals(mIncidentDetailInfo.getDetailInfo().getWoTypeDetail())){
					mIncidentDetailInfo.getDetailInfo().setDateType(4);
				}else if("5".equals(mIncidentDetailInfo.getDetailInfo().getWoTypeDetail())){
					mIncidentDetailInfo.getDetailInfo().setDateType(4);
					// For "5", the inspection name comes from the first inspection detail, or
					// stays "" when the list is null, empty or starts with null.
					String inspectionName = "";
					if(mIncidentDetailInfo.getInspectionDetails() != null && mIncidentDetailInfo.getInspectionDetails().size() > 0
							&& mIncidentDetailInfo.getInspectionDetails().get(0) != null){
						inspectionName = mIncidentDetailInfo.getInspectionDetails().get(0).getName();
					}
					mIncidentDetailInfo.getDetailInfo().setInspectionName(inspectionName);
				}else{
					if("cmplain".equals(mIncidentDetailInfo.getDetailInfo().getIncidentType())){
						mIncidentDetailInfo.getDetailInfo().setDateType(3);
					}else{
						mIncidentDetailInfo.getDetailInfo().setDateType(2);
					}
				}
				dataInfoList.add(mIncidentDetailInfo.getDetailInfo());
			}

			if(mIncidentDetailInfo.getTransactionList() != null){
				for(int i = 0; i < mIncidentDetailInfo.getTransactionList().size(); i++){
					IncidentDetailInfo.TransactionInfo info = mIncidentDetailInfo.getTransactionList().get(i);
					if(info != null){
						// Each transaction is stamped with the detail row's woType, which stays
						// null when there is no detail row. Null entries are skipped.
						info.setWoType(woType);
						dataInfoList.add(info);
					}
				}
			}

			// Button order is server operate buttons, then the local assign button, then system
			// buttons, which showOperate appends to this same list.
			List<IncidentDetailInfo.ButtonInfo> operateList = new ArrayList<IncidentDetailInfo.ButtonInfo>();
			//动作按钮
			if(mIncidentDetailInfo.getOperateButtonList() != null){
				operateList.addAll(mIncidentDetailInfo.getOperateButtonList());
			}

			//新增指派按钮
			if(isFixedOperate && mIncidentDetailInfo.getDetailInfo() != null
					&& "01".equals(mIncidentDetailInfo.getDetailInfo().getWoStatus()) &&
					CacheUtil.getUserInfo() != null && "1".equals(CacheUtil.getUserInfo().getIsAssign())){

				IncidentDetailInfo.ButtonInfo buttonInfo = new IncidentDetailInfo.ButtonInfo();
				// The local "1001" type has no actions, so buttonOperate reaches its operateType
				// fallback and opens the assign screen with code 108.
				buttonInfo.setOperateType("1001");//本地标识
				buttonInfo.setOperateName("指派工单");
				operateList.add(buttonInfo);
			}

			//系统操作按钮
			showOperate(operateList);

			// The size is read after showOperate has appended the system buttons and, when there
			// are more than two, removed the first two. For example, 3 operate buttons plus 1
			// system button gives 4, and the footer gets 2.
			IncidentDetailInfo.FootInfo footInfo = new IncidentDetailInfo.FootInfo(1, operateList.size());
			dataInfoList.add(footInfo);

			// The transfer menu is shown only when isTurn is "1"; otherwise, including when there
			// is no detail row, it is hidden.
			if(mIncidentDetailInfo.getDetailInfo() != null && "1".equals(mIncidentDetailInfo.getDetailInfo().getIsTurn())){
				VisibleUtil.visible(tvActionMenu);
			}else{
				VisibleUtil.gone(tvActionMenu);
			}
		}
		// This also runs when there is no detail, which clears the list.
		mDetailRecyclerAdapter.setList(dataInfoList);
	}

	private void showOperate(List<IncidentDetailInfo.ButtonInfo> list){
		//系统操作按钮
		if(mIncidentDetailInfo != null && mIncidentDetailInfo.getSysOperateButtonList() != null
				&& mIncidentDetailInfo.getSysOperateButtonList().size() > 0){
			// Marking the buttons as system buttons sends them through woSysOprate in
			// buttonOperate. The flag is set on the objects held by the detail info itself.
			for(int i = 0; i < mIncidentDetailInfo.getSysOperateButtonList().size(); i++){
				IncidentDetailInfo.ButtonInfo buttonInfo = mIncidentDetailInfo.getSysOperateButtonList().get(i);
				if(buttonInfo != null){
					buttonInfo.setSysOperate(true);
				}
			}
			list.addAll(mIncidentDetailInfo.getSysOperateButtonList());
		}

		if(list != null && list.size() > 0){
			VisibleUtil.visible(vOperate); //按钮显示判断

			// The first button goes to btn_mian and the second to btn_sub; a null entry hides that
			// button instead of binding it.
			IncidentDetailInfo.ButtonInfo buttonInfo = list.get(0);
			if(buttonInfo != null){
				VisibleUtil.visible(btn_mian);
				btn_mian.setText(buttonInfo.getOperateName());
				btn_mian.setOnClickListener(mOperateListener);
				btn_mian.setTag(buttonInfo);
			}else{
				VisibleUtil.gone(btn_mian);
			}

			if(list.size() > 1 && list.get(1) != null){
				buttonInfo = list.get(1);
				VisibleUtil.visible(btn_sub);
				btn_sub.setText(buttonInfo.getOperateName());
				btn_sub.setOnClickListener(mOperateListener);
				btn_sub.setTag(buttonInfo);
			}else{
				VisibleUtil.gone(btn_sub);
			}

			// Removing the first two leaves only the overflow in the tag. For example, with 5
			// buttons, main gets #1, sub gets #2, and the popup list holds #3 to #5. This modifies
			// the caller's list.
			if(list.size() > 2){
				VisibleUtil.visible(btn_more);
				list.remove(0);
				list.remove(0);
				btn_more.setTag(list);
			}else{
				VisibleUtil.gone(btn_more);
			}
		}else{
			VisibleUtil.gone(vOperate);
		}
	}

	private void showOperateWindow(List<IncidentDetailInfo.ButtonInfo> list){
		// The popup is anchored to the container's bottom-left corner, offset by 20dp and 110dp
		// converted to pixels.
		popupOperate.showAtLocation(mUiContainer, Gravity.BOTTOM|Gravity.LEFT, DimenUtil.dp2px(this,20), DimenUtil.dp2px(this,110));
		popupOperate.setOperateList(list);
		// On dismiss, the dim-behind flag added below is cleared again.
		popupOperate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

//	工单操作
	private void incidentOperate(final IncidentDetailInfo.ButtonInfo info){
		// The loading dialog stays up until the success or error callback closes it.
		showLoadingDialog();
		IncidentOperateElement element = mIncidentOperateElement;
		// Only the order id and operate id are filled; the other parameters are empty strings and
		// 0.
		element.setParams(mId, info.getOperateId(), "", "", 0);
		VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentOperateElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dissmissLoadingDialog();
				ToastUtil.showToast(WorkOrderDetailActivity.this, info.getOperateName() + "成功");
				// On success, the detail is reloaded and RESULT_OK is set so the caller knows the
				// order changed.
				refreshDetail();
				setResult(RESULT_OK);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dissmissLoadingDialog();
				VolleyErrorHelper.handleError(error, WorkOrderDetailActivity.this);
			}
		}));
	}

	//接单
	private void acceptWo(String woId){
		showLoadingDialog();
		WoAcceptElement element = mWoAcceptElement;
		// Only the order id is sent; the other three parameters are empty.
		element.setParams(woId, "", "", "");
		VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoAcceptElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dissmissLoadingDialog();
				ToastUtil.showToast(WorkOrderDetailActivity.this, "接单成功");
				refreshDetail();
				setResult(RESULT_OK);
				// Posts EventUtil(4) on the default EventBus for any subscribers outside this
				// screen.
				EventBus.getDefault().post(new EventUtil(4));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dissmissLoadingDialog();
				VolleyErrorHelper.handleError(error, WorkOrderDetailActivity.this);
			}
		}));
	}


	@Deprecated
	private void buttonOperateOld(IncidentDetailInfo.ButtonInfo info){
		if(info != null){
			if("01".equals(info.getButtonType())){
				incidentOperate(info);

			}else if("06".equals(info.getButtonType())){
				Intent intent = new Intent(this, WorkOrderOperateActivity.class);
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_incident_operate", info);
				startActivityForResult(intent, 114);
			}else if("07".equals(info.getButtonType())){
				Intent intent = new Intent(this, WorkOrderOperateActivity.class);
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_incident_operate", info);
				startActivityForResult(intent, 114);

			}else if("1000".equals(info.getOperateType())){
				//接单操作
				acceptWo(mId);

			}else if("1001".equals(info.getOperateType())){
				//指派
				Intent intent = new Intent(this, AssignTurnUserActivity.class);
				intent.putExtra("key_wo_id", mId);
				startActivityForResult(intent, 108);

			}else if("08".equals(info.getButtonType())){
				if(isPlanWorkComplete()){
					incidentOperate(info);
				}else{
					//跳转计划工作页面
					mPlanWorkButtonInfo = info;
					Intent intent = new Intent(this, PlanWorkListActivity.class);
					if(isPlanWorkMerge()){
						intent = new Intent(this, PlanWorkMergeActivity.class);
					}
					intent.putExtra("key_incident_id", mId);
					intent.putExtra("key_is_plan_work_finished", false);
					startActivityForResult(intent, 127);
				}

			}else if("09".equals(info.getButtonType())){
				Intent intent = new Intent(this, PlanWorkListActivity.class);
				if(isPlanWorkMerge()){
					intent = new Intent(this, PlanWorkMergeActivity.class);
				}
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_is_plan_work_finished", true);
				startActivityForResult(intent, 127);

			}else if("10".equals(info.getButtonType())){
				Intent intent = new Intent(this, WorkOrderOperateActivity.class);
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_incident_operate", info);
				startActivityForResult(intent, 114);

			}else if("04".equals(info.getButtonType())){
				//修改工单信息
				Intent intent = new Intent(this, WorkOrderUpdateActivity.class);
				intent.putExtra("key_incident_info", mIncidentDetailInfo.getDetailInfo());
				intent.putExtra("key_incident_operate", info);
				startActivityForResult(intent, 114);

			}else if("13".equals(info.getButtonType())){
				Intent intent = new Intent(this, WorkOrderOperateActivity.class);
				intent.putExtra("key_incident_id", mId);
				intent.putExtra("key_incident_operate", info);
				startActivityForResult(intent, 114);
			}
		}
	}

	/**
	 * The checks run in this order: the executing-order prompt, then the exit-collaboration prompt
	 * for system op "001", then system-versus-action routing. A null info does nothing.
	 */
	private void buttonOperate(IncidentDetailInfo.ButtonInfo info, boolean validate){
		if(info != null){
			if(validate && "1".equals(info.getHasExecutingWo())){
				//有执行中工单
				showExecuteDialog(info);
				return;
			}

			if(validate && info.isSysOperate() && "001".equals(info.getOperateId())){
				//退出协作提示
				showExitCollaborationDialog(info);
				return;
			}

			if(info.isSysOperate()){
				//系统操作直接执行
				woSysOprate(mId, info);

			}else{
				// The action string is split by ImageStrUtil. A null result becomes an empty list,
				// so only the operateType fallbacks can match.
				String[] actionTypes = ImageStrUtil.splitImageStr(info.getActions());
				List<String> actionList;
				if(actionTypes == null){
					actionList = new ArrayList<>();
				}else{
					actionList = Arrays.asList(actionTypes);
				}

				// The first matching branch wins, in the order 103, 104/107/108, 105, 100,
				// 101/102, 119. For example, actions containing both 105 and 100 open the
				// evaluation screen only.
				if(actionList.contains("actionType_103")) {
					Intent intent = new Intent(this, WorkOrderOperateActivity.class);
					intent.putExtra("key_incident_id", mId);
					intent.putExtra("key_incident_operate", info);
					startActivityForResult(intent, 114);

				}else if(actionList.contains("actionType_104")
						|| actionList.contains("actionType_107")
						|| actionList.contains("actionType_108")){
					//选择指派人员
					Intent intent = new Intent(this, AssignTurnUserActivity.class);
					intent.putExtra("key_wo_id", mId);
					intent.putExtra("key_incident_operate", info);
					startActivityForResult(intent, 108);

				}else if(actionList.contains("actionType_105")){
					//工单评价
					Intent intent = new Intent(this, RepairEvaluateActivity.class);
					intent.putExtra("key_incident_id", mId);
					intent.putExtra("key_incident_operate", info);
					startActivityForResult(intent, 114);

				}else if(actionList.contains("actionType_100")){
					//开工
					if(isInspect){
						//巡检
						mPlanWorkButtonInfo = info;
						doInspect(false);
					}else{
						//计划工作
						mPlanWorkButtonInfo = info;
						doPlanWork(false);
					}

				}else if(actionList.contains("actionType_101")
						|| actionList.contains("actionType_102")){
					//woType为2时不支持修改
					if(mIncidentDetailInfo != null && mIncidentDetailInfo.getDetailInfo() != null
							&& "2".equals(mIncidentDetailInfo.getDetailInfo().getWoType())){
						if(actionList.contains("actionType_101")){
							ToastUtil.showToast(WorkOrderDetailActivity.this, "不支持修改工单业务");
						}else if(actionList.contains("actionType_102")){
							ToastUtil.showToast(WorkOrderDetailActivity.this, "不支持修改工单信息");
						}
						return;
					}
					//修改工单信息
					Intent intent = new Intent(this, WorkOrderUpdateActivity.class);
					intent.putExtra("key_incident_info", mIncidentDetailInfo.getDetailInfo());
					intent.putExtra("key_incident_operate", info);
					startActivityForResult(intent, 114);

				}else if(actionList.contains("actionType_119")){
					//人脸识别
					Intent intent = new Intent(this, FaceAuthActivity.class);
					intent.putExtra("key_incident_id", mId);
					intent.putExtra("key_incident_operate", info);
					startActivityForResult(intent, 114);

				}else{
					// Reached when no known action type matches. The local types "1001", "1002"
					// and "1003" open screens, and anything else is posted as a plain operation.
					if("1001".equals(info.getOperateType())){
						//指派
						Intent intent = new Intent(this, AssignTurnUserActivity.class);
						intent.putExtra("key_wo_id", mId);
						startActivityForResult(intent, 108);

					}else if("1002".equals(info.getOperateType())){
						//完工
						Intent intent = new Intent(this, PlanWorkListActivity.class);
						if(isPlanWorkMerge()){
							intent = new Intent(this, PlanWorkMergeActivity.class);
						}
						intent.putExtra("key_incident_id", mId);
						intent.putExtra("key_is_plan_work_finished", true);
						startActivityForResult(intent, 127);

					}else if("1003".equals(info.getOperateType())){
						//完成
						doInspect(true);
					}else{
						//其他操作
						woOprate(mId, info);
					}
				}
			}
		}
	}

	//工单操作
	private void woOprate(String woId, final IncidentDetailInfo.ButtonInfo info){
		showLoadingDialog();
		WoOperateElement element = mWoOperateElement;
		// Other parameters are sent empty and 0, as in incidentOperate.
		element.setParams(woId, info.getOperateId(), "", "", 0);
		VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoOperateElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dissmissLoadingDialog();
				ToastUtil.showToast(WorkOrderDetailActivity.this, info.getOperateName() + "成功");
				refreshDetail();
				setResult(RESULT_OK);
				EventBus.getDefault().post(new EventUtil(4));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dissmissLoadingDialog();
				VolleyErrorHelper.handleError(error, WorkOrderDetailActivity.this);
			}
		}));
	}

	//系统按钮操作
	private void woSysOprate(String woId, final IncidentDetailInfo.ButtonInfo info){
		showLoadingDialog();
		WoSysOperateElement element = mWoSysOperateElement;
		// Only the order id and operate id are sent.
		element.setParams(woId, info.getOperateId());
		VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoSysOperateElement, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dissmissLoadingDialog();
				ToastUtil.showToast(WorkOrderDetailActivity.this, info.getOperateName() + "成功");
				refreshDetail();
				setResult(RESULT_OK);
				EventBus.getDefault().post(new EventUtil(4));
				// After a successful "001", the screen closes right after queuing the refresh;
				// onDestroy then cancels that pending detail request.
				if("001".equals(info.getOperateId())){
					//退出协作
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dissmissLoadingDialog();
				VolleyErrorHelper.handleError(error, WorkOrderDetailActivity.this);
			}
		}));
	}

	private boolean isPlanWorkComplete(){
		// Returns false when the detail or its detail row is missing; only isComplete "1" counts
		// as complete.
		return mIncidentDetailInfo != null && mIncidentDetailInfo.getDetailInfo() != null
				&& "1".equals(mIncidentDetailInfo.getDetailInfo().getIsComplete());
	}

	private boolean isPlanWorkMerge(){
		// notCreateSub "0" selects PlanWorkMergeActivity. Any other value, or missing detail,
		// keeps PlanWorkListActivity.
		return mIncidentDetailInfo != null && mIncidentDetailInfo.getDetailInfo() != null
				&& "0".equals(mIncidentDetailInfo.getDetailInfo().getNotCreateSub());
	}

	private void doPlanWork(boolean isFinished){
		Intent intent = new Intent(this, PlanWorkListActivity.class);
		if(isPlanWorkMerge()){
			intent = new Intent(this, PlanWorkMergeActivity.class);
		}
		intent.putExtra("key_incident_id", mId);
		intent.putExtra("key_is_plan_work_finished", isFinished);
		if(mIncidentDetailInfo != null && mIncidentDetailInfo.getDetailInfo() != null){
			// The status is passed only when the detail row is known; otherwise the extra is
			// omitted.
			intent.putExtra("key_wo_status", mIncidentDetailInfo.getDetailInfo().getWoStatus());
		}
		startActivityForResult(intent, 127);
	}

	private void doInspect(boolean isFinished){
		// The name sent as the city extra comes from the first inspection detail, or is "" when
		// none is available.
		String cityName = "";
		if(mIncidentDetailInfo != null && mIncidentDetailInfo.getInspectionDetails() != null
				&& mIncidentDetailInfo.getInspectionDetails().size() > 0
				&& mIncidentDetailInfo.getInspectionDetails().get(0) != null){
			cityName = mIncidentDetailInfo.getInspectionDetails().get(0).getName();
		}
		Intent intent = new Intent(this, InspectWorkDetailActivity.class);
		intent.putExtra("key_incident_id", mId);
		intent.putExtra("key_city_name", cityName);
		intent.putExtra("key_is_plan_work_finished", isFinished);
		startActivityForResult(intent, 127);
	}

	private void refreshDetail(){
		// The content is hidden and the spinner shown before reloading, so stale rows are not
		// visible while waiting.
		VisibleUtil.visible(mLoadStateView);
		VisibleUtil.gone(mUiContainer);
		mLoadStateView.loading();
		getIncidentDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on: 114 refreshes, 108 passes the result up and closes,
		// and 127 sends the saved button.
		if(114 == requestCode && RESULT_OK == resultCode){
			//操作完成 刷新页面
			refreshDetail();
			setResult(RESULT_OK);
		}else if(108 == requestCode && RESULT_OK == resultCode){
			//指派/转单完成
			setResult(RESULT_OK);
			finish();
		}else if(127 == requestCode && RESULT_OK == resultCode){
			//计划工作完成
			if(mPlanWorkButtonInfo != null){
				// The button is sent first and then cleared, so a repeated 127 result cannot post
				// the same operation twice.
				woOprate(mId, mPlanWorkButtonInfo);
				mPlanWorkButtonInfo = null;
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Requests are cancelled by their element, so responses that arrive after destruction are
		// not delivered to this screen's callbacks.
		VolleyUtil.getInstance().cancelPendingRequests(mIncidentDetailElement);
		VolleyUtil.getInstance().cancelPendingRequests(mIncidentOperateElement);
		VolleyUtil.getInstance().cancelPendingRequests(mWoAcceptElement);
		VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
		VolleyUtil.getInstance().cancelPendingRequests(mWoSysOperateElement);
	}
}
