/*
 * Shows the steps of one planned work order in a list, lets the worker fill them in with values,
 * photos, videos, QR scans and iBeacon sign-in, and submits the result. The step list mList is
 * built from the order passed in the intent, with cached local edits merged in first, a row added
 * at position 0 and a trailing row at the end. Adapter callbacks record the touched step in
 * mStepInfo and the slot in mIndex, which later dialogs and activity results read. Captured media
 * is queued on the UploadAdapter under ids kept in mUploadPics, and onUploadFinished writes each
 * returned URL back into the step's value strings. Submitting checks required steps, uploads any
 * media still held locally, then sends one save request; unfinished edits are cached to shared
 * preferences on each pause and removed after a successful save.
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
import com.qualelin.server.kinclient.html.utils.HtmlUtil;
import com.qualelin.server.kinclient.ibeacon.IBeaconHelper;
import com.qualelin.server.kinclient.ibeacon.IBeaconInfo;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.RepairActivity;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.adapter.PlanWorkDetailRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkSaveInfo;
import com.qualelin.server.kinclient.workorder.download.PlanWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.PlanWorkSaveSingleElement;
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
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划工单详情界面
 */
public class PlanWorkDetailActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {

    /**
     * Request code for CaptureActivity; onActivityResult matches it to check the scanned text and
     * store it in the current step.
     */
    private static final int REQ_SCAN_CODE = 126;
    /**
     * Request code for VideoRecorderActivity; its result carries the recorded file path in the
     * video_path extra.
     */
    private static final int REQ_RECORD_VIDEO = 128;
    /**
     * Handler message that refreshes the adapter; the only other message mHandler handles is 5,
     * the sign-in timeout.
     */
    private static final int MSG_REFRESH_ADAPTER = 2;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call has run.
     */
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
     * Inner list taken from pullToRefresh in initView; submit scrolls it to the first unfinished
     * row.
     */
    private RecyclerView recyclerView;

    /**
     * One action sheet reused for the photo, video and long-press menus; each show first clears
     * its items and replaces its listener.
     */
    private ActionSheet mActionSheet;
    /**
     * Handles camera, gallery and video picking; onActivityResult asks it whether a result belongs
     * to it before checking the other request codes.
     */
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Runs the upload tasks and reports back to this activity, which is its listener, through
     * onUploadFinished and onUploadCompleted.
     */
    private UploadAdapter mUploadAdapter;
    /**
     * Shared confirm dialog for photo and video deletion; each show replaces its title, text and
     * listener.
     */
    private BaseConfirmDialog mConfirmDialog;

    /**
     * Created in initView; delivers adapter refreshes and the delayed sign-in timeout (what == 5),
     * and is emptied in onDestroy.
     */
    private Handler mHandler;
    private PlanWorkDetailRecyclerAdapter mAdapter;
    /**
     * Order passed in by the intent; mList rows are the same step objects held in its lists, so
     * edits made through the adapter change it, and it is what onPause caches.
     */
    private PlanWorkDetailInfo mDetailInfo;
    /**
     * Rows given to the adapter: a dateType 0 row at index 0, the order's steps, and a trailing
     * dateType 1 row. Every loop here that processes steps skips dateType 0 and 1.
     */
    private List<PlanWorkDetailInfo.PlanWorkStepInfo> mList;
    /**
     * Step last touched through an adapter callback; dialogs, uploads and activity results act on
     * it together with mIndex, so a callback must set both before the camera, scanner or dialog
     * opens.
     */
    private PlanWorkDetailInfo.PlanWorkStepInfo mStepInfo;
    /**
     * Step used for iBeacon sign-in; scanIBeaconResult and scanIBeaconTimeout update its sign
     * status and value.
     */
    private PlanWorkDetailInfo.PlanWorkStepInfo mSignInfo;
    /**
     * Maps each upload id to the step, slot and kind of file being uploaded; onUploadFinished
     * removes each entry once it has handled it.
     */
    private SparseArray<UploadImageInfo> mUploadPics;
    /**
     * Request params for the save call; setPlanSaveParams fills them just before planSaveSingle,
     * and onDestroy passes the same object to cancelPendingRequests.
     */
    private PlanWorkSaveSingleElement mPlanWorkSaveSingleElement;
    private IBeaconHelper iBeaconHelper;
    /**
     * Work order status from the intent; only the value "03" is checked, in onCreate.
     */
    private String woStatus;
    /**
     * Counter for upload ids; it is incremented before each task is added, so the first id is 1
     * and ids are not reused while the activity lives.
     */
    private int mUploadPicIndex = 0;
    /**
     * Slot within mStepInfo's value and bitmap lists that the pending photo, video or delete
     * targets.
     */
    private int mIndex;
    /**
     * 正在提交
     */
    private boolean isSubmit = false;
    /**
     * 是否作业步骤
     */
    private boolean isRealSteps = true;
    /**
     * 是否计划工单已完成
     */
    private boolean isFinished = false;

    /**
     * Reads the order and flags from the intent before initView, because initView picks titles and
     * the menu from them, and initData needs the adapter that initView creates. scanIBeacon comes
     * last since it uses the adapter, handler and beacon helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_work_detail);
        ButterKnife.bind(this);

        mDetailInfo = (PlanWorkDetailInfo) getIntent().getSerializableExtra("key_plan_work_info");
        isRealSteps = getIntent().getBooleanExtra("key_is_real_steps", true);
        isFinished = getIntent().getBooleanExtra("key_is_plan_work_finished", false);
        woStatus = getIntent().getStringExtra("key_wo_status");

        // For woStatus "03" the order is reset to not complete, so the isComplete checks in
        // initView, initData, scanIBeacon and onPause treat it as editable and cacheable.
        if (mDetailInfo != null && "03".equals(woStatus)) {
            mDetailInfo.setIsComplete("0");
        }

        initView();
        initData();
        scanIBeacon();
    }

    @OnClick(R.id.iv_action_bar_left)
    public void back() {
        finish();
    }

    /**
     * With qualityResult "2" this opens a second copy of this screen with key_is_real_steps false,
     * which lists the order's planned steps instead of the real ones. Otherwise it opens
     * RepairActivity with the order's house code and name and its woId.
     */
    @OnClick(R.id.tv_action_bar_menu)
    public void correctSteps() {
        // Returns early when ResubmitUtil reports a repeated click.
        if (ResubmitUtil.isRepeatClick()) return;

        if (mDetailInfo != null && "2".equals(mDetailInfo.getQualityResult())) {
            Intent intent = new Intent(this, PlanWorkDetailActivity.class);
            intent.putExtra("key_plan_work_info", mDetailInfo);
            intent.putExtra("key_is_real_steps", false);
            startActivity(intent);
        } else {
            if (mDetailInfo != null) {
                // 跳转创建临时工单
                BuildInfo.HouseInfo houseInfo = new BuildInfo.HouseInfo();
                houseInfo.setHouseId(mDetailInfo.getHouseCode());
                houseInfo.setHouseName(mDetailInfo.getHouseName());
                Intent intent = new Intent(this, RepairActivity.class);
                intent.putExtra("key_house_info", houseInfo);
                intent.putExtra("key_incident_id", mDetailInfo.getWoId());
                startActivity(intent);
            }
        }
    }

    /**
     * Submits in three stages: required steps are checked, media still held as bitmaps or local
     * video paths is queued for upload, and the save request is sent either at once, when nothing
     * was queued, or later from onUploadCompleted. Without a network only a toast is shown and the
     * screen closes; onPause then caches the edits.
     */
    @OnClick(R.id.btn_plan_step_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;

        List<String> unfinishedList = new ArrayList<>();
        List<Integer> unfinishedIndex = new ArrayList<>();
        // On failure the toast names up to five unfinished steps, the adapter marks unfinished
        // rows, and the list jumps to the first one. Past this check mList is non-empty, because
        // isPlanStepFinished returns false for a null or empty list.
        if (!isPlanStepFinished(unfinishedList, unfinishedIndex)) {
            ToastUtil.showToast(this, getUnfinishedSteps(unfinishedList));
            mAdapter.setShowRedBox(true);
            recyclerView.scrollToPosition(getUnfinishedPosition(unfinishedIndex));
            return;
        }

        if (!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "离线保存成功");
            finish();
            return;
        }

        // bReq stays true only if no upload task is queued below; any queued task leaves the save
        // to onUploadCompleted, which sends it only while isSubmit is true.
        boolean bReq = false;
        isSubmit = true;
        if (mList != null && mList.size() > 0) {
            showLoadingDialog();
            bReq = true;
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mList.get(i);
                // Rows of dateType 0 and 1 are the rows added around the steps in getStepList, not
                // steps themselves.
                if (stepInfo != null && stepInfo.getDateType() != 1 && stepInfo.getDateType() != 0) {
                    // Photo steps: a bitmap still in the list has not been uploaded, since
                    // onUploadFinished sets a slot's bitmap to null once its URL arrives. Each one
                    // gets a new id whose UploadImageInfo records the step and slot j.
                    if ("5".equals(stepInfo.getOpType())) {
                        if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            for (int j = 0; j < stepInfo.getList().size(); j++) {
                                if (stepInfo.getList().get(j) != null) {
                                    if (mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    ++mUploadPicIndex;
                                    mUploadPics.append(mUploadPicIndex, new UploadImageInfo(stepInfo, j));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(j));
                                    bReq = false;
                                }
                            }
                        }
                    } else if ("9".equals(stepInfo.getOpType())) {
                        // 视频，重新上传
                        if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            // Video thumbnails are queued the same way as photos, as images, so
                            // their URLs go into opVal.
                            for (int j = 0; j < stepInfo.getList().size(); j++) {
                                if (stepInfo.getList().get(j) != null) {
                                    if (mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    ++mUploadPicIndex;
                                    mUploadPics.append(mUploadPicIndex, new UploadImageInfo(stepInfo, j));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(j));
                                    bReq = false;
                                }
                            }
                        }
                        // 视频文件：未上传的本地路径
                        String[] thumbArr = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
                        // thumbnailImg holds the video sources; entries not starting with http are
                        // local paths and are queued with isVideo set, so their URLs go back into
                        // thumbnailImg.
                        if (thumbArr != null && thumbArr.length > 0) {
                            for (int j = 0; j < thumbArr.length; j++) {
                                if (thumbArr[j] != null && !thumbArr[j].startsWith("http")) {
                                    if (mUploadPics == null) {
                                        mUploadPics = new SparseArray<>();
                                    }
                                    ++mUploadPicIndex;
                                    mUploadPics.append(mUploadPicIndex, new UploadImageInfo(stepInfo, j, true));
                                    mUploadAdapter.addUploadTask(mUploadPicIndex, thumbArr[j]);
                                    bReq = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when nothing needed uploading, so the save is built and sent at once.
        if (bReq) {
            setPlanSaveParams();
            planSaveSingle();
        }
    }

    /**
     * Sets titles and menu text from qualityResult and isRealSteps, wires adapter callbacks that
     * record the touched step in mStepInfo and its slot in mIndex before acting, and creates the
     * helpers, handler and beacon scanner that later methods use.
     */
    private void initView() {
        tvActionTitle.setText("处理详情");
        // qualityResult "2" switches the title between the real and the planned steps. Otherwise
        // the temporary-order menu is shown only for an order that is neither complete nor
        // finished while the network is usable.
        if (mDetailInfo != null && "2".equals(mDetailInfo.getQualityResult())) {
            if (isRealSteps) {
                tvActionTitle.setText("实际作业步骤");
                tvActionMenu.setText("正确作业步骤");
                VisibleUtil.gone(tvActionMenu);
            } else {
                tvActionTitle.setText("正确作业步骤");
            }
        } else if (mDetailInfo != null && !"1".equals(mDetailInfo.getIsComplete()) && !isFinished && NetworkUtil.isNetworkUsable(this)) {
            tvActionMenu.setText("发起临时工单");
            VisibleUtil.visible(tvActionMenu);
        }

        // 下拉刷新
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // Pull-to-refresh is disabled; only the inner RecyclerView is used, with a vertical linear
        // layout.
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlanWorkDetailRecyclerAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row view's tag holds its step: a dateType 1 row submits, and an op type "6"
                // row opens the QR scanner.
                mStepInfo = (PlanWorkDetailInfo.PlanWorkStepInfo) view.getTag();
                if (mStepInfo != null) {
                    if (mStepInfo.getDateType() == 1) {
                        // 保存数据
                        submit();
                    } else if ("5".equals(mStepInfo.getOpType())) {
                    } else if ("6".equals(mStepInfo.getOpType())) {
                        scanCode();
                    }
                }
            }
        });
        // Tapping a photo slot opens the viewer for an existing photo or the camera for an empty
        // slot; see addViewLargerPhoto.
        mAdapter.setPhotoClickListener(new PlanWorkDetailRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
                mStepInfo = stepInfo;
                if (mStepInfo != null) {
                    mIndex = index;
                    addViewLargerPhoto(mStepInfo, mIndex);
                }
            }
        });
        mAdapter.setPhotoDeleteListener(new PlanWorkDetailRecyclerAdapter.OnPhotoDeleteListener() {
            @Override
            public void onPhotoDelete(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
                mStepInfo = stepInfo;
                if (mStepInfo != null) {
                    mIndex = index;
                    showDeletePhotoDialog();
                }
            }
        });
        // Long press opens the delete-or-retake menu for that slot.
        mAdapter.setPhotoLongClickListener(new PlanWorkDetailRecyclerAdapter.OnPhotoLongClickListener() {
            @Override
            public void onPhotoLongClick(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
                mStepInfo = stepInfo;
                if (mStepInfo != null) {
                    mIndex = index;
                    showMenuAction();
                }
            }
        });
        // Tapping a video slot plays it if a source is stored for that slot, otherwise offers
        // recording or picking.
        mAdapter.setVideoClickListener(new PlanWorkDetailRecyclerAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
                mStepInfo = stepInfo;
                if (mStepInfo != null) {
                    mIndex = index;
                    addOrPlayVideo(mStepInfo, mIndex);
                }
            }
        });
        mAdapter.setVideoDeleteListener(new PlanWorkDetailRecyclerAdapter.OnVideoDeleteListener() {
            @Override
            public void onVideoDelete(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
                mStepInfo = stepInfo;
                if (mStepInfo != null) {
                    mIndex = index;
                    showDeleteVideoDialog();
                }
            }
        });
        // Manual sign-in restarts the beacon scan unless one is already running (sign status 1)
        // and posts the timeout message 5 seconds later.
        mAdapter.setSignListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignInfo = (PlanWorkDetailInfo.PlanWorkStepInfo) view.getTag();
                if (mSignInfo != null && mSignInfo.getSignStatus() != 1) {
                    mSignInfo.setSignStatus(1);
                    mAdapter.notifyDataSetChanged();
                    iBeaconHelper.startScan();
                    // 签到超时设置
                    mHandler.sendEmptyMessageDelayed(5, 5000L);
                }
            }
        });

        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);

        // Handler bound to the thread running onCreate; message 5 runs scanIBeaconTimeout unless a
        // matching beacon removes it first.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REFRESH_ADAPTER) {
                    mAdapter.notifyDataSetChanged();
                } else if (msg.what == 5) {
                    scanIBeaconTimeout();
                }
            }
        };

        iBeaconHelper = new IBeaconHelper(this);
        // Every beacon the helper reports is checked against the order's sign-in beacons.
        iBeaconHelper.setScanListener(new IBeaconHelper.ScanIBeaconListener() {
            @Override
            public void onScanIBeacon(IBeaconInfo ibeacon) {
                LogUtil.e("IBeaconInfo", "iBeacon: " + new Gson().toJson(ibeacon));
                scanIBeaconResult(ibeacon);
            }
        });
    }

    /**
     * Merges cached edits into the order before building mList, so the rows show restored values.
     * An order with no planned steps shows the empty state instead of the list.
     */
    private void initData() {
        mPlanWorkSaveSingleElement = new PlanWorkSaveSingleElement();

        // A complete order is shown as received, without merging cached edits.
        if (mDetailInfo != null && !"1".equals(mDetailInfo.getIsComplete())) {
            loadPlanDetail(this, mDetailInfo);
        }

        if (mDetailInfo == null || mDetailInfo.getPlanWoOptDetails() == null || mDetailInfo.getPlanWoOptDetails().size() <= 0) {
            VisibleUtil.visible(mLoadStateView);
            VisibleUtil.gone(mUiContainer);
            mLoadStateView.loadEmpty();
        } else {
            mAdapter.setPlanWorkDetailInfo(mDetailInfo);

            getStepList();

            VisibleUtil.visible(mUiContainer);
            VisibleUtil.gone(mLoadStateView);

            // The adapter is told the order is finished when the intent said so or isComplete is
            // "1".
            mAdapter.setIsFinished(isFinished || "1".equals(mDetailInfo.getIsComplete()));
            mAdapter.setList(mList);
        }
    }

    /**
     * Checks each required step in mList, skipping the added rows and op type "1". Op types "3"
     * and "7" need isSelect, "5" needs a non-empty opVal, "9" needs both opVal and thumbnailImg,
     * and any other type needs opVal. The pmpsId and row index of each failing step go into the
     * given lists when they are not null. A local photo counts as filled, because its slot holds
     * the " " placeholder until upload.
     */
    private boolean isPlanStepFinished(List<String> listId, List<Integer> listPos) {
        boolean finish = false;
        if (mList != null && mList.size() > 0) {
            finish = true;
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mList.get(i);
                if (stepInfo != null && stepInfo.getDateType() != 1 && stepInfo.getDateType() != 0 && !"1".equals(stepInfo.getOpType())) {
                    if ("3".equals(stepInfo.getOpType())) {
                        if (stepInfo.isRequired() && !stepInfo.isSelect()) {
                            if(listId != null) {
                                listId.add(stepInfo.getPmpsId());
                            }
                            if(listPos != null) {
                                listPos.add(i);
                            }
                            finish = false;
                        }
                    } else if ("7".equals(stepInfo.getOpType())) {
                        if (stepInfo.isRequired() && !stepInfo.isSelect()) {
                            if(listId != null) {
                                listId.add(stepInfo.getPmpsId());
                            }
                            if(listPos != null) {
                                listPos.add(i);
                            }
                            finish = false;
                        }
                    } else if ("5".equals(stepInfo.getOpType())) {
                        // 多图片
                        if (stepInfo.isRequired() && TextUtils.isEmpty(stepInfo.getOpVal())) {
                            if(listId != null) {
                                listId.add(stepInfo.getPmpsId());
                            }
                            if(listPos != null) {
                                listPos.add(i);
                            }
                            finish = false;
                        }
                    } else if ("9".equals(stepInfo.getOpType())) {
                        // 视频
                        if (stepInfo.isRequired() && (TextUtils.isEmpty(stepInfo.getOpVal()) || TextUtils.isEmpty(stepInfo.getThumbnailImg()))) {
                            if(listId != null) {
                                listId.add(stepInfo.getPmpsId());
                            }
                            if(listPos != null) {
                                listPos.add(i);
                            }
                            finish = false;
                        }
                    } else {
                        if (stepInfo.isRequired() && TextUtils.isEmpty(stepInfo.getOpVal())) {
                            if(listId != null) {
                                listId.add(stepInfo.getPmpsId());
                            }
                            if(listPos != null) {
                                listPos.add(i);
                            }
                            finish = false;
                        }
                    }
                }
            }
        }
        return finish;
    }

    /**
     * Builds the toast text from at most five step ids. With seven ids, the loop appends five and
     * breaks at i = 4, and since 7 > 5 the total 7 is added. With three ids all three are listed,
     * followed by the 未完成 suffix; exactly five ids also gets that suffix. A null or empty list
     * gives the generic message.
     */
    private String getUnfinishedSteps(List<String> list) {
        String rst = "还有未完成的选项";
        if (list != null && list.size() > 0) {
            String info = "";
            int maxLen = 5;
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    info = String.format("工序步骤%s", list.get(i));
                } else {
                    info += String.format("、步骤%s", list.get(i));
                }
                if (i >= maxLen - 1) {
                    break;
                }
            }
            if (list.size() > maxLen) {
                info += String.format("等%d个步骤未完成", list.size());
            } else {
                info += "未完成";
            }
            rst = info;
        }
        return rst;
    }

    /**
     * Returns the row of the first failing step, or 0, the top row, when none was recorded.
     */
    private int getUnfinishedPosition(List<Integer> unfinishedIndex) {
        if (unfinishedIndex != null && unfinishedIndex.size() > 0) {
            return unfinishedIndex.get(0);
        }
        return 0;
    }

    /**
     * Builds the save body: one PlanWorkSaveInfo with the order id and one entry per step, copying
     * value, instructions, time, content, video sources, beacon id and the required flag. It is
     * called only after submit or onUploadCompleted finds no bitmap or local video path left.
     * Nothing is set when the order or mList is null.
     */
    private void setPlanSaveParams() {
        if (mDetailInfo != null && mList != null) {
            List<PlanWorkSaveInfo> saveList = new ArrayList<>();
            PlanWorkSaveInfo saveInfo = new PlanWorkSaveInfo();
            saveInfo.setId(mDetailInfo.getId());
            saveInfo.setPlanWoOptDetails(new ArrayList<PlanWorkSaveInfo.PlanStepSaveInfo>());
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mList.get(i);
                if (stepInfo != null && stepInfo.getDateType() != 1 && stepInfo.getDateType() != 0) {
                    PlanWorkSaveInfo.PlanStepSaveInfo stepSaveInfo = new PlanWorkSaveInfo.PlanStepSaveInfo();
                    stepSaveInfo.setId(stepInfo.getId());
                    stepSaveInfo.setInstructions(stepInfo.getInstructions());
                    stepSaveInfo.setOpType(stepInfo.getOpType());
                    stepSaveInfo.setOpVal(stepInfo.getOpVal());
                    stepSaveInfo.setPmpsId(stepInfo.getPmpsId());
                    stepSaveInfo.setFillInTime(stepInfo.getFillInTime());
                    stepSaveInfo.setContentVoList(stepInfo.getContentVoList());
                    stepSaveInfo.setThumbnailImg(stepInfo.getThumbnailImg());
                    stepSaveInfo.setSignInBeaconEqId(stepInfo.getSignInBeaconEqId());
                    stepSaveInfo.setIsRequired(stepInfo.getIsRequired());
                    saveInfo.getPlanWoOptDetails().add(stepSaveInfo);
                }
            }
            saveList.add(saveInfo);
            mPlanWorkSaveSingleElement.setParams(mDetailInfo.getWoId(), saveList);
        }
    }

    /**
     * If index is within the photos listed in opVal, the viewer opens with the opVal string, a new
     * list holding the step's bitmaps, and the index. Otherwise, including for a null step, the
     * camera opens to fill a new slot. With two photos, index 1 opens the viewer and index 2
     * starts the camera.
     */
    private void addViewLargerPhoto(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null) {
            String[] strs = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
            if (strs != null && index < strs.length) {
                List<Bitmap> list = new ArrayList<>();
                if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                    for (int i = 0; i < stepInfo.getList().size(); i++) {
                        list.add(stepInfo.getList().get(i));
                    }
                }
                // 查看大图
                ViewLargerImageHelper.viewLargerPic(this, stepInfo.getOpVal(), list, index, true);
                return;
            }
        }
        // 添加图片
        mTakePhotoUtil.takePhoto(false);
    }

    /**
     * Item 0 takes a photo and item 1 picks one from the gallery; either result comes back through
     * onActivityResult into uploadPic for mStepInfo and mIndex. A positive delay posts the show on
     * a new Handler instead of showing at once.
     */
    private void showPhotoAction(long delay) {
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
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delay);
        } else {
            mActionSheet.show();
        }
    }

    /**
     * Long-press menu: item 0 asks to delete the photo, and item 1 shows the same sheet again as a
     * photo picker 400 ms later, after this selection callback has returned.
     */
    private void showMenuAction() {
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    showDeletePhotoDialog();
                } else if (position == 1) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * Deletion runs only on confirm and uses mStepInfo and mIndex as they are when the button is
     * pressed.
     */
    private void showDeletePhotoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean ok) {
                if (ok) {
                    deletePhoto(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * The value slot is set to null and the value re-joined by ImageStrUtil, while the bitmap at
     * index is removed from the list, so later bitmaps shift down one position.
     */
    private void deletePhoto(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null) {
            removeStepValue(stepInfo, index);
            removeStepBitmap(stepInfo, index);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Plays only when both opVal and thumbnailImg have a slot at index and the thumbnailImg entry
     * is neither empty nor a single space; that entry, a local path or a URL, is the source given
     * to VideoPlayActivity. In every other case the record-or-pick sheet is shown.
     */
    private void addOrPlayVideo(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        boolean bPlay = false;
        if (stepInfo != null) {
            String[] strs = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
            String[] strArr = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
            if (strArr != null && strs != null && index < strs.length && index < strArr.length) {
                if (!TextUtils.isEmpty(strArr[index]) && !" ".equals(strArr[index])) {
                    bPlay = true;
                    // 播放
                    LogUtil.e("VIDEO", "play: " + strArr[index]);
                    Intent intentPlay = new Intent(this, VideoPlayActivity.class);
                    intentPlay.putExtra("key_video_source", strArr[index]);
                    this.startActivity(intentPlay);
                }
            }
        }
        if (!bPlay) {
            // 录制视频
            showVideoAction(0);
        }
    }

    /**
     * Item 0 records with a 15 second limit passed to VideoRecorderActivity, and item 1 picks from
     * the gallery; both results reach uploadVideo through onActivityResult.
     */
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
                    // 录制视频
                    Intent intent = new Intent(PlanWorkDetailActivity.this, VideoRecorderActivity.class);
                    intent.putExtra("key_video_max_time", 15);
                    startActivityForResult(intent, REQ_RECORD_VIDEO);
                } else if (position == 1) {
                    // 选择视频
                    mTakePhotoUtil.selectVideo();
                }
            }
        });
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delay);
        } else {
            mActionSheet.show();
        }
    }

    /**
     * Deletion runs only on confirm, for mStepInfo and mIndex as they are when the button is
     * pressed.
     */
    private void showDeleteVideoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该视频？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean ok) {
                if (ok) {
                    deleteVideo(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Clears the thumbnail slot in opVal, its bitmap, and the video source in thumbnailImg for the
     * same index.
     */
    private void deleteVideo(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null) {
            removeStepValue(stepInfo, index);
            removeStepBitmap(stepInfo, index);
            removeStepVideo(stepInfo, index);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds mList from the planned steps, or from the real steps when qualityResult is "1" or "2"
     * and this screen shows real steps. Each step's dateType is set from its op type: "1"→3,
     * "2"→4, "8"→5, "4"→6, "7"→7, "5"→8, "6"→9, "3"→10, "9"→11. A trailing dateType 1 row is
     * appended unless one is present, and a dateType 0 row goes first, so step rows start at
     * position 1.
     */
    private void getStepList() {
        if (mDetailInfo != null && mDetailInfo.getPlanWoOptDetails() != null && mDetailInfo.getPlanWoOptDetails().size() > 0) {
            mList = new ArrayList<>();
            mList.addAll(mDetailInfo.getPlanWoOptDetails());

            if (("1".equals(mDetailInfo.getQualityResult())
                    || "2".equals(mDetailInfo.getQualityResult()))
                    && isRealSteps) {
                // 显示实际作业步骤
                mList.clear();
                if (mDetailInfo.getPlanWoRealDetails() != null) {
                    mList.addAll(mDetailInfo.getPlanWoRealDetails());
                }
            }

            boolean bHasFooter = false;
            for (int i = 0; i < mList.size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mList.get(i);
                if (stepInfo != null) {
                    // 按选项类型设置列表项类型
                    if ("1".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(3);
                    } else if ("2".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(4);
                    } else if ("8".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(5);
                    } else if ("4".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(6);
                    } else if ("7".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(7);
                        // Op type "7" steps also get their default value set here.
                        stepInfo.setDefaultValue();
                    } else if ("5".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(8);
                    } else if ("6".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(9);
                    } else if ("3".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(10);
                    } else if ("9".equals(stepInfo.getOpType())) {
                        stepInfo.setDateType(11);
                    } else if (stepInfo.getDateType() == 1) {
                        // An entry with no listed op type that already has dateType 1 counts as
                        // the trailing row, so no second one is appended.
                        bHasFooter = true;
                    }
                }
            }

            if (!bHasFooter) {
                mList.add(new PlanWorkDetailInfo.PlanWorkStepInfo(1));
            }
            mList.add(0, new PlanWorkDetailInfo.PlanWorkStepInfo(0));
        }
    }

    /**
     * On success the order is marked complete before finish, so the savePlanDetail call in onPause
     * skips it; its cached entry, with the local photo files it names, is removed, and RESULT_OK
     * goes to the caller. On error the loading dialog closes and VolleyErrorHelper reports the
     * error, leaving the screen open for another submit.
     */
    private void planSaveSingle() {
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mPlanWorkSaveSingleElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(PlanWorkDetailActivity.this, "提交成功");
                mDetailInfo.setIsComplete("1");
                removePlanDetailCache(PlanWorkDetailActivity.this, mDetailInfo.getId());
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, PlanWorkDetailActivity.this);
            }
        }));
    }

    /**
     * Watermarks the picked bitmap, stores it in slot mIndex of mStepInfo with " " as the value
     * placeholder, stamps the fill time and refreshes. Offline it stops there: the bitmap stays,
     * is cached on pause and is queued later by submit. Online it queues one upload with isSubmit
     * cleared, so onUploadCompleted only closes the loading dialog and does not send the save.
     */
    private void uploadPic(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap = Utils.getWatermarkBitmap(this, bitmap);
            if (mStepInfo != null) {
                setStepBitmap(mStepInfo, mIndex, bitmap);
                setStepValue(mStepInfo, mIndex, " ");
                mStepInfo.saveCurrentTime();
                mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER);
            }

            if (!NetworkUtil.isNetworkUsable(this)) return;

            isSubmit = false;
            showLoadingDialog();
            if (mUploadPics == null) {
                mUploadPics = new SparseArray<>();
            }
            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex));
            mUploadAdapter.addUploadTask(mUploadPicIndex, bitmap);
        }
    }

    /**
     * Opens the scanner only with camera and storage permissions, otherwise requests them with
     * code 107. The hint names the equipment for an equipment order and the house otherwise. The
     * scan result is checked in onActivityResult.
     */
    private void scanCode() {
        String permissions[] = {
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        if (PermissionUtil.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("key_scan_auto_jump", false);
            if (mDetailInfo != null) {
                String hint = mDetailInfo.isEq() ? mDetailInfo.getEqName() : mDetailInfo.getHouseName();
                if (!TextUtils.isEmpty(hint)) {
                    intent.putExtra("key_scan_result", String.format("请扫描%s的二维码", hint));
                }
            }
            startActivityForResult(intent, REQ_SCAN_CODE);
        } else {
            PermissionUtil.requestPermissions(this, "需要手机拍照权限", 107,
                    permissions, null);
        }
    }

    /**
     * Makes a thumbnail bitmap from the video file and stores it, the " " placeholder and the
     * local path in slot mIndex. When online it queues two uploads: the thumbnail as an image,
     * whose URL goes to opVal, and the file as a video, whose URL goes to thumbnailImg. With
     * mUploadPicIndex at 4, ids 5 and 6 are used.
     */
    private void uploadVideo(String path, int time) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = VideoUtil.createVideoThumbnail(path, 320, 640);
            LogUtil.e("VIDEO", "thumb: " + path + ", " + bitmap);
            if (mStepInfo != null) {
                setStepBitmap(mStepInfo, mIndex, bitmap);
                setStepValue(mStepInfo, mIndex, " ");
                setStepVideo(mStepInfo, mIndex, path);
                mStepInfo.saveCurrentTime();
                mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER);
            }

            if (!NetworkUtil.isNetworkUsable(this)) return;

            isSubmit = false;
            showLoadingDialog();

            if (mUploadPics == null) {
                mUploadPics = new SparseArray<>();
            }

            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex));
            mUploadAdapter.addUploadTask(mUploadPicIndex, bitmap);

            mUploadPicIndex++;
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex, true));
            mUploadAdapter.addUploadTask(mUploadPicIndex, path);
        }
    }

    /**
     * Returns the scanned code when it matches the order, else null. For an equipment order a scan
     * starting with http is reduced to its qrcodeid parameter and compared with eqCode; otherwise
     * the regionId parameter is compared with houseCode. A scan that does not start with http is
     * compared as it is. A URL scan carrying regionId=H7 on an order with houseCode H7 returns H7.
     */
    public static String checkScanResult(String scan, PlanWorkDetailInfo detailInfo) {
        String rst = null;
        if (!TextUtils.isEmpty(scan) && detailInfo != null) {
            if (detailInfo.isEq()) {
                String strUuid = scan;
                if (scan.startsWith("http")) {
                    strUuid = HtmlUtil.getUrlValue(scan, "qrcodeid");
                }
                if (strUuid != null && strUuid.equals(detailInfo.getEqCode())) {
                    return strUuid;
                }
            } else {
                String struuid = scan;
                if (scan.startsWith("http")) {
                    struuid = HtmlUtil.getUrlValue(scan, "regionId");
                }
                if (struuid != null && struuid.equals(detailInfo.getHouseCode())) {
                    return struuid;
                }
            }
        }
        return rst;
    }

    /**
     * Starts sign-in on open only when the order is neither finished nor complete, a beacon
     * namespace is cached, the order lists sign-in beacons, and a planned op type "6" step still
     * has an empty value; the first such step becomes mSignInfo. It is set to sign type 2 and
     * status 1, and the 5 second timeout is posted.
     */
    private void scanIBeacon() {
        boolean bScan = false;
        if (!isFinished && mDetailInfo != null && !"1".equals(mDetailInfo.getIsComplete())) {
            if (!TextUtils.isEmpty(CacheUtil.getBeaconNamespaceId())) {
                if (mDetailInfo.getSignInBeacons() != null && mDetailInfo.getSignInBeacons().size() > 0) {
                    if (mDetailInfo.getPlanWoOptDetails() != null && mDetailInfo.getPlanWoOptDetails().size() > 0) {
                        for (int i = 0; i < mDetailInfo.getPlanWoOptDetails().size(); i++) {
                            PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mDetailInfo.getPlanWoOptDetails().get(i);
                            if (stepInfo != null && "6".equals(stepInfo.getOpType())) {
                                if (TextUtils.isEmpty(stepInfo.getOpVal())) {
                                    bScan = true;
                                    mSignInfo = stepInfo;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (bScan) {
            mSignInfo.setSignType(2);
            mSignInfo.setSignStatus(1);
            mAdapter.notifyDataSetChanged();
            iBeaconHelper.startScan();
            // 签到超时设置
            mHandler.sendEmptyMessageDelayed(5, 5000L);
        }
    }

    /**
     * A beacon matches when its uuid equals an entry's namespace id and its major and minor,
     * joined as major shifted left 16 bits OR minor, equal the entry's instance id as a decimal
     * string. Major 1 and minor 2 give 65536 + 2 = 65538.
     */
    private void scanIBeaconResult(IBeaconInfo iBeacon) {
        if (iBeacon != null) {
            boolean bSignOk = false;
            PlanWorkDetailInfo.BeaconInfo beaconInfo = null;
            if (mDetailInfo != null && mDetailInfo.getSignInBeacons() != null && mDetailInfo.getSignInBeacons().size() > 0) {
                for (int i = 0; i < mDetailInfo.getSignInBeacons().size(); i++) {
                    beaconInfo = mDetailInfo.getSignInBeacons().get(i);
                    if (beaconInfo != null && TextUtils.equals(beaconInfo.getBeaconNamespaceId(), iBeacon.getUuid())) {
                        // uuid相同
                        long instanceId = (iBeacon.getMajor() << 16) | iBeacon.getMinor();
                        if (TextUtils.equals(beaconInfo.getBeaconInstanceId(), String.valueOf(instanceId))) {
                            bSignOk = true;
                            break;
                        }
                    }
                }
            }

            // beaconInfo still holds the matched entry here, since the loop breaks on it. The
            // timeout is cancelled and scanning stops before the step gets status 2, the namespace
            // id as its value, the beacon equipment id and the fill time.
            if (bSignOk) {
                mHandler.removeMessages(5);
                iBeaconHelper.stopScan();
                if (mSignInfo != null) {
                    mSignInfo.setSignStatus(2);
                    // 保存签到信息
                    mSignInfo.setOpVal(beaconInfo.getBeaconNamespaceId());
                    mSignInfo.setSignInBeaconEqId(beaconInfo.getBeaconEqId());
                    mSignInfo.saveCurrentTime();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs from handler message 5 when no beacon matched within 5 seconds; scanning stops and the
     * sign-in step gets status 3.
     */
    private void scanIBeaconTimeout() {
        iBeaconHelper.stopScan();
        if (mSignInfo != null) {
            mSignInfo.setSignStatus(3);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only request code 107, the one scanCode uses, is passed on to PermissionUtil.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 107) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    /**
     * The checks below run one after another rather than as alternatives: photo results go through
     * mTakePhotoUtil to uploadPic, scanner and recorder results are matched by request code, and
     * gallery video results go through mTakePhotoUtil to uploadVideo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            uploadPic(bitmap);
        }

        // A matching scan stores the code as the step's value with the fill time; a mismatch shows
        // a toast and sets sign status 3 on mStepInfo.
        if (requestCode == REQ_SCAN_CODE && resultCode == RESULT_OK) {
            // 二维码扫描
            String scanResult = data.getStringExtra("key_scan_result");
            LogUtil.e("PLANWORK", "scan result: " + scanResult);
            String strUuid = checkScanResult(scanResult, mDetailInfo);
            if (!TextUtils.isEmpty(strUuid)) {
                if (mStepInfo != null) {
                    mStepInfo.setOpVal(strUuid);
                    mStepInfo.saveCurrentTime();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(PlanWorkDetailActivity.this, "二维码信息不正确，请重新扫码");
                if (mStepInfo != null) {
                    mStepInfo.setSignStatus(3);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQ_RECORD_VIDEO && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("video_path");
                int time = data.getIntExtra("video_time", 0);
                LogUtil.e("VIDEO", path + ", " + time);
                uploadVideo(path, time);
            }
        }

        if (mTakePhotoUtil.activityResultVideo(requestCode, resultCode, data)) {
            String path = mTakePhotoUtil.getVideoPath(data);
            LogUtil.e("VIDEO", "path: " + path);
            int time = VideoUtil.getVideoDuration(path);
            File file = new File(path);
            long size = 0;
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
            LogUtil.e("VIDEO", "time: " + time + ", " + size);
            // Gallery videos must be at most 15 seconds long and at most 10 * 1024 * 1024 =
            // 10485760 bytes; a path that is not an existing file counts as size 0.
            if (time <= 15 && size <= 10 * 1024 * 1024) {
                uploadVideo(path, time);
            } else {
                ToastUtil.showToast(this, "视频大小不能超过10M，时长不能超过15秒");
            }
        }
    }

    /**
     * Caches edits each time the screen pauses, including when the camera, scanner or recorder
     * opens and when finish is called.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 数据缓存
        savePlanDetail(mDetailInfo);
    }

    /**
     * Cancels the save request, releases the photo, upload and beacon helpers, and drops pending
     * handler messages so the sign-in timeout cannot run after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkSaveSingleElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
        iBeaconHelper.destroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up what the upload id was for. A successful image puts the URL in its opVal slot and
     * clears that bitmap, which marks it uploaded for submit and onUploadCompleted; a successful
     * video puts the URL in its thumbnailImg slot. On error the local data stays, so a later
     * submit queues it again. The entry is removed either way.
     */
    @Override
    public void onUploadFinished(int uploadId, int errorCode, String httpUrl) {
        LogUtil.e("PLANWORK", "onUploadFinished:" + uploadId + "," + httpUrl);
        if (mUploadPics != null) {
            UploadImageInfo info = mUploadPics.get(uploadId);
            if (info != null) {
                if (errorCode == 0 && !info.isVideo) {
                    setStepValue(info.info, info.index, httpUrl);
                    setStepBitmap(info.info, info.index, null);
                    // 更新图片
                    mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER);
                }
                if (errorCode == 0 && info.isVideo) {
                    setStepVideo(info.info, info.index, httpUrl);
                }

                mUploadPics.remove(uploadId);
            }
        }
    }

    /**
     * After a submit-triggered batch the list is checked again: any bitmap left, or any video
     * source that is null or does not start with http, shows the error toast instead of saving.
     * After a single capture upload it only closes the loading dialog.
     */
    @Override
    public void onUploadCompleted() {
        LogUtil.e("PLANWORK", "onUploadCompleted:" + isSubmit);
        if (isSubmit) {
            boolean bReq = false;
            if (mList != null && mList.size() > 0) {
                bReq = true;
                for (int i = 0; i < mList.size(); i++) {
                    PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = mList.get(i);
                    if (stepInfo != null && stepInfo.getDateType() != 1 && stepInfo.getDateType() != 0) {
                        if ("5".equals(stepInfo.getOpType())) {
                            if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                                for (int j = 0; j < stepInfo.getList().size(); j++) {
                                    if (stepInfo.getList().get(j) != null) {
                                        bReq = false;
                                        break;
                                    }
                                }
                            }
                        } else if ("9".equals(stepInfo.getOpType())) {
                            if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                                for (int j = 0; j < stepInfo.getList().size(); j++) {
                                    if (stepInfo.getList().get(j) != null) {
                                        bReq = false;
                                        break;
                                    }
                                }
                            }
                            String[] thumbArr = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
                            if (thumbArr != null && thumbArr.length > 0) {
                                for (int j = 0; j < thumbArr.length; j++) {
                                    if (thumbArr[j] == null || !thumbArr[j].startsWith("http")) {
                                        bReq = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (bReq) {
                setPlanSaveParams();
                planSaveSingle();
            } else {
                dissmissLoadingDialog();
                ToastUtil.showToast(this, getString(R.string.error_failed));
            }
        } else {
            dissmissLoadingDialog();
        }
    }

    /**
     * Writes value into slot index of the separator-joined opVal string. Within range the slot is
     * replaced and the array re-joined; past the end the value is appended after a separator as
     * one new slot, however far past index is. When the split gives null the value replaces opVal
     * outright. With two entries, index 1 replaces the second and index 5 adds a third.
     */
    public static void setStepValue(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index, String value) {
        if (stepInfo != null) {
            String opVal = stepInfo.getOpVal();
            String[] valArr = ImageStrUtil.splitImageStr(opVal);
            if (valArr != null) {
                if (index < valArr.length) {
                    valArr[index] = value;
                    value = ImageStrUtil.spliceImageStr(valArr);
                } else {
                    opVal = opVal + ImageStrUtil.getImageSeparator();
                    value = opVal + value;
                }
            }
            stepInfo.setOpVal(value);
        }
    }

    /**
     * Nulls slot index, if in range, and stores the re-joined value; a null split leaves opVal
     * unchanged.
     */
    private void removeStepValue(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null) {
            String[] valArr = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
            if (valArr != null) {
                if (index < valArr.length) {
                    valArr[index] = null;
                }
                stepInfo.setOpVal(ImageStrUtil.spliceImageStr(valArr));
            }
        }
    }

    /**
     * Nulls every empty or single-space slot, the placeholders whose bitmaps were not written to a
     * file, before re-joining.
     */
    private void removeStepEmptyValue(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo) {
        if (stepInfo != null) {
            String[] valArr = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
            if (valArr != null) {
                for (int i = 0; i < valArr.length; i++) {
                    if (TextUtils.isEmpty(valArr[i]) || " ".equals(valArr[i])) {
                        valArr[i] = null;
                    }
                }
                stepInfo.setOpVal(ImageStrUtil.spliceImageStr(valArr));
            }
        }
    }

    /**
     * The bitmap list is created on first use with one null per opVal entry, so bitmap slots line
     * up with value slots. Returns true when slot index is replaced, false when the bitmap is
     * appended or the step is null. With three values and no list, index 1 fills slot 1 of [null,
     * null, null], while index 3 appends a fourth entry.
     */
    public static boolean setStepBitmap(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index, Bitmap bitmap) {
        if (stepInfo != null) {
            if (stepInfo.getList() == null) {
                stepInfo.setList(new ArrayList<Bitmap>());
                String[] valArr = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
                if (valArr != null && valArr.length > 0) {
                    for (int i = 0; i < valArr.length; i++) {
                        stepInfo.getList().add(null);
                    }
                }
            }
            if (index < stepInfo.getList().size()) {
                stepInfo.getList().set(index, bitmap);
                return true;
            }
            stepInfo.getList().add(bitmap);
        }
        return false;
    }

    /**
     * Removes the bitmap at index, so later bitmaps move down one slot; an out-of-range index or
     * missing list does nothing.
     */
    private void removeStepBitmap(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null && stepInfo.getList() != null) {
            if (index < stepInfo.getList().size()) {
                stepInfo.getList().remove(index);
            }
        }
    }

    /**
     * Same slot logic as setStepValue, applied to thumbnailImg, which holds the video sources.
     */
    public static void setStepVideo(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index, String value) {
        if (stepInfo != null) {
            String opVal = stepInfo.getThumbnailImg();
            String[] valArr = ImageStrUtil.splitImageStr(opVal);
            if (valArr != null) {
                if (index < valArr.length) {
                    valArr[index] = value;
                    value = ImageStrUtil.spliceImageStr(valArr);
                } else {
                    opVal = opVal + ImageStrUtil.getImageSeparator();
                    value = opVal + value;
                }
            }
            stepInfo.setThumbnailImg(value);
        }
    }

    /**
     * Nulls slot index of thumbnailImg, if in range, and stores the re-joined string.
     */
    private void removeStepVideo(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, int index) {
        if (stepInfo != null) {
            String[] valArr = ImageStrUtil.splitImageStr(stepInfo.getThumbnailImg());
            if (valArr != null) {
                if (index < valArr.length) {
                    valArr[index] = null;
                }
                stepInfo.setThumbnailImg(ImageStrUtil.spliceImageStr(valArr));
            }
        }
    }

    /**
     * Caches a reduced copy of unfinished orders. The copy keeps only the id, option type, values,
     * fill time, content list, video sources and beacon id of each step.
     */
    private void savePlanDetail(PlanWorkDetailInfo detailInfo) {
        // Only incomplete orders with planned steps are cached. Photo and video-thumbnail bitmaps
        // are written to local files and their paths put in the matching slots; leftover
        // placeholders are then cleared, so the cached value keeps only URLs and file paths.
        if (detailInfo != null && !"1".equals(detailInfo.getIsComplete()) && detailInfo.getPlanWoOptDetails() != null && detailInfo.getPlanWoOptDetails().size() > 0) {
            PlanWorkDetailInfo parseObj = new PlanWorkDetailInfo(0);
            parseObj.setId(detailInfo.getId());
            parseObj.setPlanWoOptDetails(new ArrayList<PlanWorkDetailInfo.PlanWorkStepInfo>());
            for (int i = 0; i < detailInfo.getPlanWoOptDetails().size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = detailInfo.getPlanWoOptDetails().get(i);
                if (stepInfo != null && stepInfo.getDateType() != 1) {
                    PlanWorkDetailInfo.PlanWorkStepInfo stepInfoParse = new PlanWorkDetailInfo.PlanWorkStepInfo(0);
                    stepInfoParse.setId(stepInfo.getId());
                    stepInfoParse.setOpType(stepInfo.getOpType());
                    stepInfoParse.setOpVal(stepInfo.getOpVal());
                    stepInfoParse.setFillInTime(stepInfo.getFillInTime());

                    if ("5".equals(stepInfo.getOpType())) {
                        if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            for (int j = 0; j < stepInfo.getList().size(); j++) {
                                if (stepInfo.getList().get(j) != null) {
                                    // 保存至本地
                                    File file = SystemCallUtil.saveBitmapToLocal(stepInfo.getList().get(j));
                                    if (file != null) {
                                        setStepValue(stepInfoParse, j, file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                        removeStepEmptyValue(stepInfoParse);
                    } else if ("9".equals(stepInfo.getOpType())) {
                        if (stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                            for (int j = 0; j < stepInfo.getList().size(); j++) {
                                if (stepInfo.getList().get(j) != null) {
                                    // 保存至本地
                                    File file = SystemCallUtil.saveBitmapToLocal(stepInfo.getList().get(j));
                                    if (file != null) {
                                        setStepValue(stepInfoParse, j, file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                        removeStepEmptyValue(stepInfoParse);
                    }

                    stepInfoParse.setContentVoList(stepInfo.getContentVoList());
                    stepInfoParse.setThumbnailImg(stepInfo.getThumbnailImg());
                    stepInfoParse.setSignInBeaconEqId(stepInfo.getSignInBeaconEqId());

                    parseObj.getPlanWoOptDetails().add(stepInfoParse);
                }
            }

            // The previous entry is removed first, which also deletes the local photo files it
            // names, and then the new JSON is stored under the order id.
            String detailStr = PlanWorkDetailElement.parseJson(parseObj);
            LogUtil.e("PLANWORK", "put detail: " + parseObj.getId() + ", " + detailStr);
            if (!TextUtils.isEmpty(detailStr)) {
                removePlanDetailCache(PlanWorkDetailActivity.this, parseObj.getId());
                SharedPreferencesUtil.putPlanWorkDetail(PlanWorkDetailActivity.this, parseObj.getId(), detailStr);
            }
        }
    }

    /**
     * For an incomplete order with planned steps, copies cached data onto the steps matched by id.
     * Photo and video steps go through loadStepValue, so local paths become bitmaps again; other
     * steps take the cached value as it is. Fill time, content list, video sources and beacon id
     * are copied for every matched step.
     */
    public static void loadPlanDetail(Context context, PlanWorkDetailInfo detailInfo) {
        if (detailInfo != null && !"1".equals(detailInfo.getIsComplete()) && detailInfo.getPlanWoOptDetails() != null && detailInfo.getPlanWoOptDetails().size() > 0) {
            String detailStr = SharedPreferencesUtil.getPlanWorkDetail(context, detailInfo.getId());
            LogUtil.e("PLANWORK", "get detail: " + detailInfo.getId() + ", " + detailStr);
            if (!TextUtils.isEmpty(detailStr)) {
                PlanWorkDetailInfo parseObj = PlanWorkDetailElement.parseData(detailStr);
                if (parseObj != null && parseObj.getPlanWoOptDetails() != null && parseObj.getPlanWoOptDetails().size() > 0) {
                    for (int i = 0; i < detailInfo.getPlanWoOptDetails().size(); i++) {
                        PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = detailInfo.getPlanWoOptDetails().get(i);
                        if (stepInfo != null && stepInfo.getDateType() != 1 && !TextUtils.isEmpty(stepInfo.getId())) {
                            for (int j = 0; j < parseObj.getPlanWoOptDetails().size(); j++) {
                                PlanWorkDetailInfo.PlanWorkStepInfo stepInfoParsed = parseObj.getPlanWoOptDetails().get(j);
                                if (stepInfoParsed != null && stepInfo.getId().equals(stepInfoParsed.getId())) {
                                    if ("5".equals(stepInfo.getOpType())) {
                                        loadStepValue(stepInfo, stepInfoParsed.getOpVal());
                                    } else if ("9".equals(stepInfo.getOpType())) {
                                        loadStepValue(stepInfo, stepInfoParsed.getOpVal());
                                    } else {
                                        stepInfo.setOpVal(stepInfoParsed.getOpVal());
                                    }

                                    stepInfo.setFillInTime(stepInfoParsed.getFillInTime());
                                    stepInfo.setContentVoList(stepInfoParsed.getContentVoList());
                                    stepInfo.setThumbnailImg(stepInfoParsed.getThumbnailImg());
                                    stepInfo.setSignInBeaconEqId(stepInfoParsed.getSignInBeaconEqId());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each non-empty cached slot, a URL is stored with no bitmap, while a local path becomes
     * the " " placeholder plus the bitmap loaded from that file, the same state uploadPic leaves.
     * Slots are written through setStepValue on the step's current value, so indexes past its end
     * are appended.
     */
    public static void loadStepValue(PlanWorkDetailInfo.PlanWorkStepInfo stepInfo, String value) {
        if (stepInfo != null && !TextUtils.isEmpty(value)) {
            String[] valArr = ImageStrUtil.splitImageStr(value);
            if (valArr != null) {
                for (int i = 0; i < valArr.length; i++) {
                    if (!TextUtils.isEmpty(valArr[i])) {
                        if (ImageStrUtil.isOnlineImage(valArr[i])) {
                            setStepValue(stepInfo, i, valArr[i]);
                            setStepBitmap(stepInfo, i, null);
                        } else {
                            setStepValue(stepInfo, i, " ");
                            setStepBitmap(stepInfo, i, SystemCallUtil.loadBitmapFromFile(valArr[i]));
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the local photo files listed by op type "5" steps of the cached entry, skipping
     * online images, then removes the entry itself. The entry is removed even when its JSON is
     * empty or cannot be parsed.
     */
    public static void removePlanDetailCache(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            String detailStr = SharedPreferencesUtil.getPlanWorkDetail(context, id);
            LogUtil.e("PLANWORK", "remove detail: " + id + ", " + detailStr);
            if (!TextUtils.isEmpty(detailStr)) {
                PlanWorkDetailInfo parseObj = PlanWorkDetailElement.parseData(detailStr);

                if (parseObj != null && parseObj.getPlanWoOptDetails() != null && parseObj.getPlanWoOptDetails().size() > 0) {
                    for (int i = 0; i < parseObj.getPlanWoOptDetails().size(); i++) {
                        PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = parseObj.getPlanWoOptDetails().get(i);
                        if (stepInfo != null && stepInfo.getDateType() != 1) {
                            if ("5".equals(stepInfo.getOpType())) {
                                String[] valArr = ImageStrUtil.splitImageStr(stepInfo.getOpVal());
                                if (valArr != null) {
                                    for (int j = 0; j < valArr.length; j++) {
                                        if (!TextUtils.isEmpty(valArr[j]) && !ImageStrUtil.isOnlineImage(valArr[j])) {
                                            File fileDel = new File(valArr[j]);
                                            if (fileDel.isFile() && fileDel.exists()) {
                                                fileDel.delete();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            SharedPreferencesUtil.removePlanWorkDetail(context, id);
        }
    }

    /**
     * 检查计划工单是否已完成
     */
    public static boolean isPlanStepFinished(PlanWorkDetailInfo detailInfo) {
        // Same rules as the private check, but over the order's planned steps, where no dateType 0
        // row is added, and it stops at the first unfinished required step. Returns false for a
        // null order or no steps.
        boolean finish = false;
        if (detailInfo != null && detailInfo.getPlanWoOptDetails() != null && detailInfo.getPlanWoOptDetails().size() > 0) {
            finish = true;
            for (int i = 0; i < detailInfo.getPlanWoOptDetails().size(); i++) {
                PlanWorkDetailInfo.PlanWorkStepInfo stepInfo = detailInfo.getPlanWoOptDetails().get(i);
                if (stepInfo != null && stepInfo.getDateType() != 1 && !"1".equals(stepInfo.getOpType())) {
                    if ("3".equals(stepInfo.getOpType())) {
                        if (stepInfo.isRequired() && !stepInfo.isSelect()) {
                            finish = false;
                            break;
                        }
                    } else if ("7".equals(stepInfo.getOpType())) {
                        if (stepInfo.isRequired() && !stepInfo.isSelect()) {
                            finish = false;
                            break;
                        }
                    } else if ("5".equals(stepInfo.getOpType())) {
                        // 多图片
                        if (stepInfo.isRequired() && TextUtils.isEmpty(stepInfo.getOpVal())) {
                            finish = false;
                            break;
                        }
                    } else if ("9".equals(stepInfo.getOpType())) {
                        // 视频
                        if (stepInfo.isRequired() && (TextUtils.isEmpty(stepInfo.getOpVal()) || TextUtils.isEmpty(stepInfo.getThumbnailImg()))) {
                            finish = false;
                            break;
                        }
                    } else {
                        if (stepInfo.isRequired() && TextUtils.isEmpty(stepInfo.getOpVal())) {
                            finish = false;
                            break;
                        }
                    }
                }
            }
        }
        return finish;
    }

    /**
     * Links an upload id in mUploadPics to the step and slot that receive the returned URL;
     * isVideo sends the URL to thumbnailImg instead of opVal.
     */
    public static class UploadImageInfo {
        public PlanWorkDetailInfo.PlanWorkStepInfo info;
        public int index;
        public boolean isVideo;

        public UploadImageInfo(PlanWorkDetailInfo.PlanWorkStepInfo info, int i) {
            this.info = info;
            index = i;
            isVideo = false;
        }

        public UploadImageInfo(PlanWorkDetailInfo.PlanWorkStepInfo info, int i, boolean video) {
            this.info = info;
            index = i;
            isVideo = video;
        }
    }
}
