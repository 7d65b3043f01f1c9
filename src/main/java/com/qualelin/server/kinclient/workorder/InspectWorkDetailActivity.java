/*
 * Shows one inspection work order with its check points, lets the user attach, view and delete
 * photos per check point, and saves the result as a submit, a hold or a skip. onCreate reads the
 * order id from the intent and requests the details, and showDetails turns the response into the
 * adapter's row list. Each new photo is hashed, checked against hashes already attached,
 * watermarked, shown at once and queued on UploadAdapter under an increasing id that mUploadPics
 * maps back to its check point and position. Upload callbacks swap the local bitmap for the
 * returned URL, and submit or hold first re-queue any bitmap still pending, so the save request
 * only goes out once every bitmap slot is null.
 */
package com.qualelin.server.kinclient.workorder;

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
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.adapter.InspectWorkDetailRecyclerAdapter;
import com.qualelin.server.kinclient.workorder.data.InspectWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.download.InspectWorkDetailElement;
import com.qualelin.server.kinclient.workorder.download.InspectWorkSaveElement;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ConvertUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.SHA;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.ActionSheet;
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

import java.util.ArrayList;
import java.util.List;

public class InspectWorkDetailActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.id_action)
    View v_action;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefresh;
    /**
     * Inner RecyclerView of pullToRefresh; pulling is disabled in initView, so it is a plain list.
     */
    private RecyclerView recyclerView;

    private InspectWorkDetailRecyclerAdapter mAdapter;
    private List<PlanWorkDetailInfo.PlanWorkStepInfo> mList;
    /**
     * Request element for the detail call; also the tag used to cancel that request in onDestroy.
     */
    private InspectWorkDetailElement mPlanWorkDetailElement;
    /**
     * Request element for the save call; filled by setPlanSaveParams just before planWorkSave
     * sends it.
     */
    private InspectWorkSaveElement mPlanWorkSaveElement;

    private String mId;
    private String mName;

    /**
     * When true the adapter is told the order is finished and the action bar v_action is hidden.
     */
    private boolean isFinished = false;

    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    private BaseConfirmDialog mConfirmDialog;
    private UploadAdapter mUploadAdapter;
    /**
     * Maps an upload id to the check point and position its image belongs to; entries are removed
     * in onUploadFinished.
     */
    private SparseArray<UploadImageInfo> mUploadPics;
    /**
     * Upload id counter shared by uploadPic, submit and hold; it is only incremented, so ids stay
     * unique for the activity's life.
     */
    private int mUploadPicIndex = 0;
    /**
     * True when the current upload batch was started by submit or hold, so onUploadCompleted saves
     * afterwards; uploadPic sets it false.
     */
    private boolean isSubmit = false;
    /**
     * Save mode sent with the request: 1 for submit, 2 for hold, 3 once skip is pressed.
     */
    private int mType = 0;

    private InspectWorkDetailInfo mDetailInfo;
    /**
     * Check point and image position picked last in the adapter; uploadPic and the delete dialog
     * act on these, not on arguments.
     */
    private InspectWorkDetailInfo.PointInfo mStepInfo;
    private int mIndex;

    private Handler mHandler;

    /**
     * Reads the order id, a name for the header row and the finished flag from the intent, then
     * shows the loading state and starts the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_work_detail);
        ButterKnife.bind(this);
        mId = getIntent().getStringExtra("key_incident_id");
        mName = getIntent().getStringExtra("key_city_name");
        isFinished = getIntent().getBooleanExtra("key_is_plan_work_finished", false);
        initView();
        initData();
        VisibleUtil.visible(mLoadStateView);
        VisibleUtil.gone(mUiContainer);// 隐藏
        mLoadStateView.loading();
        getPlanWorkDetail();

    }

    @OnClick(R.id.tv_action_bar_left)
    public void back() {
        finish();
    }

    /**
     * Retries the detail request; ignored while a load is running or when no network is usable.
     */
    @OnClick(R.id.btn_reload)
    public void reload() {
        if (mLoadStateView.isLoading()) return;
        if (!NetworkUtil.isNetworkUsable(this)) return;
        mLoadStateView.loading();
        getPlanWorkDetail();
    }

    /**
     * Submits the order. The loop queues every bitmap still held in a check point's bitmap list,
     * since a non-null slot means that image has not been uploaded; the save then runs from
     * onUploadCompleted. With no such bitmap the save is sent directly.
     */
    @OnClick(R.id.id_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        // Submitting needs every check point to pass isPlanStepFinished; holding does not.
        if (!isPlanStepFinished()) {
            ToastUtil.showToast(this, "还有未完成的检查点");
            return;
        }
        if (!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "网络连接异常，请稍后重试");
            return;
        }
        mType = 1;
        isSubmit = true;
        boolean isSinglePlan = false;
        // 先将图片取出来
        if (mDetailInfo != null && mDetailInfo.getCheckPoints() != null && mDetailInfo.getCheckPoints().size() > 0) {
            // Loading dialog stays up until the save response or onUploadCompleted dismisses it.
            showLoadingDialog();//转圈等待上传完成
            isSinglePlan = true;
            for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
                InspectWorkDetailInfo.PointInfo stepInfo = mDetailInfo.getCheckPoints().get(i);
                // Only check point rows (date type 0) that hold local bitmaps are scanned.
                if (stepInfo != null && stepInfo.getDateType() == 0 && stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                    for (int j = 0; j < stepInfo.getList().size(); j++) {
                        if (stepInfo.getList().get(j) != null) {
                            isSinglePlan = false;
                            if (mUploadPics == null) {
                                mUploadPics = new SparseArray<UploadImageInfo>();
                            }
                            // Pre-increment, so the first id ever used is 1.
                            mUploadPicIndex++;
                            UploadImageInfo info = new UploadImageInfo(stepInfo, j);
                            mUploadPics.append(mUploadPicIndex, info);
                            mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(j));
                        }
                    }
                }
            }
        }
        // Still true here only when check points exist and none holds a pending bitmap.
        if (isSinglePlan) {
            // 如果没有图片，直接提交或暂存
            setPlanSaveParams();
            planWorkSave();
        }
    }

    /**
     * Same flow as submit with type 2, minus the completeness check; on success the page stays
     * open.
     */
    @OnClick(R.id.tv_hold)
    public void hold() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "网络连接异常，请稍后重试");
            return;
        }
        mType = 2;
        isSubmit = true;
        boolean isSinglePlan = false;
        // 先将图片取出来
        if (mDetailInfo != null && mDetailInfo.getCheckPoints() != null && mDetailInfo.getCheckPoints().size() > 0) {
            showLoadingDialog();//转圈等待上传完成
            isSinglePlan = true;
            for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
                InspectWorkDetailInfo.PointInfo stepInfo = mDetailInfo.getCheckPoints().get(i);
                if (stepInfo != null && stepInfo.getDateType() == 0 && stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                    for (int j = 0; j < stepInfo.getList().size(); j++) {
                        if (stepInfo.getList().get(j) != null) {
                            isSinglePlan = false;
                            if (mUploadPics == null) {
                                mUploadPics = new SparseArray<UploadImageInfo>();
                            }
                            mUploadPicIndex++;
                            UploadImageInfo info = new UploadImageInfo(stepInfo, j);
                            mUploadPics.append(mUploadPicIndex, info);
                            mUploadAdapter.addUploadTask(mUploadPicIndex, stepInfo.getList().get(j));
                        }
                    }
                }
            }
        }
        if (isSinglePlan) {
            // 如果没有图片，直接提交或暂存
            setPlanSaveParams();
            planWorkSave();
        }
    }

    /**
     * Opens the skip screen; request code 127 is checked in onActivityResult, which closes this
     * page when the skip screen returns RESULT_OK.
     */
    @OnClick(R.id.tv_skip)
    public void skip() {
        if (ResubmitUtil.isRepeatClick()) return;
        mType = 3;
        Intent intent = new Intent(this, InspectWorkSkipActivity.class);
        intent.putExtra("key_incident_id", mId);
        startActivityForResult(intent, 127);
    }

    private void initView() {
        tvActionTitle.setText("处理详情");
        // Pull-to-refresh is disabled, so only the reload button repeats the request.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InspectWorkDetailRecyclerAdapter(this);
        mAdapter.setIsFinished(isFinished);
        recyclerView.setAdapter(mAdapter);

        // Row clicks are accepted but do nothing.
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter reports which check point and image slot was tapped; addViewLargerPhoto
        // decides between viewing and adding.
        mAdapter.setPhotoClickListener(new InspectWorkDetailRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(InspectWorkDetailInfo.PointInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    addViewLargerPhoto(mStepInfo, mIndex);
                }
            }
        });
        // Stores the target in mStepInfo and mIndex before the dialog, because the dialog callback
        // reads those fields.
        mAdapter.setPhotoDeleteListener(new InspectWorkDetailRecyclerAdapter.OnPhotoDeleteListener() {
            @Override
            public void onPhotoDelete(InspectWorkDetailInfo.PointInfo info, int index) {
                mStepInfo = info;
                if (mStepInfo != null) {
                    mIndex = index;
                    InspectWorkDetailActivity.this.showDeletePhotoDialog();
                }
            }
        });

        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);

        // No-arg Handler built here in onCreate binds to the main thread; message 2 refreshes the
        // whole list after a bitmap or URL change.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    private void initData() {
        mPlanWorkDetailElement = new InspectWorkDetailElement();
        mPlanWorkSaveElement = new InspectWorkSaveElement();
    }

    /**
     * Returns false when there are no check points. For each check point row: when selected is 1,
     * scoring types 1 and 2 need a counter of at least 1 and types 3 and 4 need score at or above
     * the minimum; required item 1 or 3 needs a non-empty description, 2 or 3 at least one image,
     * so 3 needs both.
     */
    private boolean isPlanStepFinished() {
        if (mDetailInfo == null || mDetailInfo.getCheckPoints() == null || mDetailInfo.getCheckPoints().size() <= 0)
            return false;
        for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
            InspectWorkDetailInfo.PointInfo item = mDetailInfo.getCheckPoints().get(i);
            // Null entries and rows of other date types are skipped rather than failing the check.
            if (item == null || item.getDateType() != 0)
                continue;
            if (item.getSelected() == 1 && (item.getScoringType() == 1 || item.getScoringType() == 2)
                    && item.getCounter() < 1) {
                return false;
            }
            if (item.getSelected() == 1 && (item.getScoringType() == 3 || item.getScoringType() == 4)
                    && item.getScore() < item.getMinimumScore()) {
                return false;
            }
            if ((item.getRequiredItem() == 1 || item.getRequiredItem() == 3) && TextUtils.isEmpty(item.getDescribtion())) {
                return false;
            }
            if ((item.getRequiredItem() == 2 || item.getRequiredItem() == 3)
                    && (item.getImgs() == null || item.getImgs().size() == 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the save element from the loaded details, the current mType and the recomputed total
     * score; does nothing before details have loaded.
     */
    private void setPlanSaveParams() {
        if (mDetailInfo != null) {
            mPlanWorkSaveElement.setParams(mDetailInfo.getWoId(), mType, mDetailInfo.getCheckPoints(), mDetailInfo.countTotalScore(), 0, "", null);
        }
    }

    /**
     * A tap at or past the end of the image list, or on a check point without images, opens the
     * photo picker; otherwise the viewer opens at that position.
     */
    private void addViewLargerPhoto(InspectWorkDetailInfo.PointInfo info, int index) {
        if (info == null || info.getImgs() == null || index >= info.getImgs().size()) {
            showPhotoAction(0);
            return;
        } else {
            // Local bitmaps are copied into a new list, nulls included, so positions still match
            // the image entries.
            List<Bitmap> bitmaps = new ArrayList<>();
            List<Bitmap> list = info.getList();
            if (list != null && info.getList().size() > 0) {
                for (int i = 0; i < info.getList().size(); i++) {
                    bitmaps.add(info.getList().get(i));
                }
            }

            List<InspectWorkDetailInfo.HashImageInfo> imgs = info.getImgs();
            String urls = null;
            // URLs are joined with commas, skipping null entries; for URLs a and b the string is
            // "a,b", and with no non-null entry it stays null.
            for (int i = 0; i < imgs.size(); i++) {
                InspectWorkDetailInfo.HashImageInfo task = imgs.get(i);
                if (task != null) {
                    if (urls == null) {
                        urls = task.getImgUrl();
                    } else {
                        urls = urls + "," + task.getImgUrl();
                    }
                }
            }
            ViewLargerImageHelper.viewLargerPic(this, urls, bitmaps, index, true);
        }
    }

    /**
     * Action sheet item 0 takes a photo and item 1 picks one from the gallery; the result arrives
     * in onActivityResult. A positive delay shows the sheet later through a new Handler, while
     * zero shows it at once.
     */
    private void showPhotoAction(long delayMillis) {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(Boolean.TRUE);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    mTakePhotoUtil.takePhoto(false);
                } else if (which == 1) {
                    mTakePhotoUtil.selectPhoto(false);
                }
            }
        });
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delayMillis);
        } else {
            mActionSheet.show();
        }
    }

    /**
     * On confirm, deletes the image at the stored mStepInfo and mIndex.
     */
    private void showDeletePhotoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isOk) {
                if (isOk) {
                    deletePhoto(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Removes the same position from both the image entries and the bitmap list, keeping the two
     * aligned.
     */
    private void deletePhoto(InspectWorkDetailInfo.PointInfo info, int index) {
        if (info != null) {
            removeStepValue(info, index);
            removeStepBitmap(info, index);
            mAdapter.notifyDataSetChanged();
        }
    }

    //请求计划内工单详情的
    private void getPlanWorkDetail() {
        // Sends the detail request for mId. A parsed result shows the list, a null result shows
        // the empty state and a network error shows the failed state with its message.
        mPlanWorkDetailElement.setParams(mId);
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mPlanWorkDetailElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                mDetailInfo = mPlanWorkDetailElement.parseResponse(result);
                if (mDetailInfo != null) {
                    VisibleUtil.visible(mUiContainer);
                    VisibleUtil.gone(mLoadStateView);
                    showDetails();
                } else {
                    mLoadStateView.loadEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, InspectWorkDetailActivity.this));
            }
        }));
    }

    /**
     * Builds the adapter rows: the detail object as the header (date type 2, given the intent's
     * name and the current total score), then each non-null check point as date type 0 with index
     * i + 1, then a BaseDataInfo(1) row. If details are null the adapter gets an empty list.
     */
    private void showDetails() {
        List<BaseDataInfo> list = new ArrayList<>();
        if (mDetailInfo != null) {
            mDetailInfo.setDateType(2);
            mDetailInfo.setName(mName);
            mDetailInfo.setScore(mDetailInfo.countTotalScore());
            list.add(mDetailInfo);
            if (mDetailInfo.getCheckPoints() != null && mDetailInfo.getCheckPoints().size() > 0) {
                for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
                    InspectWorkDetailInfo.PointInfo stepInfo = mDetailInfo.getCheckPoints().get(i);
                    if (stepInfo != null) {
                        stepInfo.setDateType(0);
                        // The index counts null entries too, so it matches the step number
                        // computed in checkSameImg.
                        stepInfo.setIndex(i + 1);
                        list.add(stepInfo);
                    }
                }
            }
            list.add(new BaseDataInfo(1));
        }
        mAdapter.setList(list);

        // The submit, hold and skip bar is shown only for unfinished orders.
        if (isFinished) {
            VisibleUtil.gone(v_action);
        } else {
            VisibleUtil.visible(v_action);
        }
    }

    /**
     * Sends the save element. Type 1 returns RESULT_OK and closes the page; any other type only
     * toasts. Both paths dismiss the loading dialog.
     */
    private void planWorkSave() {
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mPlanWorkSaveElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dissmissLoadingDialog();
                if (mType == 1) {
                    ToastUtil.showToast(InspectWorkDetailActivity.this, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(InspectWorkDetailActivity.this, "暂存成功");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, InspectWorkDetailActivity.this);
            }
        }));
    }

    /**
     * Watermarks the photo, stores it locally at mStepInfo/mIndex with a placeholder URL of one
     * space and its hash, refreshes the list, then queues the upload. Without network the photo is
     * kept only locally, and submit or hold later queues it again.
     */
    private void uploadPic(Bitmap bitmap, String sha256) {
        // 在页面中加载图片
        bitmap = Utils.getWatermarkBitmap(this, bitmap);
        // A null watermark result stops everything, so neither the list nor the upload queue
        // changes.
        if (bitmap != null) {
            if (mStepInfo != null) {
                setStepBitmap(mStepInfo, mIndex, bitmap);
                // The hash is stored only when a new entry is appended; it later feeds
                // checkSameImg.
                setStepValue(mStepInfo, mIndex, " ", sha256);
                mHandler.sendEmptyMessage(2);
            }

            if (!NetworkUtil.isNetworkUsable(this)) return;
            // Marks this as a single-photo upload so onUploadCompleted only dismisses the dialog.
            isSubmit = false;
            // 上传服务器
            showLoadingDialog();//转圈等待上传完成
            // 在图片队列中加入这个图片
            if (mUploadPics == null) {
                mUploadPics = new SparseArray<UploadImageInfo>();
            }
            mUploadPicIndex++;
            UploadImageInfo info = new UploadImageInfo(mStepInfo, mIndex);
            mUploadPics.append(mUploadPicIndex, info);
            mUploadAdapter.addUploadTask(mUploadPicIndex, bitmap);
        }
    }

    /**
     * Looks for the first check point whose image entries hold the same hash. Returns true when
     * there is no match or the hash is empty, so the caller uploads; returns false after showing
     * the confirm dialog, which uploads if the user agrees.
     */
    private boolean checkSameImg(Bitmap bitmap, String sha256) {
        int index = -1;
        if (!TextUtils.isEmpty(sha256) && mDetailInfo != null && mDetailInfo.getCheckPoints() != null && mDetailInfo.getCheckPoints().size() > 0) {
            for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
                InspectWorkDetailInfo.PointInfo stepInfo = mDetailInfo.getCheckPoints().get(i);
                if (stepInfo == null || stepInfo.getImgs() == null || stepInfo.getImgs().size() <= 0) continue;
                for (int j = 0; j < stepInfo.getImgs().size(); j++) {
                    InspectWorkDetailInfo.HashImageInfo hashImageInfo = stepInfo.getImgs().get(j);
                    if (hashImageInfo != null && sha256.equals(hashImageInfo.getImgHash())) {
                        index = i;
                        break;
                    }
                }
                // Leaves the outer loop once the inner loop found a match.
                if (index >= 0) {
                    break;
                }
            }
        }
        if (index >= 0) {
            // Step number is position plus one: a match at position 2 shows step 3.
            showSamePhotoDialog(bitmap, sha256, index + 1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Confirming reuses uploadPic, so the duplicate is attached at the current mStepInfo and
     * mIndex.
     */
    private void showSamePhotoDialog(final Bitmap bitmap, final String sha256, int value) {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo(String.format("该照片已在步骤%d中使用过，确定要使用该照片吗？", value));
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isOk) {
                if (isOk) {
                    uploadPic(bitmap, sha256);
                }
            }
        });
        mConfirmDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionUtil only for request code 107.
        if (requestCode == 107) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When TakePhotoUtil accepts the result, the bitmap is hashed from its bytes with SHA-256
        // and checked for reuse before uploading.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            String sha256 = SHA.getSHA256(ConvertUtil.bitmap2Bytes(bitmap));
            boolean isSave = checkSameImg(bitmap, sha256);
            if (isSave) {
                uploadPic(bitmap, sha256);
            }
        }
        // 跳过页面返回成功后关闭本页
        if (requestCode == 127 && resultCode == RESULT_OK) {
            // The skip screen finished the order, so this page passes RESULT_OK on and closes too.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Cancels both pending requests by their element tags and releases the photo helper and the
     * upload adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkSaveElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    /**
     * Called per upload id. On error code 0 for an image, the returned URL replaces the
     * placeholder and the local bitmap slot is set to null, which marks that image as uploaded.
     * The id is removed either way, so a failed image keeps its bitmap.
     */
    @Override
    public void onUploadFinished(int id, int errorCode, String url) {
        LogUtil.e(TAG, "onUploadFinished:" + id + "," + url);
        if (mUploadPics != null) {
            UploadImageInfo info = mUploadPics.get(id);
            if (info != null) {
                if (errorCode == 0 && !info.isVideo) {//这步只上传图片
                    // The entry already exists, so setStepValue only replaces the URL and the
                    // empty hash argument is not stored.
                    setStepValue(info.info, info.index, url, "");
                    setStepBitmap(info.info, info.index, null);
                    mHandler.sendEmptyMessage(2);
                }
                mUploadPics.remove(id);
            }
        }
    }

    /**
     * Called when the upload queue is done. After submit or hold it checks again for non-null
     * bitmaps: none left means every upload succeeded and the save is sent with the current mType;
     * any left means an upload failed, and an error is shown instead.
     */
    @Override
    public void onUploadCompleted() {
        LogUtil.e(TAG, "onUploadCompleted:" + isSubmit);
        if (isSubmit) {
            boolean isSinglePlan = false;
            // 如果有图片，判断是否所有的上传完成，上传完成后，重新进行提交
            if (mDetailInfo != null && mDetailInfo.getCheckPoints() != null && mDetailInfo.getCheckPoints().size() > 0) {
                isSinglePlan = true;
                for (int i = 0; i < mDetailInfo.getCheckPoints().size(); i++) {
                    InspectWorkDetailInfo.PointInfo stepInfo = mDetailInfo.getCheckPoints().get(i);
                    if (stepInfo != null && stepInfo.getDateType() == 0 && stepInfo.getList() != null && stepInfo.getList().size() > 0) {
                        for (int j = 0; j < stepInfo.getList().size(); j++) {
                            if (stepInfo.getList().get(j) != null) {
                                isSinglePlan = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (isSinglePlan) {
                // 如果没有图片，直接提交或暂存
                setPlanSaveParams();
                planWorkSave();
            } else {
                dissmissLoadingDialog();
                ToastUtil.showToast(this, getString(R.string.error_failed));
            }
        } else {
            dissmissLoadingDialog();
        }
    }

    /**
     * Writes the URL into the image entry at pos, or appends a new entry with URL and hash when
     * pos is at or past the end. Existing entries keep their hash, and a null entry at pos is left
     * unchanged.
     */
    public static void setStepValue(InspectWorkDetailInfo.PointInfo stepInfo, int pos, String url, String sha256) {
        if (stepInfo != null) {
            if (stepInfo.getImgs() == null) {
                stepInfo.setImgs(new ArrayList<InspectWorkDetailInfo.HashImageInfo>());
            }
            if (pos < stepInfo.getImgs().size()) {
                InspectWorkDetailInfo.HashImageInfo hashImageInfo = stepInfo.getImgs().get(pos);
                if (hashImageInfo != null) {
                    hashImageInfo.setImgUrl(url);
                }
            } else {
                InspectWorkDetailInfo.HashImageInfo hashImageInfo = new InspectWorkDetailInfo.HashImageInfo();
                hashImageInfo.setImgUrl(url);
                hashImageInfo.setImgHash(sha256);
                stepInfo.getImgs().add(hashImageInfo);
            }
        }
    }

    /**
     * Ignores positions outside the image list.
     */
    private void removeStepValue(InspectWorkDetailInfo.PointInfo stepInfo, int pos) {
        if (stepInfo != null && stepInfo.getImgs() != null && pos < stepInfo.getImgs().size()) {
            stepInfo.getImgs().remove(pos);
        }
    }

    /**
     * Creates the bitmap list on first use with one null per existing image entry, so bitmap
     * positions line up with image positions. Example: two server images and pos 2 give [null,
     * null], then the photo is appended at position 2. Returns true only when an existing slot was
     * replaced.
     */
    public static boolean setStepBitmap(InspectWorkDetailInfo.PointInfo stepInfo, int pos, Bitmap photo) {
        if (stepInfo != null) {
            if (stepInfo.getList() == null) {
                stepInfo.setList(new ArrayList<Bitmap>());
                if (stepInfo.getImgs() != null && stepInfo.getImgs().size() > 0) {
                    for (int i = 0; i < stepInfo.getImgs().size(); i++) {
                        stepInfo.getList().add(null);
                    }
                }
            }
            if (pos < stepInfo.getList().size()) {
                stepInfo.getList().set(pos, photo);
                return true;
            } else {
                stepInfo.getList().add(photo);
            }
        }
        // Also reached after an append, so false does not mean the bitmap was dropped.
        return false;
    }

    /**
     * Ignores positions outside the bitmap list, so for a check point that never had a local
     * bitmap only its image entry is removed.
     */
    private void removeStepBitmap(InspectWorkDetailInfo.PointInfo stepInfo, int pos) {
        if (stepInfo != null && stepInfo.getList() != null && pos < stepInfo.getList().size()) {
            stepInfo.getList().remove(pos);
        }
    }

    /**
     * Target of one queued upload: the check point and the image position the returned URL belongs
     * to.
     */
    public static class UploadImageInfo {
        public InspectWorkDetailInfo.PointInfo info;
        public int index;
        /**
         * onUploadFinished only writes URLs back when this is false; the two-argument constructor
         * sets false, and it is the only one used here.
         */
        public boolean isVideo;

        public UploadImageInfo(InspectWorkDetailInfo.PointInfo info, int index) {
            this.info = info;
            this.index = index;
            this.isVideo = false;
        }

        public UploadImageInfo(InspectWorkDetailInfo.PointInfo info, int index, boolean isVideo) {
            this.info = info;
            this.index = index;
            this.isVideo = isVideo;
        }
    }
}
