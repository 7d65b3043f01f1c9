/*
 * Runs a dialog-sized screen where the user gives a reason for skipping an inspection step and can
 * attach photos. A photo from the camera or gallery is hashed and checked against hashes already
 * attached, then watermarked, stored as a pending bitmap in mStepInfo and handed to UploadAdapter.
 * mStepInfo holds two lists indexed by photo slot: getImgs holds the URL and hash, and getList
 * holds bitmaps not yet uploaded. A successful upload writes the URL and clears that bitmap.
 * Submit queues any bitmaps still pending, and the save request is sent only once no bitmap
 * remains; on success the activity returns RESULT_OK.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseNormalActivity;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.data.InspectWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.download.InspectWorkSaveElement;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ConvertUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.SHA;
import com.velbelia.tools.utils.ScreenUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class InspectWorkSkipActivity extends BaseNormalActivity implements UploadAdapter.UploadFinishedListener {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Holds the skip reason; submit rejects blank text and the trimmed text is what goes into the
     * save parameters.
     */
    @BindView(R.id.et_text)
    EditText et_text;

    // 图片/照片添加
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3, R.id.iv_pic4})
    ImageView iv_pics[];

    /**
     * Slot containers for the four photo positions; iv_pics, v_pics and iv_closes share the slot
     * index 0 to 3, and showImages decides which are visible.
     */
    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3, R.id.id_pic4})
    View v_pics[];

    /**
     * Delete buttons for each slot; tapping one records the slot and asks for confirmation.
     */
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3, R.id.iv_close4})
    ImageView iv_closes[];

    /**
     * Reused for every photo prompt; showPhotoAction clears and refills its items each time.
     */
    private ActionSheet mActionSheet;

    private TakePhotoUtil mTakePhotoUtil;

    private UploadAdapter mUploadAdapter;

    /**
     * Upload task id counter, incremented before each task so ids start at 1 and never repeat
     * during the activity's life; the adapter reports the same id back in onUploadFinished.
     */
    private int mUploadPicIndex = 0;
    /**
     * Maps an upload task id to the PointInfo and slot it belongs to; created lazily and emptied
     * as uploads finish.
     */
    private SparseArray<UploadImageInfo> mUploadPics;

    /**
     * Shared by the delete prompt and the duplicate-photo prompt; each show installs its own
     * confirm listener, replacing the previous one.
     */
    private BaseConfirmDialog mConfirmDialog;

    // 请求web资源
    private InspectWorkSaveElement mPlanWorkSaveElement;

    /**
     * Taken from the "key_incident_id" intent extra and sent as the first save parameter.
     */
    private String mId;
    /**
     * All photo state for this screen; created empty in initView rather than received from the
     * caller.
     */
    private InspectWorkDetailInfo.PointInfo mStepInfo;

    /**
     * Slot most recently tapped; set by the click and delete listeners and read when a photo
     * arrives or a delete is confirmed, so a new photo lands in the slot that was tapped.
     */
    private int mIndex;

    /**
     * Tells onUploadCompleted whether the uploads were started by submit, which must be followed
     * by a save, or by picking a photo, which only needs the loading dialog dismissed.
     */
    private boolean isSubmit = false;

    /**
     * Created in initView on the main thread; an upload result posts message 2 to it so the slots
     * are redrawn there.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_work_skip);
        // 宽度设置为屏幕的0.8
        getWindow().setLayout((int) (ScreenUtil.getScreenWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        ButterKnife.bind(this);
        // Read before initView and initData so the id is in place before any save can be built.
        mId = getIntent().getStringExtra("key_incident_id");
        initView();
        initData();
    }

    /**
     * Validates the reason and the network, then either saves at once or queues every pending
     * bitmap and lets onUploadCompleted save after the uploads.
     */
    @OnClick(2131231425)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入跳过理由");
        } else if (!NetworkUtil.isNetworkUsable(this)) {
            ToastUtil.showToast(this, "网络连接异常，请稍后重试");
        } else {
            // Set before queuing so that onUploadCompleted continues with the save.
            isSubmit = true;
            boolean res = true;
            if (mStepInfo != null) {
                showLoadingDialog();
                // 添加了图片文件
                if (mStepInfo.getList() != null &&
                        mStepInfo.getList().size() > 0) {
                    // Every non-null bitmap still awaits upload; for a list [null, bmp] one task
                    // is queued for slot 1, and res becomes false so the save waits for the upload
                    // callbacks.
                    for (int i = 0; i < mStepInfo.getList().size(); i++) {
                        // 需要上传的图片
                        if (mStepInfo.getList().get(i) != null) {
                            res = false;
                            if (mUploadPics == null) {
                                mUploadPics = new SparseArray<>();
                            }
                            mUploadPicIndex++;
                            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, i));
                            mUploadAdapter.addUploadTask(mUploadPicIndex, mStepInfo.getList().get(i));
                        }
                    }
                }
            } else {
                // With no step info nothing can be saved, so the save is skipped.
                res = false;
            }
            // 没有需要上传的图片则直接保存
            if (res) {
                // The parameters must be set on the element before planWorkSave, because the
                // request is built from that element.
                setPlanSaveParams();
                planWorkSave();
            }
        }
    }

    @OnClick(2131231423)
    public void skip() {
        // Closes without calling setResult, so the caller gets the default RESULT_CANCELED.
        finish();
    }

    private void initView() {
        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);

        // Starts with an empty step, so the first showImages shows only the add button in slot 0.
        mStepInfo = new InspectWorkDetailInfo.PointInfo();
        showImages(mStepInfo);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 2 is the redraw request sent by onUploadFinished.
                if (msg.what == 2) {
                    showImages(mStepInfo);
                }
            }
        };
    }

    private void initData() {
        mPlanWorkSaveElement = new InspectWorkSaveElement();
    }

    // 计算添加的图片数量，及计算图片控件显示
    private void showImages(InspectWorkDetailInfo.PointInfo info) {
        // 计算已添加图片的数量
        int addCount = 0;
        // Listeners are attached again on every redraw, each bound to its slot number.
        for (int i = 0; i < iv_pics.length; i++) {
            iv_pics[i].setOnClickListener(new PhotoClickListener(info, i));
            iv_closes[i].setOnClickListener(new PhotoDeleteListener(info, i));
            // 从web获取到的文件
            InspectWorkDetailInfo.HashImageInfo imgInfo = null;
            // 优先加载网络图片
            if (info.getImgs() != null &&
                    i < info.getImgs().size()) {
                imgInfo = info.getImgs().get(i);
            }
            if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getImgUrl()) && !" ".equals(imgInfo.getImgUrl())) {
                VisibleUtil.visible(v_pics[i]);
                VisibleUtil.visible(iv_closes[i]);
                GlideUtil.loadAllRoundImage(this, imgInfo.getImgUrl(), iv_pics[i], R.drawable.pic_image_placeholder, 5);
                iv_pics[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                addCount++;
            } else {
                // 当前项有图片
                if (info.getList() != null &&
                        i < info.getList().size() &&
                        info.getList().get(i) != null) {
                    VisibleUtil.visible(v_pics[i]);
                    VisibleUtil.visible(iv_closes[i]);
                    iv_pics[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUtil.loadAllRoundBitmap(this, iv_pics[i], info.getList().get(i), 5);
                    addCount++;
                } else {
                    VisibleUtil.gone(v_pics[i]);
                    VisibleUtil.gone(iv_closes[i]);
                }
            }
        }
        // addCount is the number of filled slots, and the slot right after them becomes the add
        // button with its delete icon hidden; with two photos, slot 2 shows the add image.
        if (addCount < 3) {
            VisibleUtil.visible(v_pics[addCount]);
            VisibleUtil.gone(iv_closes[addCount]);
            iv_pics[addCount].setImageResource(R.drawable.pic_add_gray);
            iv_pics[addCount].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    // 设置提交的参数
    private void setPlanSaveParams() {
        if (mStepInfo != null) {
            // Sends the incident id, the trimmed reason and the image entries of mStepInfo; the
            // other arguments are fixed values.
            mPlanWorkSaveElement.setParams(mId, 3, null, 0, 1, et_text.getText().toString().trim(), mStepInfo.getImgs());
        }
    }

    /**
     * A tap on a slot that has an image entry opens the large-image viewer at that position; a tap
     * on any other slot, such as the add button, opens the photo prompt.
     */
    private void addViewLargerPhoto(InspectWorkDetailInfo.PointInfo info, int index) {
        // 已选择了图片，可以进行大图浏览
        if (info != null &&
                info.getImgs() != null &&
                index < info.getImgs().size()) {
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            if (info.getList() != null && info.getList().size() > 0) {
                for (int i = 0; i < info.getList().size(); i++) {
                    // Null entries are copied as well, so the bitmap list keeps the same positions
                    // as the slots.
                    bitmapList.add(info.getList().get(i));
                }
            }
            String urls = null;
            // Joins the URLs with commas and skips null entries; URLs "a" and "b" give "a,b".
            for (int i = 0; i < info.getImgs().size(); i++) {
                InspectWorkDetailInfo.HashImageInfo imageInfo = info.getImgs().get(i);
                if (imageInfo != null) {
                    if (urls == null) {
                        urls = imageInfo.getImgUrl();
                    } else {
                        urls += ",";
                        urls += imageInfo.getImgUrl();
                    }
                }
            }
            ViewLargerImageHelper.viewLargerPic(this, urls, bitmapList, index, true);
        } else {
            showPhotoAction(0);
        }
    }

    /**
     * 显示上传凭证操作
     */
    private void showPhotoAction(long delayTime) {
        // 显示选择图片对话框
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // Item 0 opens the camera and item 1 the gallery; the result comes back through
                // onActivityResult.
                if (which == 0) {
                    // 拍照
                    mTakePhotoUtil.takePhoto(false);
                } else if (which == 1) {
                    // 选取图片
                    mTakePhotoUtil.selectPhoto(false);
                }
            }
        });
        // A positive delay shows the sheet later on a fresh main-thread Handler; zero shows it at
        // once.
        if (delayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActionSheet.show();
                }
            }, delayTime);
        } else {
            mActionSheet.show();
        }
    }

    private void showDeletePhotoDialog() {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean confirm) {
                if (confirm) {
                    // Removes the slot recorded in mIndex when the delete button was tapped.
                    deletePhoto(mStepInfo, mIndex);
                }
            }
        });
        mConfirmDialog.show();
    }

    private void deletePhoto(InspectWorkDetailInfo.PointInfo info, int index) {
        // 删除当前项保存的数据
        if (info != null) {
            // The entry in both lists is removed at the same index, so later photos move down one
            // slot before the redraw.
            removeStepValue(info, index);
            removeStepBitmap(info, index);
            showImages(info);
        }
    }

    /**
     * 请求保存数据
     */
    private void planWorkSave() {
        // The same save element is what onDestroy passes to cancelPendingRequests.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(
                mPlanWorkSaveElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(InspectWorkSkipActivity.this, "跳过成功");
                        // RESULT_OK tells the caller that the skip was saved.
                        setResult(RESULT_OK);
                        finish();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        // The activity stays open after an error, so the user can submit again.
                        VolleyErrorHelper.handleError(error, InspectWorkSkipActivity.this);
                    }

                }));
    }

    /**
     * Nothing happens if watermarking returns null. Otherwise the watermarked bitmap goes into
     * slot mIndex with the URL " " and its hash, and is shown at once. Without a network it stays
     * pending in getList, and a later submit queues it.
     */
    private void uploadPic(Bitmap bitmap, String sha256Hex) {
        // 1.添加水印
        Bitmap water = Utils.getWatermarkBitmap(this, bitmap);
        if (water != null) {
            if (mStepInfo != null) {
                // 1.保存添加的图片
                setStepBitmap(mStepInfo, mIndex, water);
                // 2.设置对应的参数
                setStepValue(mStepInfo, mIndex, " ", sha256Hex);
                // 3.显示添加的图片
                showImages(mStepInfo);
            }

            // 2.无网络，不上传
            if (!NetworkUtil.isNetworkUsable(this)) {
                return;
            }

            // Cleared so that finishing this upload only dismisses the loading dialog instead of
            // starting a save.
            isSubmit = false;

            // 3.网络可用，准备上传
            showLoadingDialog();
            // 4.有需要上传的图片
            if (mUploadPics == null) {
                mUploadPics = new SparseArray<>();
            }

            mUploadPicIndex++;
            // Records the slot under the new task id so onUploadFinished writes the URL to that
            // slot.
            mUploadPics.append(mUploadPicIndex, new UploadImageInfo(mStepInfo, mIndex));

            mUploadAdapter.addUploadTask(mUploadPicIndex, water);
        }
    }

    /**
     * Returns true when the hash matches no attached image. On a match it returns false and shows
     * a prompt whose confirm uploads the photo anyway. An empty hash skips the check, and hashes
     * stay on entries after upload, so photos already uploaded are still matched.
     */
    private boolean checkSameImg(Bitmap bitmap, String sha256Hex) {
        int index = -1;
        // 查看图片哈希值是否与已添加的图片重复
        if (!TextUtils.isEmpty(sha256Hex) &&
                mStepInfo != null &&
                mStepInfo.getImgs() != null &&
                mStepInfo.getImgs().size() > 0) {
            for (int i = 0; i < mStepInfo.getImgs().size(); i++) {
                InspectWorkDetailInfo.HashImageInfo info = mStepInfo.getImgs().get(i);
                if (info != null && sha256Hex.equals(info.getImgHash())) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            showSamePhotoDialog(bitmap, sha256Hex, index);
            return false;
        } else {
            return true;
        }
    }

    private void showSamePhotoDialog(final Bitmap bitmap, final String sha256Hex, int index) {
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo(String.format("该照片已经使用过，确定要使用该照片吗？", index));
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean confirm) {
                if (confirm) {
                    uploadPic(bitmap, sha256Hex);
                }
            }
        });
        mConfirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            // 计算哈希值
            String sha256Hex = SHA.getSHA256(ConvertUtil.bitmap2Bytes(bitmap));
            if (checkSameImg(bitmap, sha256Hex)) {
                uploadPic(bitmap, sha256Hex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a save still in flight and releases the photo helper and the uploader so no
        // callbacks reach this closed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mPlanWorkSaveElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onUploadFinished(int index, int errNo, String url) {
        // The index received here is the task id from mUploadPicIndex, not a slot number.
        LogUtil.e(TAG, "onUploadFinished:" + index + "," + url);
        if (mUploadPics != null) {
            UploadImageInfo info = mUploadPics.get(index);
            if (info != null) {
                // A successful upload stores the URL in its slot, keeps the existing hash and
                // clears the bitmap so the slot no longer counts as pending. A failed upload keeps
                // its bitmap, and the entry is removed in both cases. Entries here come from the
                // two-argument constructor, so isVideo is false.
                if (errNo == 0 && !info.isVideo) {
                    setStepValue(info.info, info.index, url, "");
                    setStepBitmap(info.info, info.index, null);
                    mHandler.sendEmptyMessage(2);
                }
                mUploadPics.remove(index);
            }
        }
    }

    @Override
    public void onUploadCompleted() {
        // 查看是否需要保存
        LogUtil.e(TAG, "onUploadCompleted:" + isSubmit);
        boolean res = true;
        if (isSubmit) {
            if (mStepInfo != null) {
                // 添加了图片文件
                if (mStepInfo.getList() != null &&
                        mStepInfo.getList().size() > 0) {
                    for (int i = 0; i < mStepInfo.getList().size(); i++) {
                        // 需要上传的图片
                        if (mStepInfo.getList().get(i) != null) {
                            res = false;
                            break;
                        }
                    }
                }
            } else {
                res = false;
            }
            // 需要保存
            if (res) {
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
     * An index inside the image list updates only that entry's URL and keeps its hash. Any larger
     * index appends a new entry with the URL and hash at the end: with two entries, index 2 and
     * index 5 both add at position 2.
     */
    public static void setStepValue(InspectWorkDetailInfo.PointInfo info, int index, String url, String sha256Hex) {
        if (info != null) {
            if (info.getImgs() == null) {
                info.setImgs(new ArrayList<InspectWorkDetailInfo.HashImageInfo>());
            }
            if (index < info.getImgs().size()) {
                InspectWorkDetailInfo.HashImageInfo value = info.getImgs().get(index);
                if (value != null) {
                    value.setImgUrl(url);
                }
            } else {
                InspectWorkDetailInfo.HashImageInfo value = new InspectWorkDetailInfo.HashImageInfo();
                value.setImgUrl(url);
                value.setImgHash(sha256Hex);
                info.getImgs().add(value);
            }
        }
    }

    /**
     * Out-of-range indexes are ignored.
     */
    private void removeStepValue(InspectWorkDetailInfo.PointInfo info, int index) {
        if (info != null &&
                info.getImgs() != null &&
                index < info.getImgs().size()) {
            info.getImgs().remove(index);
        }
    }

    /**
     * Creates the bitmap list on first use, padded with nulls to the image list's size so both
     * lists share slot positions. It returns true only when it replaces an existing position; with
     * two images and no list, index 2 pads to [null, null], appends and returns false.
     */
    public static boolean setStepBitmap(InspectWorkDetailInfo.PointInfo info, int index, Bitmap bitmap) {
        if (info != null) {
            if (info.getList() == null) {
                info.setList(new ArrayList<Bitmap>());
                // 补充图片项
                if (info.getImgs() != null && info.getImgs().size() > 0) {
                    for (int i = 0; i < info.getImgs().size(); i++) {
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

    /**
     * Out-of-range indexes are ignored, as in removeStepValue.
     */
    private void removeStepBitmap(InspectWorkDetailInfo.PointInfo info, int index) {
        if (info != null &&
                info.getList() != null &&
                index < info.getList().size()) {
            info.getList().remove(index);
        }
    }

    /**
     * Records its slot in mIndex before opening the viewer or photo prompt, so a photo picked next
     * goes into that slot.
     */
    class PhotoClickListener implements View.OnClickListener {
        private InspectWorkDetailInfo.PointInfo mInfo;
        private int index;

        public PhotoClickListener(InspectWorkDetailInfo.PointInfo info, int index) {
            this.mInfo = info;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (mInfo != null) {
                mIndex = index;
                addViewLargerPhoto(mInfo, index);
            }
        }
    }

    /**
     * Records its slot in mIndex so the confirmed delete removes that slot.
     */
    class PhotoDeleteListener implements View.OnClickListener {
        private InspectWorkDetailInfo.PointInfo mInfo;
        private int index;

        public PhotoDeleteListener(InspectWorkDetailInfo.PointInfo info, int index) {
            this.mInfo = info;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (mInfo != null) {
                mIndex = index;
                showDeletePhotoDialog();
            }
        }
    }

    /**
     * Links an upload task id to the PointInfo and slot whose URL it will fill.
     */
    public static class UploadImageInfo {
        public InspectWorkDetailInfo.PointInfo info;
        public int index;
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
