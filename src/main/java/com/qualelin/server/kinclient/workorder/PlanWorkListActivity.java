/*
 * Shows the plan items of one work order in a list and submits them together. Data comes from a
 * network request keyed by the incident id, or from UserCacheUtil when there is no network;
 * loadComplete switches between the list and the load-state view and can start an automatic submit
 * after a detail screen returns OK. submit saves directly when no item is incomplete. Otherwise,
 * if every incomplete item has finished steps cached locally, their local files are queued on the
 * UploadAdapter, each upload callback writes its result back into its step, and onUploadCompleted
 * builds the save parameters and sends them. A successful save clears the caches and finishes with
 * RESULT_OK.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.workorder.adapter.PlanWorkRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkSaveInfo;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.PlanWorkSaveElement;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 计划工单列表。
 * 存在未完成项但本地缓存的步骤已填写完成时，先上传图片再提交。
 */

public class PlanWorkListActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener{

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    /**
     * Shown or hidden only in loadComplete, depending on isFinished, so it keeps its layout
     * visibility when onCreate takes the offline cache path.
     */
    @BindView(R.id.btn_next)
    Button btn_submit;

    private RecyclerView recyclerView;
    private PlanWorkRecyclerAdapter mAdapter;

    /**
     * True for a first load or pull-down, which replaces mList; false for pull-up, which appends
     * to mList and, on failure, only shows a toast instead of the failed state.
     */
    private boolean isRefresh = true;
    /**
     * Incremented on pull-up and decremented again when that load fails. The request built in
     * getPlanWorkDetail passes only mId, not this value.
     */
    private int pageIndex = 1;
    /**
     * A reply shorter than this counts as the last page. With 10000, a reply of 3 items gives 3 <
     * 10000, so only pull-down stays enabled and a tips row is appended.
     */
    private int pageSize = 10000;
    private String mId;
    /**
     * Shared by display, submit, offline upload and cache removal. Entries whose dateType is 1 are
     * skipped by every scan over it.
     */
    private List<PlanWorkDetailInfo> mList;

    private PlanWorkSaveElement mPlanWorkSaveElement;
    private PlanWorkDetailElement mPlanWorkDetailElement;
    /**
     * Read from the intent. When true, the submit button is hidden and auto-submit is suppressed.
     */
    private boolean isFinished = false;
    private String woStatus;

    /**
     * Set only by a successful return from the detail screen, and reset in loadComplete after the
     * next load, whether or not that load succeeded.
     */
    private boolean isAutoSubmit = false;

    private UploadAdapter mUploadAdapter;
    /**
     * Maps each upload task id to the step and slot index it came from, so onUploadFinished can
     * write the returned value into the right place. Entries are removed as their uploads finish.
     */
    private SparseArray<PlanWorkDetailActivity.UploadImageInfo> mUploadPics;
    /**
     * Incremented before every task and never reset, so task ids stay unique across repeated
     * submits. Two pictures in one step and one local thumbnail in another get ids 1, 2 and 3.
     */
    private int mUploadPicIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_work_list);
        ButterKnife.bind(this);

        // The incident id keys the detail request and the three UserCacheUtil caches cleared after
        // a successful save.
        mId = getIntent().getStringExtra("key_incident_id");
        isFinished = getIntent().getBooleanExtra("key_is_plan_work_finished", false);
        woStatus = getIntent().getStringExtra("key_wo_status");

        // initView must run before the data branch below, because both branches use mAdapter and
        // the load-state views.
        initView();

        initData();

        // 加载数据
        if(NetworkUtil.isNetworkUsable(this)) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getPlanWorkDetail();
        } else {
            // Offline fallback: the cached plan is shown as is, without the tips row that
            // loadComplete appends.
            List<PlanWorkDetailInfo> planWorkList = UserCacheUtil.getWorkPlan(mId);
            if(planWorkList != null && planWorkList.size() > 0) {
                mList = planWorkList;
                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);
                mAdapter.setList(mList);
            } else {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadEmpty();
            }
        }
    }

    @OnClick(R.id.common_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload(){
        // 避免在加载中多次点击
        if(mLoadStateView.isLoading()) {
            return;
        }

        if(!NetworkUtil.isNetworkUsable(this)) {
            return;
        }

        mLoadStateView.loading();
        getPlanWorkDetail();
    }

    @OnClick(R.id.btn_next)
    public void submit(){
        // Returns early when ResubmitUtil reports a repeat click, so a double tap sends only one
        // save.
        if(ResubmitUtil.isRepeatClick()) {
            return;
        }

        if(!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "网络连接异常，请稍后重试");
            return;
        }

        List<PlanWorkSaveInfo> list = new ArrayList<>();
        String workId = null;
        // Stays false when mList is null or empty, so an empty list never reaches the direct save
        // branch.
        boolean isAllFinished = false;
        if(mList != null && mList.size() > 0) {
            isAllFinished = true;
            for(int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo info = mList.get(i);
                // The flag and the save list are built in one pass. At the first item whose
                // isComplete is "0", the loop breaks and the partly built list and workId are
                // dropped by the branches below.
                if(info != null && info.getDateType() != 1) {
                    if("0".equals(info.getIsComplete())) {
                        isAllFinished = false;
                        break;
                    }
                    if(info != null && info.getPlanWoOptDetails() != null && info.getPlanWoOptDetails().size() > 0) {
                        PlanWorkSaveInfo saveInfo = new PlanWorkSaveInfo();
                        saveInfo.setId(info.getId());
                        saveInfo.setPlanWoOptDetails(new ArrayList<PlanWorkSaveInfo.PlanStepSaveInfo>());
                        for(int j = 0; j < info.getPlanWoOptDetails().size(); j++) {
                            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(j);
                            if(stepInfo != null) {
                                PlanWorkSaveInfo.PlanStepSaveInfo step = new PlanWorkSaveInfo.PlanStepSaveInfo();
                                step.setId(stepInfo.getId());
                                step.setInstructions(stepInfo.getInstructions());
                                step.setOpType(stepInfo.getOpType());
                                step.setOpVal(stepInfo.getOpVal());
                                step.setPmpsId(stepInfo.getPmpsId());
                                step.setFillInTime(stepInfo.getFillInTime());
                                step.setContentVoList(stepInfo.getContentVoList());
                                step.setThumbnailImg(stepInfo.getThumbnailImg());
                                step.setSignInBeaconEqId(stepInfo.getSignInBeaconEqId());
                                step.setIsRequired(stepInfo.getIsRequired());
                                saveInfo.getPlanWoOptDetails().add(step);
                            }
                        }
                        list.add(saveInfo);
                    }
                    // workId ends as the woId of the last counted item, so all items are expected
                    // to share one work order id.
                    workId = info.getWoId();
                }
            }
        }

        // mList is checked for null here because isOfflinePlanStep iterates it without its own
        // check.
        if(!isAllFinished && mList != null && isOfflinePlanStep()) {
            // 存在未完成项，但本地缓存的步骤已填写完成，开始离线数据提交
            showLoadingDialog();
            // The save is sent later, either right away inside submitOfflinePlanStep when nothing
            // needs uploading or from onUploadCompleted, which also dismisses the loading dialog
            // on failure.
            submitOfflinePlanStep();
        } else if(!isAllFinished) {
            ToastUtil.showToast(this, "还有未完成的工单");
        } else {
            mPlanWorkSaveElement.setParams(workId, list);
            showLoadingDialog();
            planWorkSave();
        }
    }

    private void initView() {
        tvActionTitle.setText("执行工单");
        // Refresh starts disabled; loadComplete later sets the mode from the page size and the
        // load result.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PlanWorkRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each row's PlanWorkDetailInfo as the view tag; rows without a
                // tag do nothing.
                PlanWorkDetailInfo info = (PlanWorkDetailInfo) v.getTag();
                if(info != null) {
                    Intent intent = new Intent(PlanWorkListActivity.this, PlanWorkDetailActivity.class);
                    intent.putExtra("key_plan_work_info", info);
                    intent.putExtra("key_wo_status", woStatus);
                    intent.putExtra("key_is_plan_work_finished", isFinished);
                    // Request code 114 is matched in onActivityResult to reload the list and try
                    // an automatic submit.
                    startActivityForResult(intent, 114);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getPlanWorkDetail();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isRefresh = false;
                pageIndex++;
                getPlanWorkDetail();
            }
        });

        // 初始化图片上传
        mUploadAdapter = new UploadAdapter(this, this);
    }

    private void initData() {
        mPlanWorkDetailElement = new PlanWorkDetailElement();
        mPlanWorkSaveElement = new PlanWorkSaveElement();
    }

    /**
     * Returns true only when the list is non-empty and no counted item has isComplete equal to
     * "0". It is the same test submit performs, without building the save list.
     */
    private boolean isPlanWorkFinished() {
        if(mList != null && mList.size() > 0) {
            for(int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo info = mList.get(i);
                if(info != null && info.getDateType() != 1) {
                    if("0".equals(info.getIsComplete())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Both callbacks end in loadComplete, which handles the UI for success and failure.
     */
    private void getPlanWorkDetail() {
        mPlanWorkDetailElement.setParams(mId);
        ListStringRequest request = new ListStringRequest(mPlanWorkDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<PlanWorkDetailInfo> tempList = mPlanWorkDetailElement.parseResponse(response);
                // On refresh the old list is cleared and replaced by the parsed result, which may
                // be null. loadComplete then treats null like an empty list.
                if(isRefresh) {
                    if(mList != null && !mList.isEmpty()) {
                        mList.clear();
                    }
                    mList = tempList;
                } else if (tempList != null) {
                    mList.addAll(tempList);
                }

                // The size passed is that of this page only, not of the whole list, so the
                // last-page test in loadComplete works per page.
                loadComplete(true, tempList == null?0:tempList.size(),"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = VolleyErrorHelper.getMessage(error, PlanWorkListActivity.this);
                loadComplete(false,0, msg);
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    private void loadComplete(boolean isSuccess, int size, String errorMsg) {
        pullToRefresh.onRefreshComplete();
        if (isSuccess) {
            // A successful reply with no items shows the empty state; errorMsg is always "" on
            // this path, so the default empty text is used.
            if (mList == null || mList.isEmpty()) {
                if(TextUtils.isEmpty(errorMsg)) {
                    mLoadStateView.loadEmpty();
                } else {
                    mLoadStateView.loadEmpty(errorMsg);
                }
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                return;
            }
            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);
            // The tips row is added only on the last page, so it stays at the end of mList. Scans
            // elsewhere skip entries whose dateType is 1.
            if (size < pageSize) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                PlanWorkDetailInfo tipsDetailInfo = new PlanWorkDetailInfo(1);
                mList.add(tipsDetailInfo);
            } else {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }

            mAdapter.setList(mList);
        } else {
            // A failed first load or refresh shows the failed state with the message and still
            // allows pull-down; a failed pull-up keeps the current list and re-enables both
            // directions.
            if (isRefresh) {
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadFailed(errorMsg);
                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ToastUtil.showToast(this, errorMsg);
                pageIndex--;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        if(isFinished) {
            VisibleUtil.gone(btn_submit);
        } else {
            VisibleUtil.visible(btn_submit);
        }

        if(isAutoSubmit) {
            // 步骤处理完成后自动提交
            if(!isFinished && isPlanWorkFinished()) {
                submit();
            }
            isAutoSubmit = false;
        }
    }

    /**
     * Sends whatever parameters were last set on mPlanWorkSaveElement, so callers must call
     * setParams or setPlanSaveParams first.
     */
    private void planWorkSave() {
        JsonStringRequest request = new JsonStringRequest(mPlanWorkSaveElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(PlanWorkListActivity.this,"完成成功");

                // Caches are removed only after the server accepts the save, so a failed save
                // keeps the locally filled steps for another try.
                removePlanWorkCache();

                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, PlanWorkListActivity.this);
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the loading state before reloading, unlike a pull-down, which keeps the list visible.
     */
    private void refreshDetail() {
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);
        mLoadStateView.loading();
        getPlanWorkDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 114 && resultCode == RESULT_OK) {
            isAutoSubmit = true;
            refreshDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending detail and save requests are cancelled through their elements, and the upload
        // adapter is destroyed, because their callbacks touch this activity's views and list.
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkSaveElement);
        mUploadAdapter.destroy();
    }

    /**
     * Returns true only when every counted incomplete item has a cached detail JSON and its loaded
     * steps pass isPlanStepFinished. A list without incomplete items also returns true.
     */
    private boolean isOfflinePlanStep() {
        for(int i = 0; i < mList.size(); i++) {
            PlanWorkDetailInfo info = mList.get(i);
            if(info != null && info.getDateType() != 1) {
                if("0".equals(info.getIsComplete())) {
                    String json = SharedPreferencesUtil.getPlanWorkDetail(this, info.getId());
                    if(!TextUtils.isEmpty(json)) {
                        // Loads the cached step values into the list item itself, so the later
                        // upload and save steps work on those values.
                        PlanWorkDetailActivity.loadPlanDetail(this, info);
                        if(!PlanWorkDetailActivity.isPlanStepFinished(info)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        LogUtil.e("PLANLIST", "isOfflinePlanStep: true");
        return true;
    }

    private void submitOfflinePlanStep() {
        // Stays true only when no incomplete item queued an upload and every one had steps. In
        // that case the save is sent at once; otherwise it waits for onUploadCompleted.
        boolean isStepFinished = true;
        for(int i = 0; i < mList.size(); i++) {
            PlanWorkDetailInfo info = mList.get(i);
            if(info != null && info.getDateType() != 1) {
                if("0".equals(info.getIsComplete())) {
                    if(!uploadOfflinePlanStep(info)) {
                        isStepFinished = false;
                    }

                }
            }
        }
        if(isStepFinished) {
            setPlanSaveParams();
            planWorkSave();
        }
    }

    /**
     * Queues one upload task for each non-null entry in a step's list when opType is "5" or "9".
     * For opType "9" it also queues each thumbnail path that does not start with "http". It
     * returns true only when the item has steps and nothing was queued.
     */
    private boolean uploadOfflinePlanStep(PlanWorkDetailInfo info) {
        boolean isFinished = false;
        if(info != null && info.getPlanWoOptDetails() != null && info.getPlanWoOptDetails().size() > 0) {
            isFinished = true;
            for(int j = 0; j < info.getPlanWoOptDetails().size(); j++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(j);
                if(stepInfo != null && stepInfo.getDateType() != 1) {
                    if("5".equals(stepInfo.getOpType())) {
                        if(stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            for(int k = 0; k < stepInfo.getList().size(); k++) {
                                if(stepInfo.getList().get(k) != null) {
                                    isFinished = false;
                                    if(mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    mUploadPicIndex++;
                                    // The task id and the slot index k are recorded before the
                                    // task is added, so a callback can always find its entry.
                                    mUploadPics.append(mUploadPicIndex, new PlanWorkDetailActivity.UploadImageInfo(stepInfo, k));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(k));
                                }
                            }
                        }
                    } else if("9".equals(stepInfo.getOpType())) {
                        if(stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            for(int k = 0; k < stepInfo.getList().size(); k++) {
                                if(stepInfo.getList().get(k) != null) {
                                    isFinished = false;
                                    if(mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    mUploadPicIndex++;
                                    mUploadPics.append(mUploadPicIndex, new PlanWorkDetailActivity.UploadImageInfo(stepInfo, k));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(k));
                                }
                            }
                        }

                        // Thumbnail entries are recorded with the three-argument UploadImageInfo
                        // constructor, and their slot index is the position within the split
                        // thumbnail string, not within getList.
                        String[] urls = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
                        if(urls != null && urls.length > 0) {
                            for(int k = 0; k < urls.length; k++) {
                                if(urls[k] != null && !urls[k].startsWith("http")) {
                                    isFinished = false;
                                    if(mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    mUploadPicIndex++;
                                    mUploadPics.append(mUploadPicIndex, new PlanWorkDetailActivity.UploadImageInfo(stepInfo, k, true));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, urls[k]);
                                }
                            }
                        }
                    }
                }
            }
        }
        return isFinished;
    }

    @Override
    public void onUploadFinished(int id, int state, String content) {
        // An id that is missing from mUploadPics, or a null map, is ignored.
        LogUtil.e("PLANLIST", "onUploadFinished:" + id + "," + content);
        if(mUploadPics != null) {
            PlanWorkDetailActivity.UploadImageInfo info = mUploadPics.get(id);
            if(info != null) {
                // state 为 0 表示上传成功
                if(state == 0 && !info.isVideo) {
                    // A successful picture upload stores the returned content as the step value
                    // and passes null to setStepBitmap for that slot. The non-null check in
                    // onUploadCompleted relies on that null.
                    PlanWorkDetailActivity.setStepValue(info.info, info.index, content);
                    PlanWorkDetailActivity.setStepBitmap(info.info, info.index, null);
                }
                if(state == 0 && info.isVideo) {
                    PlanWorkDetailActivity.setStepVideo(info.info, info.index, content);
                }
                // The entry is removed whatever the state, so a failed upload is not retried here;
                // onUploadCompleted then finds its slot still pending.
                mUploadPics.remove(id);
            }
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.e("PLANLIST", "onUploadCompleted...");
        // Repeats the checks of uploadOfflinePlanStep on the updated steps. Any non-null list
        // entry, or any thumbnail that is null or does not start with "http", means a file did not
        // upload and blocks the save.
        boolean isFinished = true;
        for(int i = 0; i < mList.size(); i++) {
            PlanWorkDetailInfo info = mList.get(i);
            if(info != null && info.getDateType() != 1) {
                if("0".equals(info.getIsComplete())) {
                    if(info != null && info.getPlanWoOptDetails() != null && info.getPlanWoOptDetails().size() > 0) {
                        for(int j = 0; j < info.getPlanWoOptDetails().size(); j++) {
                            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(j);
                            if(stepInfo != null && stepInfo.getDateType() != 1) {
                                if("5".equals(stepInfo.getOpType())) {
                                    if(stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                                        for(int k = 0; k < stepInfo.getList().size(); k++) {
                                            if(stepInfo.getList().get(k) != null) {
                                                isFinished = false;
                                                // Setting k to the list size ends the inner loop
                                                // after the first pending entry.
                                                k = stepInfo.getList().size();
                                            }
                                        }
                                    }
                                } else if("9".equals(stepInfo.getOpType())) {
                                    if(stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                                        for(int k = 0; k < stepInfo.getList().size(); k++) {
                                            if(stepInfo.getList().get(k) != null) {
                                                isFinished = false;
                                                k = stepInfo.getList().size();
                                            }
                                        }
                                    }

                                    String[] urls = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
                                    if(urls != null && urls.length > 0) {
                                        for(int k = 0; k < urls.length; k++) {
                                            if(urls[k] == null || !urls[k].startsWith("http")) {
                                                isFinished = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if(isFinished) {
            // The save parameters are rebuilt here instead of reusing the ones from submit,
            // because the uploads have changed step values and thumbnails since then.
            setPlanSaveParams();
            planWorkSave();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }

    /**
     * Builds the save body from every counted item with steps, whether it is complete or not, and
     * leaves out steps whose dateType is 1, unlike the list built in submit. With an empty or null
     * mList it sets nothing.
     */
    private void setPlanSaveParams() {
        if(mList != null && mList.size() > 0) {
            List<PlanWorkSaveInfo> list = new ArrayList<>();
            String workId = null;
            for(int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo info = mList.get(i);
                if(info != null && info.getDateType() != 1) {
                    if(info != null && info.getPlanWoOptDetails() != null && info.getPlanWoOptDetails().size() > 0) {
                        PlanWorkSaveInfo saveInfo = new PlanWorkSaveInfo();
                        saveInfo.setId(info.getId());
                        saveInfo.setPlanWoOptDetails(new ArrayList<PlanWorkSaveInfo.PlanStepSaveInfo>());
                        for(int j = 0; j < info.getPlanWoOptDetails().size(); j++) {
                            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(j);
                            if(stepInfo != null && stepInfo.getDateType() != 1) {
                                PlanWorkSaveInfo.PlanStepSaveInfo step = new PlanWorkSaveInfo.PlanStepSaveInfo();
                                step.setId(stepInfo.getId());
                                step.setInstructions(stepInfo.getInstructions());
                                step.setOpType(stepInfo.getOpType());
                                step.setOpVal(stepInfo.getOpVal());
                                step.setPmpsId(stepInfo.getPmpsId());
                                step.setFillInTime(stepInfo.getFillInTime());
                                step.setContentVoList(stepInfo.getContentVoList());
                                step.setThumbnailImg(stepInfo.getThumbnailImg());
                                step.setSignInBeaconEqId(stepInfo.getSignInBeaconEqId());
                                step.setIsRequired(stepInfo.getIsRequired());
                                saveInfo.getPlanWoOptDetails().add(step);
                            }
                        }
                        list.add(saveInfo);
                    }
                    workId = info.getWoId();
                }
            }
            mPlanWorkSaveElement.setParams(workId, list);
        }
    }

    /**
     * Per-item detail caches are cleared only for items still marked "0", the ones filled locally.
     * The three caches keyed by mId are cleared in every case.
     */
    private void removePlanWorkCache() {
        if(mList != null && mList.size() > 0) {
            for(int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo info = mList.get(i);
                if(info != null && info.getDateType() != 1) {
                    if("0".equals(info.getIsComplete())) {
                        PlanWorkDetailActivity.removePlanDetailCache(this, info.getId());
                    }
                }
            }
        }
        UserCacheUtil.removeWorkList(mId);
        UserCacheUtil.removeWorkDetail(mId);
        UserCacheUtil.removeWorkPlan(mId);
    }
}
