/*
 * Shows one plan work order as a single merged checklist of steps. The first plan detail is the
 * main record and supplies the visible steps. The worker fills in selections, photos, short
 * videos, QR-code scans and iBeacon sign-ins. On submit, required steps are checked first, then
 * local photos and videos are queued to UploadAdapter, and onUploadCompleted posts the save
 * request only once every slot holds a server URL. Partial input is saved to SharedPreferences on
 * each pause, with local bitmaps written to files, and is merged back when the detail is loaded
 * again. Step objects are shared by reference between mDetailInfo, mList and the adapter, so a
 * change to one shows in the others.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.chat.VideoPlayActivity;
import com.qualelin.server.kinclient.chat.VideoRecorderActivity;
import com.qualelin.server.kinclient.chat.util.VideoUtil;
import com.qualelin.server.kinclient.ibeacon.IBeaconHelper;
import com.qualelin.server.kinclient.ibeacon.IBeaconInfo;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.RepairActivity;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.adapter.PlanWorkDetailRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkSaveInfo;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.PlanWorkSaveElement;
import com.qualelin.server.zxing.activity.CaptureActivity;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.SystemCallUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshBase;
import com.velbelia.tools.views.pulltorefresh.PullToRefreshRecyclerView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the steps of a plan work order, collects answers for them and submits them. It also
 * receives UploadAdapter callbacks, which is why the upload bookkeeping fields below are shared by
 * the photo, video and submit paths.
 */
public class PlanWorkMergeActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;

    /**
     * The list view taken out of the pull-to-refresh wrapper. Pull-to-refresh is disabled in
     * initView, so it is used only for layout and for scrolling to the first unfinished step.
     */
    private RecyclerView recyclerView;
    private PlanWorkDetailRecyclerAdapter mAdapter;

    /**
     * Runs on the main thread. Message 2 refreshes the adapter and message 5 ends an iBeacon scan
     * as timed out.
     */
    private Handler mHandler;
    /**
     * The incident id from the launching intent. It is the parameter of the detail request and the
     * key of the three UserCacheUtil caches removed after a successful save.
     */
    private String mId;
    /**
     * When this is "03", getMergeList forces the main detail's completion flag to "0", so the
     * cached draft and the beacon sign-in still apply.
     */
    private String woStatus;
    private PlanWorkDetailInfo.PlanWorkStepInfo mStepInfo;//当前操作的检修项
    private PlanWorkDetailInfo.PlanWorkStepInfo mSignInfo;//iBeacon签到检修项
    private PlanWorkDetailInfo mDetailInfo;//未提交计划工单详情
    private PlanWorkDetailElement mPlanWorkDetailElement;
    /**
     * Every plan detail returned by the server or the offline cache. Element 0 becomes
     * mDetailInfo, and the whole list is used for QR matching, for building save params and for
     * clearing caches.
     */
    private List<PlanWorkDetailInfo> mPlanList;
    /**
     * The rows shown by the adapter: the main detail's steps plus two synthetic rows whose
     * dateType is 1 or 2. Every loop over it skips those two rows.
     */
    private List<PlanWorkDetailInfo.PlanWorkStepInfo> mList;
    private PlanWorkSaveElement mPlanWorkSaveElement;
    /**
     * Slot position inside a step's multi-value fields (opVal, thumbnailImg and the bitmap list).
     * The photo and video callbacks set it, and later result handlers read it together with
     * mStepInfo.
     */
    private int mIndex;
    /**
     * Read-only mode. It is passed to the adapter and also turns off the automatic beacon sign-in
     * and the temporary work order menu.
     */
    private boolean isFinished = false;//巡检已完成
    private boolean isRealSteps = true;//是否显示实际步骤

    /**
     * A single sheet shared by the photo, video and menu choices. Each show method resets its
     * title, items and listener before showing it.
     */
    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;
    /**
     * Maps an upload request id to the step and slot that should receive the returned URL. An
     * entry is removed when its upload finishes, whether it succeeded or failed.
     */
    private SparseArray<UploadImageInfo> mUploadPics;
    /**
     * Upload request ids only go up and are never reset, so ids stay unique across several upload
     * batches that share mUploadPics.
     */
    private int mUploadPicIndex = 0;
    /**
     * True only for uploads started by submit(). onUploadCompleted posts the save only when this
     * is set; after a single photo or video upload it just closes the loading dialog.
     */
    private boolean isSubmit = false;
    /**
     * One confirm dialog shared by photo and video deletion. Whichever show method ran last
     * decides its text and listener.
     */
    private BaseConfirmDialog mConfirmDialog;
    private IBeaconHelper iBeaconHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before initView touches them. The intent extras are read before
        // initView because initView passes isFinished to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_work_merge);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("key_incident_id");
        isFinished = getIntent().getBooleanExtra("key_is_plan_work_finished", false);
        isRealSteps = getIntent().getBooleanExtra("key_is_real_steps", true);
        woStatus = getIntent().getStringExtra("key_wo_status");
        initView();
        initData();

        // Online, the detail is fetched and the loading state stays visible until the response
        // arrives. Offline, the plan list stored by UserCacheUtil under the same incident id is
        // used instead.
        if (NetworkUtil.isNetworkUsable(this)) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loading();
            getPlanWorkDetail();
        } else {
            List<PlanWorkDetailInfo> list = UserCacheUtil.getWorkPlan(mId);
            if (list != null && list.size() > 0) {
                // mPlanList must be set before getMergeList, because the merged list and the scan
                // checks read it later.
                mPlanList = list;
                getMergeList(list);

                VisibleUtil.visible(mUiContainer);
                VisibleUtil.gone(mLoadStateView);
                mAdapter.setList(mList);

                // Automatic beacon sign-in starts only after mDetailInfo has been set by
                // getMergeList.
                scanIBeacon();
            } else {
                // With no network and no cached plan, only the empty state is shown and the step
                // list stays hidden.
                VisibleUtil.visible(mLoadStateView);
                VisibleUtil.gone(mUiContainer);
                mLoadStateView.loadEmpty();
            }
        }
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void correctSteps() {
        // Quality result "2" opens this same screen again in read-only mode with isRealSteps
        // false, so getStepList shows the planned steps instead of the real ones. In every other
        // case, once a detail is loaded, RepairActivity is opened with the detail's house and work
        // order id to start a temporary work order.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        if (mDetailInfo != null && "2".equals(mDetailInfo.getQualityResult())) {
            //显示正确作业步骤
            Intent intent = new Intent(this, PlanWorkMergeActivity.class);
            intent.putExtra("key_incident_id", mId);
            intent.putExtra("key_is_plan_work_finished", true);
            intent.putExtra("key_is_real_steps", false);
            startActivity(intent);
        } else if (mDetailInfo != null) {
            BuildInfo.HouseInfo info = new BuildInfo.HouseInfo();
            info.setHouseId(mDetailInfo.getHouseCode());
            info.setHouseName(mDetailInfo.getHouseName());
            Intent intent = new Intent(this, RepairActivity.class);
            intent.putExtra("key_house_info", info);
            intent.putExtra("key_incident_id", mDetailInfo.getWoId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.img_reload)
    public void reload() {
        // Stops a second detail request while one is loading. When there is no network the tap is
        // ignored and the current state stays on screen.
        if (mLoadStateView.isLoading()) {
            return;
        }
        if (!NetworkUtil.isNetworkUsable(this)) {
            return;
        }
        mLoadStateView.loading();
        getPlanWorkDetail();
    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_clock_out)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Collects the pmpsIds and list positions of required steps that are still empty. The
        // toast names them, the adapter marks them in red, and the list scrolls to the first one.
        List<String> stepList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        if (!isPlanStepFinished(stepList, indexList)) {
            ToastUtil.showToast(this, getUnfinishedSteps(stepList));
            mAdapter.setShowRedBox(true);
            recyclerView.scrollToPosition(getUnfinishedPosition(indexList));
            return;
        }
        // The network check comes after validation, so an offline user still sees which steps are
        // missing.
        if (!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "网络连接异常，请稍后重试");
            return;
        }
        // Marks this upload batch as a submit, so onUploadCompleted goes on to the save request
        // instead of only closing the dialog.
        isSubmit = true;
        boolean isSaveDirectly = false;

        //上传服务器
        if (mList != null && mList.size() > 0) {
            showLoadingDialog();
            // Starts true and becomes false as soon as any media needs uploading. In that case the
            // save is posted later from onUploadCompleted, not here.
            isSaveDirectly = true;
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo info = mList.get(i);
                if (info == null) {
                    continue;
                }
                // Rows with dateType 1 or 2 are the synthetic rows added by getStepList and carry
                // no answers.
                if (info.getDateType() == 1 || info.getDateType() == 2) {
                    continue;
                }
                if ("5".equals(info.getOpType())) {
                    // A non-null bitmap marks a photo that has not been uploaded yet.
                    // onUploadFinished nulls the slot when its upload succeeds, so photos already
                    // uploaded are not sent again.
                    if (info.getList() != null && info.getList().size() > 0) {
                        for (int j = 0; j < info.getList().size(); j++) {
                            if (info.getList().get(j) != null) {
                                isSaveDirectly = false;
                                if (mUploadPics == null) {
                                    mUploadPics = new SparseArray<>();
                                }
                                mUploadPicIndex++;
                                // The mapping is stored before the task is added, so
                                // onUploadFinished can always find the target step and slot for
                                // the request id.
                                mUploadPics.append(mUploadPicIndex, new UploadImageInfo(info, j));
                                mUploadAdapter.addUploadTask(mUploadPicIndex, info.getList().get(j));
                            }
                        }
                    }
                } else if ("9".equals(info.getOpType())) {
                    if (info.getList() != null && info.getList().size() > 0) {
                        for (int j = 0; j < info.getList().size(); j++) {
                            if (info.getList().get(j) != null) {
                                isSaveDirectly = false;
                                if (mUploadPics == null) {
                                    mUploadPics = new SparseArray<>();
                                }
                                mUploadPicIndex++;
                                mUploadPics.append(mUploadPicIndex, new UploadImageInfo(info, j));
                                mUploadAdapter.addUploadTask(mUploadPicIndex, info.getList().get(j));
                            }
                        }
                    }
                    // thumbnailImg holds the step's video entries. Entries that do not start with
                    // "http" are local file paths that still need uploading, and they are marked
                    // as video so the returned URL goes back into thumbnailImg.
                    String[] videoList = ImageStrUtil.splitImageStr(info.getThumbnailImg());
                    if (videoList != null && videoList.length > 0) {
                        for (int j = 0; j < videoList.length; j++) {
                            if (videoList[j] != null && !videoList[j].startsWith("http")) {
                                isSaveDirectly = false;
                                if (mUploadPics == null) {
                                    mUploadPics = new SparseArray<>();
                                }
                                mUploadPicIndex++;
                                mUploadPics.append(mUploadPicIndex, new UploadImageInfo(info, j, true));
                                mUploadAdapter.addUploadTask(mUploadPicIndex, videoList[j]);
                            }
                        }
                    }
                }
            }
        }
        // Nothing was queued, so every value is already a URL and the save is posted at once.
        if (isSaveDirectly) {
            setPlanSaveParams();
            planWorkSave();
        }
    }

    private void initView() {
        // The title may be changed again in getMergeList, depending on the quality result.
        tvActionTitle.setText("处理详情");

        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PlanWorkDetailRecyclerAdapter(this);
        mAdapter.setIsFinished(isFinished);
        recyclerView.setAdapter(mAdapter);

        //行点击
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step comes from the row view's tag. A tap on the dateType 1 row, the one
                // appended by getStepList, acts as the submit button, and a tap on an op type "6"
                // step opens the QR scanner.
                mStepInfo = (PlanWorkDetailInfo.PlanWorkStepInfo) v.getTag();
                if (mStepInfo != null) {
                    if (mStepInfo.getDateType() == 1) {
                        submit();
                    } else if ("5".equals(mStepInfo.getOpType())) {
                        //图片项不处理
                    } else if ("6".equals(mStepInfo.getOpType())) {
                        scanCode();
                    }
                }
            }
        });
        //查看大图或拍照
        mAdapter.setPhotoClickListener(new PlanWorkDetailRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
                // The photo, delete, long-click and video callbacks below all store the step and
                // slot in mStepInfo and mIndex. Dialogs and activity results read those fields
                // later, so they have to stay unchanged until that flow ends.
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    addViewLargerPhoto(mStepInfo, mIndex);
                }
            }
        });
        //删除图片
        mAdapter.setPhotoDeleteListener(new PlanWorkDetailRecyclerAdapter.OnPhotoDeleteListener() {
            @Override
            public void onPhotoDelete(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    showDeletePhotoDialog();
                }
            }
        });
        //重新上传
        mAdapter.setPhotoLongClickListener(new PlanWorkDetailRecyclerAdapter.OnPhotoLongClickListener() {
            @Override
            public void onPhotoLongClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    showMenuAction();
                }
            }
        });
        //播放或添加视频
        mAdapter.setVideoClickListener(new PlanWorkDetailRecyclerAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    addOrPlayVideo(mStepInfo, mIndex);
                }
            }
        });
        //删除视频
        mAdapter.setVideoDeleteListener(new PlanWorkDetailRecyclerAdapter.OnVideoDeleteListener() {
            @Override
            public void onVideoDelete(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    showDeleteVideoDialog();
                }
            }
        });
        //评论查看更多
        mAdapter.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ResubmitUtil.isRepeatClick()) {
                    return;
                }
                // The tag holds a list of steps, which is passed as Serializable to
                // PlanWorkMoreActivity for the full view.
                List<PlanWorkDetailInfo.PlanWorkStepInfo> list = (List<PlanWorkDetailInfo.PlanWorkStepInfo>) v.getTag();
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(PlanWorkMergeActivity.this, PlanWorkMoreActivity.class);
                    intent.putExtra("key_plan_work_more2", (Serializable) list);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setSignListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignInfo = (PlanWorkDetailInfo.PlanWorkStepInfo) v.getTag();
                if (mSignInfo == null) {
                    return;
                }
                // Status 1 means a scan is already running for this step, so a second tap does not
                // start another scan or timeout.
                if (mSignInfo.getSignStatus() == 1) {
                    return;
                }
                mSignInfo.setSignStatus(1);
                mAdapter.notifyDataSetChanged();

                //扫描ibeacon
                iBeaconHelper.startScan();
                // Message 5 fires after 5000 ms and marks the sign-in as timed out.
                // scanIBeaconResult removes it when a matching beacon is found first.
                mHandler.sendEmptyMessageDelayed(5, 5000);
            }
        });

        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);

        // The handler is created on the main thread, so every message, including the delayed
        // timeout, runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    mAdapter.notifyDataSetChanged();
                } else if (msg.what == 5) {
                    scanIBeaconTimeout();
                }
            }
        };

        iBeaconHelper = new IBeaconHelper(this);
        // Scan results go to scanIBeaconResult, which ignores beacons that do not match the main
        // detail's sign-in list.
        iBeaconHelper.setScanListener(new IBeaconHelper.ScanIBeaconListener() {
            @Override
            public void onScanIBeacon(IBeaconInfo info) {
                LogUtil.e("IBeaconInfo", "iBeacon: " + (new Gson()).toJson(info));
                scanIBeaconResult(info);
            }
        });
    }

    private void initData() {
        // The request elements also act as cancel tags in onDestroy, so they are built once and
        // reused for every request.
        mPlanWorkDetailElement = new PlanWorkDetailElement();
        mPlanWorkSaveElement = new PlanWorkSaveElement();
    }

    /**
     * 判断检项是否都已完成
     *
     * @param list      存放未完成工序项id
     * @param indexList 存放未完成工序项index
     * @return 是否全部完成
     */
    private boolean isPlanStepFinished(List<String> list, List<Integer> indexList) {
        // Starts false, so a null or empty list counts as unfinished. Steps that are not required
        // never block. Op type "1" is ignored, "3" and "7" need isSelect, "9" needs both opVal and
        // thumbnailImg, and every other type needs a non-empty opVal. For example, a required op
        // "5" step whose opVal is " " (the upload placeholder) passes, because TextUtils.isEmpty
        // treats a space as text.
        boolean isFinished = false;
        if (mList != null && mList.size() > 0) {
            isFinished = true;
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo info = mList.get(i);
                if (info == null) {
                    continue;
                }
                // The synthetic header and footer rows are never validated.
                if (info.getDateType() == 1 || info.getDateType() == 2) {
                    continue;
                }
                if ("1".equals(info.getOpType())) {
                    //文本解释，忽略
                } else if ("3".equals(info.getOpType())) {
                    if (info.isRequired() && !info.isSelect()) {
                        if (list != null) {
                            list.add(info.getPmpsId());
                        }
                        if (indexList != null) {
                            indexList.add(i);
                        }
                        isFinished = false;
                    }
                } else if ("7".equals(info.getOpType())) {
                    if (info.isRequired() && !info.isSelect()) {
                        if (list != null) {
                            list.add(info.getPmpsId());
                        }
                        if (indexList != null) {
                            indexList.add(i);
                        }
                        isFinished = false;
                    }
                } else if ("5".equals(info.getOpType())) {
                    if (info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                        if (list != null) {
                            list.add(info.getPmpsId());
                        }
                        if (indexList != null) {
                            indexList.add(i);
                        }
                        isFinished = false;
                    }
                } else if ("9".equals(info.getOpType())) {
                    //图片和短视频都填才算是满足条件
                    if (info.isRequired() && (TextUtils.isEmpty(info.getOpVal()) || TextUtils.isEmpty(info.getThumbnailImg()))) {
                        if (list != null) {
                            list.add(info.getPmpsId());
                        }
                        if (indexList != null) {
                            indexList.add(i);
                        }
                        isFinished = false;
                    }
                } else {
                    if (info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                        if (list != null) {
                            list.add(info.getPmpsId());
                        }
                        if (indexList != null) {
                            indexList.add(i);
                        }
                        isFinished = false;
                    }
                }
            }
        }
        return isFinished;
    }

    private String getUnfinishedSteps(List<String> list) {
        // Example: ids [A, B] give "工序步骤A、步骤B未完成". With 7 ids, the loop stops after the fifth name
        // and the message ends with "等7个步骤未完成". An empty or null list keeps the generic message.
        String info = "还有未完成的选项";
        if (list != null && list.size() > 0) {
            info = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    info = String.format("工序步骤%s", list.get(i));
                } else {
                    info += String.format("、步骤%s", list.get(i));
                }
                if (i >= 4) {
                    break;
                }
            }
            if (list.size() > 5) {
                info += String.format("等%d个步骤未完成", list.size());
            } else {
                info += "未完成";
            }
        }
        return info;
    }

    private int getUnfinishedPosition(List<Integer> indexList) {
        int position = 0;
        if (indexList != null && indexList.size() > 0) {
            // The first unfinished index in list order, or 0 when there is none, so the list
            // scrolls to the top.
            position = indexList.get(0);
        }
        return position;
    }

    /**
     * 提交执行步骤详情
     */
    private void setPlanSaveParams() {
        // Builds one save record for each non-synthetic plan detail that has steps. Each step
        // keeps its own id, type and template fields, but its answer is copied from the first
        // mList entry with the same pmpsId. That is how one filled-in list of steps from the main
        // detail answers matching steps in every merged detail.
        if (mDetailInfo == null || mList == null || mPlanList == null) {
            return;
        }
        List<PlanWorkSaveInfo> saveInfoList = new ArrayList<>();
        // Without mDetailInfo, mList or mPlanList the save element keeps its old params, and
        // planWorkSave would then send those.
        for (int i = 0; i < mPlanList.size(); i++) {
            PlanWorkDetailInfo info = mPlanList.get(i);
            if (info == null || info.getDateType() == 1) {
                continue;
            }
            if (info == null || info.getPlanWoOptDetails() == null || info.getPlanWoOptDetails().size() <= 0) {
                continue;
            }
            PlanWorkSaveInfo saveInfo = new PlanWorkSaveInfo();
            saveInfo.setId(info.getId());
            saveInfo.setPlanWoOptDetails(new ArrayList<PlanWorkSaveInfo.PlanStepSaveInfo>());
            for (int j = 0; j < info.getPlanWoOptDetails().size(); j++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(j);
                if (stepInfo == null) {
                    continue;
                }
                if (stepInfo.getDateType() == 1 || stepInfo.getDateType() == 2) {
                    continue;
                }
                PlanWorkSaveInfo.PlanStepSaveInfo saveStepInfo = new PlanWorkSaveInfo.PlanStepSaveInfo();
                saveStepInfo.setId(stepInfo.getId());
                saveStepInfo.setInstructions(stepInfo.getInstructions());
                saveStepInfo.setOpType(stepInfo.getOpType());
                saveStepInfo.setPmpsId(stepInfo.getPmpsId());
                saveStepInfo.setIsRequired(stepInfo.getIsRequired());
                for (int k = 0; k < mList.size(); k++) {
                    PlanWorkDetailInfo.PlanWorkStepInfo workInfo = mList.get(k);
                    if (workInfo == null) {
                        continue;
                    }
                    if (workInfo.getDateType() == 1 || workInfo.getDateType() == 2) {
                        continue;
                    }
                    // Steps with an empty pmpsId never match, so they are sent with no answer
                    // fields.
                    if (TextUtils.isEmpty(saveStepInfo.getPmpsId()) || !saveStepInfo.getPmpsId().equals(workInfo.getPmpsId())) {
                        continue;
                    }
                    //选了结果
                    saveStepInfo.setOpVal(workInfo.getOpVal());
                    saveStepInfo.setFillInTime(workInfo.getFillInTime());
                    saveStepInfo.setContentVoList(workInfo.getContentVoList());
                    saveStepInfo.setThumbnailImg(workInfo.getThumbnailImg());
                    saveStepInfo.setSignInBeaconEqId(workInfo.getSignInBeaconEqId());
                    break;
                }
                saveInfo.getPlanWoOptDetails().add(saveStepInfo);
                //扫码并判断结果
                if ("6".equals(saveStepInfo.getOpType())) {
                    if (info.isEq()) {
                        if (saveStepInfo.getOpVal() != null && saveStepInfo.getOpVal().equals(info.getEqCode())) {
                            saveInfo.setScanStatus("0");
                        } else {
                            saveInfo.setScanStatus("1");
                        }
                    } else {
                        if (saveStepInfo.getOpVal() != null && saveStepInfo.getOpVal().equals(info.getHouseCode())) {
                            saveInfo.setScanStatus("0");
                        } else {
                            saveInfo.setScanStatus("1");
                        }
                    }
                }
            }
            saveInfoList.add(saveInfo);
        }
        // The work order id comes from the main detail even though the list covers every merged
        // detail.
        mPlanWorkSaveElement.setParams(mDetailInfo.getWoId(), saveInfoList);
    }

    /**
     * 查看大图或者拍照
     *
     * @param information 检项信息
     * @param index       选择第几值，拍的照片或者选中的url从0开始
     */
    private void addViewLargerPhoto(PlanWorkDetailInfo.PlanWorkStepInfo information, int index) {
        if (information != null) {
            // An index inside the current opVal entries means the slot already has a photo, so the
            // viewer opens with the URL string and the local bitmaps. An index past the end means
            // a new slot, so the camera opens directly.
            String[] urls = ImageStrUtil.splitImageStr(information.getOpVal());
            if (urls != null && index < urls.length) {
                List<Bitmap> bitmaps = new ArrayList<>();
                if (information.getList() != null && information.getList().size() > 0) {
                    for (int i = 0; i < information.getList().size(); i++) {
                        bitmaps.add(information.getList().get(i));
                    }
                }
                ViewLargerImageHelper.viewLargerPic(this, information.getOpVal(), bitmaps, index, true);
                return;
            }
        }
        // Reached for a new slot or a null step. The result arrives in onActivityResult and is
        // stored at mIndex.
        mTakePhotoUtil.takePhoto(false);
    }

    private void showPhotoAction(long delay) {
        // The clear and re-add are needed because the sheet is shared with the video and menu
        // choices.
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");

        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    mTakePhotoUtil.takePhoto(false);
                } else if (position == 1) {
                    mTakePhotoUtil.selectPhoto(false);
                }
            }
        });
        // A positive delay shows the sheet later on a new main-thread Handler. The menu's replace
        // choice passes 400 ms, so the shared sheet it was just picked from opens again only after
        // that pause.
        if (delay > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delay);
        } else {
            mActionSheet.show();
        }
    }

    private void showMenuAction() {
        // Option 0 shows the shared confirm dialog as it was last set up. Option 1 reopens the
        // photo choices so a new picture replaces the slot at mIndex.
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");

        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    mConfirmDialog.show();
                } else if (position == 1) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    private void showDeletePhotoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // The listener reads mStepInfo and mIndex when the user confirms, not when the dialog
        // opens.
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirmed) {
                if (isConfirmed) {
                    deletePhoto(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * 删除图片
     *
     * @param information 检项信息
     * @param index       选择第几值，拍的照片或者选中的url从0开始
     */
    private void deletePhoto(PlanWorkDetailInfo.PlanWorkStepInfo information, int index) {
        if (information != null) {
            // The opVal slot and the bitmap are both cleared so the adapter does not show a
            // deleted photo. removeStepBitmap removes the list element, so later bitmaps move down
            // one position.
            removeStepValue(information, index);
            removeStepBitmap(information, index);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addOrPlayVideo(PlanWorkDetailInfo.PlanWorkStepInfo information, int index) {
        if (information != null) {
            // Playback needs the index to fall inside both opVal and thumbnailImg, and the video
            // entry must not be empty or the single-space placeholder. Otherwise the capture or
            // pick sheet opens to fill that slot.
            String[] urls = ImageStrUtil.splitImageStr(information.getOpVal());
            String[] videos = ImageStrUtil.splitImageStr(information.getThumbnailImg());
            if (videos != null && urls != null && index < urls.length && index < videos.length) {
                if (!TextUtils.isEmpty(videos[index]) && !" ".equals(videos[index])) {
                    LogUtil.e("VIDEO", "play: " + videos[index]);
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("key_video_source", videos[index]);
                    startActivity(intent);
                    return;
                }
            }
        }
        showVideoAction(0);
    }

    private void showVideoAction(long delay) {
        mActionSheet.setTitle("选择视频");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍摄");
        mActionSheet.addItem("从相册选取");

        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    // The recorder is limited to 15 seconds. Its result comes back under request
                    // code 128 with the extras video_path and video_time.
                    Intent intent = new Intent(PlanWorkMergeActivity.this, VideoRecorderActivity.class);
                    intent.putExtra("key_video_max_time", 15);
                    startActivityForResult(intent, 128);
                } else if (position == 1) {
                    // A picked video is handled through TakePhotoUtil.activityResultVideo, where
                    // its length and size are checked.
                    mTakePhotoUtil.selectVideo();
                }
            }
        });
        if (delay > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delay);
        } else {
            mActionSheet.show();
        }
    }

    private void showDeleteVideoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该视频？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // As with photos, the step and slot are read from mStepInfo and mIndex when the user
        // confirms.
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirmed) {
                if (isConfirmed) {
                    deleteVideo(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * 删除视频
     *
     * @param information 检项信息
     * @param index       播放截图或者选择视频从0开始
     */
    private void deleteVideo(PlanWorkDetailInfo.PlanWorkStepInfo information, int index) {
        if (information != null) {
            // A video step keeps three parallel slots: the thumbnail URL in opVal, the local
            // thumbnail bitmap and the video in thumbnailImg. All three are cleared.
            removeStepValue(information, index);
            removeStepBitmap(information, index);
            removeStepVideo(information, index);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getMergeList(List<PlanWorkDetailInfo> list) {
        if (list != null && list.size() > 0) {
            // Only the first detail drives the titles, the menu, the draft restore and the visible
            // steps. The whole list is still handed to the adapter.
            mDetailInfo = list.get(0);
            if (mDetailInfo != null && "03".equals(woStatus)) {
                mDetailInfo.setIsComplete("0");
            }
            // With quality result "2" the title shows whether real or correct steps are displayed,
            // and the menu stays hidden in both modes.
            if (mDetailInfo != null && "2".equals(mDetailInfo.getQualityResult())) {
                if (isRealSteps) {
                    tvActionTitle.setText("实际作业步骤");
                    tvActionMenu.setText("正确作业步骤");
                    VisibleUtil.gone(tvActionMenu);
                } else {
                    tvActionTitle.setText("正确作业步骤");
                    //隐藏显示实际作业步骤按钮
                    VisibleUtil.gone(tvActionMenu);
                }
            } else if (mDetailInfo != null && !"1".equals(mDetailInfo.getIsComplete()) && !isFinished && NetworkUtil.isNetworkUsable(this)) {
                // 发起临时工单
                tvActionMenu.setText("发起临时工单");
                VisibleUtil.visible(tvActionMenu);
            }
            if (mDetailInfo != null && !"1".equals(mDetailInfo.getIsComplete())) {
                // The draft is merged into the detail's step objects before getStepList copies
                // their references, so the restored answers show in mList.
                loadPlanDetail(this, mDetailInfo);
            }
            if (mList != null) {
                // Cleared first so that, if getStepList returns early because the detail has no
                // steps, the previous steps are not shown again.
                mList.clear();
            }
            getStepList();
            mAdapter.setPlanWorkList(list);
            mAdapter.setPlanWorkDetailInfo(mDetailInfo);
        }
    }

    private void getStepList() {
        if (mDetailInfo == null || mDetailInfo.getPlanWoOptDetails() == null || mDetailInfo.getPlanWoOptDetails().size() <= 0) {
            return;
        }
        mList = new ArrayList<>();
        // Starts from the planned steps. When a quality result of "1" or "2" exists and real steps
        // were asked for, the real steps are shown instead, or an empty list if the detail has
        // none.
        mList.addAll(mDetailInfo.getPlanWoOptDetails());
        //显示实际作业步骤
        if (("1".equals(mDetailInfo.getQualityResult()) ||
                "2".equals(mDetailInfo.getQualityResult())) && isRealSteps) {
            mList.clear();
            if (mDetailInfo.getPlanWoRealDetails() != null) {
                mList.addAll(mDetailInfo.getPlanWoRealDetails());
            }
        }
        boolean isStarted = false;
        boolean isFinished = false;
        // Sets each step's dateType from its op type and keeps the codes 1 and 2 for the synthetic
        // rows. A row already carrying 1 or 2 is found only when its op type matches none of the
        // branches, and finding it stops a duplicate row from being added.
        for (int i = 0; i < mList.size(); i++) {
            PlanWorkDetailInfo.PlanWorkStepInfo info = mList.get(i);
            if (info == null) {
                continue;
            }
            if ("1".equals(info.getOpType())) {
                info.setDateType(3);
            } else if ("2".equals(info.getOpType())) {
                info.setDateType(4);
            } else if ("8".equals(info.getOpType())) {
                info.setDateType(5);
            } else if ("4".equals(info.getOpType())) {
                info.setDateType(6);
            } else if ("7".equals(info.getOpType())) {
                info.setDateType(7);
                // Op type "7" steps also get their default selection here, before they are shown.
                info.setDefaultValue();
            } else if ("5".equals(info.getOpType())) {
                info.setDateType(8);
            } else if ("6".equals(info.getOpType())) {
                info.setDateType(9);
            } else if ("3".equals(info.getOpType())) {
                info.setDateType(10);
            } else if ("9".equals(info.getOpType())) {
                info.setDateType(11);
            } else if (info.getDateType() == 1) {
                isStarted = true;
            } else if (info.getDateType() == 2) {
                isFinished = true;
            }
        }
        // Example: steps with op types "1", "5" and "6" become [row with dateType 2, 3, 8, 9, row
        // with dateType 1]. The dateType 2 row goes first and the dateType 1 row, the submit row,
        // goes last.
        if (!isStarted) {
            mList.add(new PlanWorkDetailInfo.PlanWorkStepInfo(1));
        }
        if (!isFinished) {
            mList.add(0, new PlanWorkDetailInfo.PlanWorkStepInfo(2));
        }
    }

    private void getPlanWorkDetail() {
        mPlanWorkDetailElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mPlanWorkDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A successful but empty response leaves the load state view showing the
                        // empty message. The reload button can then try again.
                        List<PlanWorkDetailInfo> list = mPlanWorkDetailElement.parseResponse(s);
                        if (list != null && list.size() > 0) {
                            mPlanList = list;
                            getMergeList(list);

                            VisibleUtil.visible(mUiContainer);
                            VisibleUtil.gone(mLoadStateView);
                            mAdapter.setList(mList);

                            // Sign-in starts only after the list is on screen, because it updates
                            // the adapter.
                            scanIBeacon();
                        } else {
                            mLoadStateView.loadEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error text comes from VolleyErrorHelper. Whatever was shown before stays
                // hidden behind the load state view.
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(volleyError, PlanWorkMergeActivity.this));
            }
        }));
    }

    /**
     * 提交作业执行步骤
     */
    private void planWorkSave() {
        // The request body is whatever setPlanSaveParams last put into mPlanWorkSaveElement.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mPlanWorkSaveElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(PlanWorkMergeActivity.this, "提交成功");
                        // Marked complete before finish(), so the onPause that follows skips
                        // savePlanDetail and does not write back the draft that was just removed.
                        mDetailInfo.setIsComplete("1");
                        removePlanDetailCache(PlanWorkMergeActivity.this, mDetailInfo.getId());
                        // The main detail's draft is removed above. This call also removes the
                        // drafts of other incomplete details and the cached lists for this
                        // incident, then RESULT_OK tells the caller the order is done.
                        removePlanWorkCache();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the loading dialog is closed, so the user can submit again with the same
                // answers.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, PlanWorkMergeActivity.this);
            }
        }));
    }

    /**
     * 检查扫描结果，返回设备ID或者房间ID
     */
    private String checkScanResult(String result) {
        // Each plan detail is checked with PlanWorkDetailActivity.checkScanResult and the first
        // non-empty id wins. A blank scan or a missing plan list gives null, which the caller
        // reports as a bad code.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        if (mPlanList == null || mPlanList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < mPlanList.size(); i++) {
            PlanWorkDetailInfo info = mPlanList.get(i);
            if (info == null) {
                continue;
            }
            String id = PlanWorkDetailActivity.checkScanResult(result, info);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return null;
    }

    private void uploadPic(Bitmap bitmap) {
        if (bitmap != null) {
            // The watermark is added before storing, so the shown, saved and uploaded images are
            // the same bitmap.
            bitmap = Utils.getWatermarkBitmap(this, bitmap);
            if (mStepInfo != null) {
                // The bitmap goes into the slot and opVal gets a single-space placeholder, so the
                // slot is counted by split/splice and passes the required check until the real URL
                // arrives.
                setStepBitmap(mStepInfo, mIndex, bitmap);
                //图片地址先占个位置
                setStepValue(mStepInfo, mIndex, " ");
                //设置上传时间
                mStepInfo.saveCurrentTime();
                mHandler.sendEmptyMessage(2);
            }
            // Offline, the bitmap stays in the step's list. submit() uploads it later, and
            // savePlanDetail writes it to a file if the screen is paused first.
            if (!NetworkUtil.isNetworkUsable(this)) {
                return;
            }
            // This is a single-photo upload, so onUploadCompleted only closes the dialog and does
            // not post the save.
            isSubmit = false;
            showLoadingDialog();
            //上传并保存服务器返回图片
            if (mUploadPics == null) {
                mUploadPics = new SparseArray<>();
            }
            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex));
            mUploadAdapter.addUploadTask(mUploadPicIndex, bitmap);
        }
    }

    /**
     * 点击扫描二维码
     */
    private void scanCode() {
        // Without all three permissions, they are requested under code 107. That result is only
        // passed on to PermissionUtil, so the user has to tap the step again to scan.
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};
        if (PermissionUtil.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            //暂停自动结束扫描界面
            intent.putExtra("key_scan_auto_jump", false);
            if (mDetailInfo != null) {
                String name;
                // The hint names the equipment or the house, matching what setPlanSaveParams
                // compares the scan against.
                if (mDetailInfo.isEq()) {
                    name = mDetailInfo.getEqName();
                } else {
                    name = mDetailInfo.getHouseName();
                }
                if (!TextUtils.isEmpty(name)) {
                    intent.putExtra("key_scan_result", String.format("请扫描%s的二维码", name));
                }
            }
            // Code 126 is handled in onActivityResult, which checks the scan against the plan
            // details.
            startActivityForResult(intent, 126);
            return;
        }
        PermissionUtil.requestPermissions(this, "需要手机拍照权限", 107, permissions, null);
    }

    private void uploadVideo(String path, int duration) {
        if (!TextUtils.isEmpty(path)) {
            // A 320 by 640 thumbnail is made from the local video and shown in the step's bitmap
            // slot.
            Bitmap bitmap = VideoUtil.createVideoThumbnail(path, 320, 640);
            LogUtil.e("VIDEO", "thumb: " + path + ", " + bitmap);
            if (mStepInfo != null) {
                // opVal gets the single-space placeholder for the thumbnail, and thumbnailImg gets
                // the local video path. That non-http path is what submit() and onUploadCompleted
                // treat as pending.
                setStepBitmap(mStepInfo, mIndex, bitmap);
                //图片地址先占个位置
                setStepValue(mStepInfo, mIndex, " ");
                setStepVideo(mStepInfo, mIndex, path);
                //设置上传时间
                mStepInfo.saveCurrentTime();
                mHandler.sendEmptyMessage(2);
            }
            if (!NetworkUtil.isNetworkUsable(this)) {
                return;
            }
            isSubmit = false;
            showLoadingDialog();
            //上传并保存服务器返回图片
            if (mUploadPics == null) {
                mUploadPics = new SparseArray<>();
            }
            // Two uploads share the slot: the thumbnail bitmap, whose URL goes into opVal, and the
            // video file, whose URL goes into thumbnailImg because the entry is marked as video.
            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex));
            mUploadAdapter.addUploadTask(mUploadPicIndex, bitmap);

            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex, true));
            mUploadAdapter.addUploadTask(mUploadPicIndex, path);

        }
    }

    private void scanIBeacon() {
        // Automatic sign-in needs an editable, incomplete detail, a cached beacon namespace and a
        // beacon list on the detail.
        if (isFinished || mDetailInfo == null) {
            return;
        }
        if ("1".equals(mDetailInfo.getIsComplete())) {
            return;
        }
        if (TextUtils.isEmpty(CacheUtil.getBeaconNamespaceId())) {
            return;
        }
        if (mDetailInfo.getSignInBeacons() == null || mDetailInfo.getSignInBeacons().size() <= 0) {
            return;
        }
        if (mDetailInfo.getPlanWoOptDetails() == null || mDetailInfo.getPlanWoOptDetails().size() <= 0) {
            return;
        }
        for (int i = 0; i < mDetailInfo.getPlanWoOptDetails().size(); i++) {
            PlanWorkDetailInfo.PlanWorkStepInfo info = mDetailInfo.getPlanWoOptDetails().get(i);
            if (info == null) {
                continue;
            }
            // Only the first op type "6" step with no value is chosen. The break means at most one
            // scan and one timeout run at a time.
            if ("6".equals(info.getOpType())) {
                if (!TextUtils.isEmpty(info.getOpVal())) {
                    continue;
                }
                mSignInfo = info;
                // Sign type 2 marks a beacon sign-in, and status 1 shows it as scanning until a
                // match sets 2 or the timeout sets 3.
                mSignInfo.setSignType(2);
                mSignInfo.setSignStatus(1);
                mAdapter.notifyDataSetChanged();
                //扫描ibeacon
                iBeaconHelper.startScan();
                mHandler.sendEmptyMessageDelayed(5, 5000);
                break;
            }
        }
    }

    private void scanIBeaconResult(IBeaconInfo info) {
        if (info == null) {
            return;
        }
        if (mDetailInfo == null || mDetailInfo.getSignInBeacons() == null || mDetailInfo.getSignInBeacons().size() <= 0) {
            return;
        }
        // A beacon matches when its namespace id equals the scanned uuid and its instance id
        // equals the decimal text of the combined major and minor.
        for (int i = 0; i < mDetailInfo.getSignInBeacons().size(); i++) {
            PlanWorkDetailInfo.BeaconInfo beacon = mDetailInfo.getSignInBeacons().get(i);
            if (beacon == null) {
                continue;
            }
            if (TextUtils.equals(beacon.getBeaconNamespaceId(), info.getUuid())) {
                //major和minor合并后与实例ID比较
                long value = info.getMajor() << 16 | info.getMinor();
                if (TextUtils.equals(beacon.getBeaconInstanceId(), String.valueOf(value))) {
                    // The pending timeout is removed first, so a match is not later overwritten
                    // with status 3.
                    mHandler.removeMessages(5);
                    iBeaconHelper.stopScan();
                    if (mSignInfo != null) {
                        mSignInfo.setSignStatus(2);
                        // The step's value becomes the beacon namespace id, so the required check
                        // passes, and the beacon's equipment id is kept for the save request.
                        mSignInfo.setOpVal(beacon.getBeaconNamespaceId());
                        mSignInfo.setSignInBeaconEqId(beacon.getBeaconEqId());
                        mSignInfo.saveCurrentTime();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    private void scanIBeaconTimeout() {
        // Also runs when no matching beacon was seen within 5 seconds of the scan starting. Status
        // 3 lets the user tap to try again through the sign listener.
        iBeaconHelper.stopScan();
        if (mSignInfo != null) {
            mSignInfo.setSignStatus(3);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 107) {
            // Only the camera permission request from scanCode uses code 107.
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            uploadPic(bitmap);
        }
        // 扫描二维码，保存二维码信息
        if (requestCode == 126 && resultCode == RESULT_OK) {
            // The scanner result is in the extra key_scan_result. A valid code stores the matched
            // equipment or house id on the step that was tapped.
            String result = data.getStringExtra("key_scan_result");
            LogUtil.e("PLANWORK", "scan result: " + result);
            String id = checkScanResult(result);
            if (!TextUtils.isEmpty(id)) {
                if (mStepInfo != null) {
                    mStepInfo.setOpVal(id);
                    mStepInfo.saveCurrentTime();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(this, "二维码信息不正确，请重新扫码");
                if (mStepInfo != null) {
                    // A wrong code sets status 3 on the step, and a toast asks for a new scan.
                    mStepInfo.setSignStatus(3);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 128 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("video_path");
            int time = data.getIntExtra("video_time", 0);
            LogUtil.e("VIDEO", path + ", " + time);
            uploadVideo(path, time);
        }
        //点击选择视频
        if (mTakePhotoUtil.activityResultVideo(requestCode, resultCode, data)) {
            String path = mTakePhotoUtil.getVideoPath(data);
            LogUtil.e("VIDEO", "path: " + path);
            // Duration and file size are checked before anything is stored. If the file cannot be
            // found, the size stays 0 and only the duration is checked.
            int time = VideoUtil.getVideoDuration(path);
            long size = 0;
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
            LogUtil.e("VIDEO", "time: " + time + ", " + size);
            // The limits are 15 seconds and 10 × 1024 × 1024 = 10485760 bytes, the same as the
            // recorder's 15-second limit.
            if (time <= 15 && size <= 10 * 1024 * 1024) {
                uploadVideo(path, time);
            } else {
                ToastUtil.showToast(this, "视频大小不能超过10M，时长不能超过15秒");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is written on every pause, so answers survive leaving or being killed. It is
        // skipped once the detail is marked complete.
        savePlanDetail(mDetailInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by their element tags, so no callback runs on a destroyed
        // activity.
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkSaveElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
        iBeaconHelper.destroy();
        //释放所有handler里所有callback和所有message
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onUploadFinished(int requestId, int errorCode, String url) {
        LogUtil.e("PLANWORK", "onUploadFinished:" + requestId + "," + url);
        if (mUploadPics == null) {
            return;
        }
        // Ids that are unknown or already handled are ignored.
        UploadImageInfo info = mUploadPics.get(requestId);
        if (info != null) {
            // A successful image upload puts the URL into the opVal slot and clears the bitmap.
            // The cleared bitmap is what marks the slot as uploaded in submit() and
            // onUploadCompleted.
            if (errorCode == 0 && !info.isVideo) {
                setStepValue(info.info, info.index, url);
                setStepBitmap(info.info, info.index, null);
                mHandler.sendEmptyMessage(2);
            }
            // A successful video upload replaces the local path in thumbnailImg with the URL.
            // After a failure the bitmap or path is kept, so a later submit queues it again.
            if (errorCode == 0 && info.isVideo) {
                setStepVideo(info.info, info.index, url);
            }
            // The entry is removed in every case, so a repeated callback for the same id has no
            // effect.
            mUploadPics.remove(requestId);
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.e("PLANWORK", "onUploadCompleted:" + isSubmit);
        if (isSubmit) {
            // 检查是否全部上传完成，然后提交服务器
            boolean isSaveDirectly = false;
            // Runs the same pending-media scan as submit(). Any leftover bitmap, or any video
            // entry that is null or not http, means some upload failed, so the save is not posted.
            if (mList != null && mList.size() > 0) {
                isSaveDirectly = true;
                for (int i = 0; i < mList.size(); i++) {
                    PlanWorkDetailInfo.PlanWorkStepInfo info = mList.get(i);
                    if (info == null) {
                        continue;
                    }
                    if (info.getDateType() == 1 || info.getDateType() == 2) {
                        continue;
                    }
                    if ("5".equals(info.getOpType())) {
                        if (info.getList() != null && info.getList().size() > 0) {
                            for (int j = 0; j < info.getList().size(); j++) {
                                if (info.getList().get(j) != null) {
                                    isSaveDirectly = false;
                                    break;
                                }
                            }
                        }
                    } else if ("9".equals(info.getOpType())) {
                        if (info.getList() != null && info.getList().size() > 0) {
                            for (int j = 0; j < info.getList().size(); j++) {
                                if (info.getList().get(j) != null) {
                                    isSaveDirectly = false;
                                    break;
                                }
                            }
                        }
                        String[] videoList = ImageStrUtil.splitImageStr(info.getThumbnailImg());
                        if (videoList != null && videoList.length > 0) {
                            for (int j = 0; j < videoList.length; j++) {
                                if (videoList[j] == null || !videoList[j].startsWith("http")) {
                                    isSaveDirectly = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (isSaveDirectly) {
                setPlanSaveParams();
                planWorkSave();
            } else {
                // Failed items keep their local data, so the user can submit again and only those
                // items are uploaded.
                dissmissLoadingDialog();
                ToastUtil.showToast(this, getString(R.string.error_failed));
            }
        } else {
            // Single photo or video uploads end here and leave the answers in place.
            dissmissLoadingDialog();
        }
    }

    /**
     * 添加评论图片到检项列表中
     *
     * @param info   工序项
     * @param index  添加到第index个
     * @param urlStr 要添加的字符串
     */
    public static void setStepValue(PlanWorkDetailInfo.PlanWorkStepInfo info, int index, String urlStr) {
        if (info == null) {
            return;
        }
        // Example: if opVal holds two entries, index 1 replaces the second one. Index 2 or higher
        // appends after a separator, so any out-of-range index becomes the next position. A null
        // split result makes the value just urlStr.
        String str = info.getOpVal();
        String[] list = ImageStrUtil.splitImageStr(str);
        if (list != null) {
            if (index < list.length) {
                list[index] = urlStr;
                str = ImageStrUtil.spliceImageStr(list);
            } else {
                str += ImageStrUtil.getImageSeparator();
                str += urlStr;
            }
        } else {
            str = urlStr;
        }
        info.setOpVal(str);
    }

    /**
     * 删除检项列表中的第index个图片
     *
     * @param info  工序项
     * @param index index个图片
     */
    private void removeStepValue(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
        if (info == null) {
            return;
        }
        // The entry is set to null before splicing, so ImageStrUtil.spliceImageStr decides how the
        // empty position is written back.
        String str = info.getOpVal();
        String[] list = ImageStrUtil.splitImageStr(str);
        if (list != null) {
            if (index < list.length) {
                list[index] = null;
            }
            str = ImageStrUtil.spliceImageStr(list);
        }
        info.setOpVal(str);
    }

    /**
     * 删除检项列表中的空图片和没选择图片位置
     *
     * @param info 工序项
     */
    private void removeStepEmptyValue(PlanWorkDetailInfo.PlanWorkStepInfo info) {
        if (info == null) {
            return;
        }
        // Empty entries and the single-space placeholders are cleared from the draft copy, so a
        // reload does not treat them as slots that hold a value.
        String str = info.getOpVal();
        String[] list = ImageStrUtil.splitImageStr(str);
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (TextUtils.isEmpty(list[i]) || " ".equals(list[i])) {
                    list[i] = null;
                }
            }
            str = ImageStrUtil.spliceImageStr(list);
        }
        info.setOpVal(str);
    }

    /**
     * 添加bitmap到检项图片列表中
     *
     * @param info   工序项
     * @param index  添加到第index个
     * @param bitmap 要添加的bitmap
     */
    public static boolean setStepBitmap(PlanWorkDetailInfo.PlanWorkStepInfo info, int index, Bitmap bitmap) {
        if (info != null) {
            // On first use, the bitmap list is filled with one null per existing opVal entry, so
            // bitmap positions line up with opVal positions. Example: three entries give [null,
            // null, null]. Index 1 is replaced and returns true, while index 3 is appended and
            // returns false.
            if (info.getList() == null) {
                info.setList(new ArrayList<Bitmap>());
                //总位置先占位
                String[] strings = ImageStrUtil.splitImageStr(info.getOpVal());
                if (strings != null && strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        info.getList().add(null);
                    }
                }
            }
            if (index < info.getList().size()) {
                info.getList().set(index, bitmap);
                return true;
            } else {
                info.getList().add(bitmap);
            }
        }
        return false;
    }

    private void removeStepBitmap(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
        // This removes the element rather than nulling it, so the following bitmaps each move down
        // one position.
        if (info != null && info.getList() != null) {
            if (index < info.getList().size()) {
                info.getList().remove(index);
            }
        }
    }

    /**
     * 添加视频到检项视频列表中
     *
     * @param info  工序项
     * @param index 添加到第index个
     * @param video 要添加的字符串
     */
    public static void setStepVideo(PlanWorkDetailInfo.PlanWorkStepInfo info, int index, String video) {
        if (info == null) {
            return;
        }
        // Works the same way as setStepValue, but on the thumbnailImg string that holds a step's
        // videos.
        String str = info.getThumbnailImg();
        String[] list = ImageStrUtil.splitImageStr(str);
        if (list != null) {
            if (index < list.length) {
                list[index] = video;
                str = ImageStrUtil.spliceImageStr(list);
            } else {
                str += ImageStrUtil.getImageSeparator();
                str += video;
            }
        } else {
            str = video;
        }
        info.setThumbnailImg(str);
    }

    private void removeStepVideo(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
        if (info == null) {
            return;
        }
        // Clears the video entry at index and leaves the other positions as spliceImageStr writes
        // them.
        String str = info.getThumbnailImg();
        String[] list = ImageStrUtil.splitImageStr(str);
        if (list != null) {
            if (index < list.length) {
                list[index] = null;
            }
            str = ImageStrUtil.spliceImageStr(list);
        }
        info.setThumbnailImg(str);
    }

    /**
     * 临时保存用户填入的部分数据，防止退出后数据丢失
     *
     * @param info 未完成的计划巡检详情
     */
    private void savePlanDetail(PlanWorkDetailInfo info) {
        // Complete details and details without steps are never saved. Steps are read from the
        // planned list, the same objects that getStepList shows unless real steps were swapped in.
        if (info == null || "1".equals(info.getIsComplete())) {
            return;
        }
        if (info.getPlanWoOptDetails() == null || info.getPlanWoOptDetails().size() <= 0) {
            return;
        }
        // Only the ID, op type, value, fill-in time, content list, video field and beacon equipment
        // ID of each real step are saved.
        PlanWorkDetailInfo saveInfo = new PlanWorkDetailInfo(0);
        saveInfo.setId(info.getId());
        saveInfo.setPlanWoOptDetails(new ArrayList<PlanWorkDetailInfo.PlanWorkStepInfo>());
        for (int i = 0; i < info.getPlanWoOptDetails().size(); i++) {
            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(i);
            if (stepInfo == null) {
                continue;
            }
            if (stepInfo.getDateType() == 1 || stepInfo.getDateType() == 2) {
                continue;
            }
            // The saved copy starts from the step's current opVal, which may still contain URLs
            // and placeholders.
            PlanWorkDetailInfo.PlanWorkStepInfo saveStepInfo = new PlanWorkDetailInfo.PlanWorkStepInfo(0);
            saveStepInfo.setId(stepInfo.getId());
            saveStepInfo.setOpType(stepInfo.getOpType());
            saveStepInfo.setOpVal(stepInfo.getOpVal());
            saveStepInfo.setFillInTime(stepInfo.getFillInTime());
            //图片类型，未上传的图片保存到本地
            if ("5".equals(stepInfo.getOpType())) {
                if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                    for (int j = 0; j < stepInfo.getList().size(); j++) {
                        if (stepInfo.getList().get(j) != null) {
                            //保存图片到本地cache文件夹下
                            File file = SystemCallUtil.saveBitmapToLocal(stepInfo.getList().get(j));
                            if (file != null) {
                                setStepValue(saveStepInfo, j, file.getAbsolutePath());
                            }
                        }
                    }
                }
                //空图片和没填图片位置置空
                removeStepEmptyValue(saveStepInfo);
            } else if ("9".equals(stepInfo.getOpType())) {
                if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                    for (int j = 0; j < stepInfo.getList().size(); j++) {
                        if (stepInfo.getList().get(j) != null) {
                            //保存图片到本地cache文件夹下
                            File file = SystemCallUtil.saveBitmapToLocal(stepInfo.getList().get(j));
                            if (file != null) {
                                setStepValue(saveStepInfo, j, file.getAbsolutePath());
                            }
                        }
                    }
                }
                removeStepEmptyValue(saveStepInfo);
            }
            saveStepInfo.setContentVoList(stepInfo.getContentVoList());
            saveStepInfo.setThumbnailImg(stepInfo.getThumbnailImg());
            saveStepInfo.setSignInBeaconEqId(stepInfo.getSignInBeaconEqId());
            saveInfo.getPlanWoOptDetails().add(saveStepInfo);
        }
        // Nothing is stored when serialisation gives an empty string.
        String json = PlanWorkDetailElement.parseJson(saveInfo);
        LogUtil.e("PLANWORK", "put detail: " + saveInfo.getId() + ", " + json);
        if (!TextUtils.isEmpty(json)) {
            // The previous draft is removed first, which also deletes the local picture files it
            // referenced for op type "5", and then the new JSON is stored under the detail id.
            removePlanDetailCache(this, saveInfo.getId());
            SharedPreferencesUtil.putPlanWorkDetail(this, saveInfo.getId(), json);
        }
    }

    public static void loadPlanDetail(Context context, PlanWorkDetailInfo info) {
        // Restores a saved draft into a freshly loaded detail, matching steps by id. Steps with no
        // id, synthetic steps and steps missing from the draft keep their server values.
        if (info == null || "1".equals(info.getIsComplete())) {
            return;
        }
        if (info.getPlanWoOptDetails() == null || info.getPlanWoOptDetails().size() <= 0) {
            return;
        }
        String json = SharedPreferencesUtil.getPlanWorkDetail(context, info.getId());
        LogUtil.e("PLANWORK", "get detail: " + info.getId() + ", " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PlanWorkDetailInfo saveInfo = PlanWorkDetailElement.parseData(json);
        if (saveInfo == null || saveInfo.getPlanWoOptDetails() == null || saveInfo.getPlanWoOptDetails().size() <= 0) {
            return;
        }
        for (int i = 0; i < info.getPlanWoOptDetails().size(); i++) {
            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(i);
            if (stepInfo == null) {
                continue;
            }
            if (stepInfo.getDateType() == 1 || stepInfo.getDateType() == 2) {
                continue;
            }
            if (TextUtils.isEmpty(stepInfo.getId())) {
                continue;
            }
            for (int j = 0; j < saveInfo.getPlanWoOptDetails().size(); j++) {
                PlanWorkDetailInfo.PlanWorkStepInfo saveStepInfo = saveInfo.getPlanWoOptDetails().get(j);
                if (saveStepInfo == null) {
                    continue;
                }
                if (stepInfo.getId().equals(saveStepInfo.getId())) {
                    //图片类型，按路径加载图片
                    if ("5".equals(stepInfo.getOpType())) {
                        loadStepValue(stepInfo, saveStepInfo.getOpVal());
                    } else if ("9".equals(stepInfo.getOpType())) {
                        loadStepValue(stepInfo, saveStepInfo.getOpVal());
                    } else {
                        //其余类型，直接读取即可
                        stepInfo.setOpVal(saveStepInfo.getOpVal());
                    }
                    stepInfo.setFillInTime(saveStepInfo.getFillInTime());
                    stepInfo.setContentVoList(saveStepInfo.getContentVoList());
                    // thumbnailImg is restored as it was saved. Local video paths in it still
                    // count as pending on the next submit.
                    stepInfo.setThumbnailImg(saveStepInfo.getThumbnailImg());
                    stepInfo.setSignInBeaconEqId(saveStepInfo.getSignInBeaconEqId());
                }
            }
        }
    }

    public static void loadStepValue(PlanWorkDetailInfo.PlanWorkStepInfo information, String urlStr) {
        if (information == null || TextUtils.isEmpty(urlStr)) {
            return;
        }
        // Each entry is restored at the same index. Empty entries are skipped, so later slots keep
        // their original positions.
        String[] list = ImageStrUtil.splitImageStr(urlStr);
        //不修改总长度和格式，直接添加
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (!TextUtils.isEmpty(list[i])) {
                    // Online entries are restored as URLs with no bitmap. Local paths become a
                    // placeholder plus a bitmap loaded from the file, which submit() then uploads.
                    if (ImageStrUtil.isOnlineImage(list[i])) {
                        setStepValue(information, i, list[i]);
                        setStepBitmap(information, i, null);
                    } else {
                        setStepValue(information, i, " ");
                        setStepBitmap(information, i, SystemCallUtil.loadBitmapFromFile(list[i]));
                    }
                }
            }
        }
    }

    public static void removePlanDetailCache(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Local files referenced by op type "5" steps in the stored draft are deleted before the
        // preference entry is removed.
        String json = SharedPreferencesUtil.getPlanWorkDetail(context, id);
        LogUtil.e("PLANWORK", "remove detail: " + id + ", " + json);
        if (!TextUtils.isEmpty(json)) {
            PlanWorkDetailInfo info = PlanWorkDetailElement.parseData(json);
            if (info != null && info.getPlanWoOptDetails() != null && info.getPlanWoOptDetails().size() > 0) {
                for (int i = 0; i < info.getPlanWoOptDetails().size(); i++) {
                    PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = info.getPlanWoOptDetails().get(i);
                    if (stepInfo == null) {
                        continue;
                    }
                    if (stepInfo.getDateType() == 1 || stepInfo.getDateType() == 2) {
                        continue;
                    }
                    if ("5".equals(stepInfo.getOpType())) {
                        String[] urls = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
                        if (urls != null) {
                            for (int j = 0; j < urls.length; j++) {
                                if (!TextUtils.isEmpty(urls[j]) && !ImageStrUtil.isOnlineImage(urls[j])) {
                                    File file = new File(urls[j]);
                                    if (file.isFile() && file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The preference entry is removed even when it is missing or cannot be parsed.
        SharedPreferencesUtil.removePlanWorkDetail(context, id);
    }

    private void removePlanWorkCache() {
        // Removes drafts only for details whose completion flag is "0", then removes the cached
        // work list, detail and plan stored under this incident id.
        if (mPlanList != null && mPlanList.size() > 0) {
            for (int i = 0; i < mPlanList.size(); i++) {
                PlanWorkDetailInfo infoSave = mPlanList.get(i);
                if (infoSave == null) {
                    continue;
                }
                if (infoSave.getDateType() == 1) {
                    continue;
                }
                if ("0".equals(infoSave.getIsComplete())) {
                    removePlanDetailCache(this, infoSave.getId());
                }
            }
        }
        UserCacheUtil.removeWorkList(mId);
        UserCacheUtil.removeWorkDetail(mId);
        UserCacheUtil.removeWorkPlan(mId);
    }

    /**
     * Records where an upload result goes: the step, the slot index, and whether the URL belongs
     * in thumbnailImg (video) or opVal (image).
     */
    public static class UploadImageInfo {
        public PlanWorkDetailInfo.PlanWorkStepInfo info;
        public int index;
        public boolean isVideo;

        /**
         * Used for image uploads, so the returned URL goes into opVal.
         */
        public UploadImageInfo(PlanWorkDetailInfo.PlanWorkStepInfo information, int index) {
            this.info = information;
            this.index = index;
            this.isVideo = false;
        }

        /**
         * Used when the caller chooses the target field. Passing true sends the URL into
         * thumbnailImg.
         */
        public UploadImageInfo(PlanWorkDetailInfo.PlanWorkStepInfo information, int index, boolean isVideo) {
            this.info = information;
            this.index = index;
            this.isVideo = isVideo;
        }
    }

}
