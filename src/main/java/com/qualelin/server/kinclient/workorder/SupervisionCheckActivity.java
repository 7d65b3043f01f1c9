/*
 * Runs one work-order operation chosen by the ButtonInfo passed in the Intent: the button type
 * "06", "07" or "10" sets the title and the hint of the required description, and up to three
 * photos may be attached. Photo state lives in two parallel three-slot arrays, mBitmap for the
 * picked image and mImgId for its uploaded id. mIndex records which slot the last tap, long press
 * or picker result refers to. On submit, each picked photo that is not yet uploaded goes through
 * UploadAdapter, whose callbacks fill mImgId and then either post the operation with the joined
 * ids or report failure. A successful post sets RESULT_OK and closes the screen.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.download.IncidentOperateElement;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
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

/**
 * 工单操作
 * 工单关闭 - 06
 * 工单完成 - 07
 * 验收 - 10
 */
public class SupervisionCheckActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener{

    /**
     * Photo slots in the order pic1, pic2, pic3, so array index i matches mBitmap[i] and
     * mImgId[i].
     */
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;

    @BindView(R.id.cb_yes)
    CheckBox cb_yes;
    @BindView(R.id.cb_no)
    CheckBox cb_no;

    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Picked image per slot; null means the slot is empty. deletePhoto shifts later images down,
     * so removing one closes the gap.
     */
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * Server id of each slot's uploaded image. An empty string means not uploaded yet, which is
     * what submit and onUploadCompleted test for, so the array starts with "" rather than null.
     */
    private String[] mImgId = new String[] {"", "", ""};

    /**
     * Slot the current action targets. Tap or long press sets it, and onActivityResult and the
     * delete confirmation read it later, so it must still hold the tapped slot when those
     * callbacks run.
     */
    private int mIndex;
    private ActionSheet mActionSheet;
    private String mId, mHint;//工单Id 工单输入框文字内容
    private BaseConfirmDialog mConfirmDialog;
    private IncidentOperateElement mIncidentOperateElement;

    private UploadAdapter mUploadAdapter;

    private IncidentDetailInfo.ButtonInfo mButtonInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_check);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("key_incident_id");
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) getIntent().getSerializableExtra("key_incident_operate");

        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        this.finish();
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
        // Ignores taps that ResubmitUtil flags as repeats.
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        switch (view.getId()){
            case R.id.iv_pic1:
                mIndex = 0;
                break;
            case R.id.iv_pic2:
                mIndex = 1;
                break;
            case R.id.iv_pic3:
                mIndex = 2;
                break;
            default:
                break;
        }

        // A tap on a filled slot previews the photos; a tap on an empty slot opens the photo
        // source menu.
        addViewLargerPhoto();
    }

    /**
     * A long press on a filled slot remembers it in mIndex, opens the delete/replace menu and
     * returns true to consume the press. On an empty slot it returns false and leaves the press
     * unhandled.
     */
    @OnLongClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public boolean delPhotos(View view) {
        int index = 0;
        switch (view.getId()){
            case R.id.iv_pic1:
                index = 0;
                break;
            case R.id.iv_pic2:
                index = 1;
                break;
            case R.id.iv_pic3:
                index = 2;
                break;
            default:
                break;
        }

        if(index < mBitmap.length && mBitmap[index] != null){
            mIndex = index;

            showMenuAction();
            return true;
        }

        return false;
    }

    //提交
    @OnClick(R.id.btn_submit)
    public void submit() {
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        String desc = etDesc.getText().toString().trim();
        // mHint doubles as the error toast here. It stays null when the button type is none of the
        // three handled in initView.
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(this, mHint);
            return;
        }

        showLoadingDialog();

        // Queues an upload for each slot that has an image but no id, so slots already uploaded on
        // an earlier attempt keep their ids and are not sent again. Positions are 1-based: slot 0
        // uploads as position 1. If nothing is queued the operation is posted at once; otherwise
        // onUploadCompleted posts it.
        boolean submitDirectly = true;
        for (int i=0; i<mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                //有图片没有上传成功
                mUploadAdapter.addUploadTask((i+1), mBitmap[i]);
                submitDirectly = false;
            }
        }

        if (submitDirectly) {
            submitOperate();
        }
    }

    private void initView() {
        // Any other button type, or a missing ButtonInfo, keeps the layout's own title and hint.
        if (mButtonInfo != null) {
            if ("06".equals(mButtonInfo.getButtonType())) {
                tvActionTitle.setText("工单关闭");
                mHint = "请输入原因";
                etDesc.setHint(mHint);
            } else if ("07".equals(mButtonInfo.getButtonType())) {
                tvActionTitle.setText("工单完成");
                mHint = "请输入处理情况";
                etDesc.setHint(mHint);
            } else if ("10".equals(mButtonInfo.getButtonType())) {
                tvActionTitle.setText("验收");
                mHint = "请输入验收信息";
                etDesc.setHint(mHint);
            }
        }

        // One ActionSheet serves both the photo source menu and the photo action menu; each show
        // method rewrites its title, items and listener before showing it.
        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // Confirming deletes the slot held in mIndex, which delPhotos set before opening the menu.
        mConfirmDialog.setOnConfirmClickListener(confirmed -> {
            if (confirmed) {
                LogUtil.e("del", "index: " + mIndex);
                deletePhoto(mIndex);
            }
        });

        // The two boxes act as a radio pair: clicking either checks it and unchecks the other, and
        // clicking a box that is already checked leaves it checked.
        cb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_yes.setChecked(true);
                cb_no.setChecked(false);
            }
        });

        cb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_yes.setChecked(false);
                cb_no.setChecked(true);
            }
        });
    }

    private void initData() {
        mIncidentOperateElement = new IncidentOperateElement();
    }

    private void addViewLargerPhoto() {
        // The preview list skips empty slots, and mIndex is passed as the position within it. The
        // two line up only while no empty slot comes before mIndex, which deletePhoto's shifting
        // keeps.
        if (mIndex < mBitmap.length && mBitmap[mIndex] != null) {
            List<Bitmap> mBitmapList = new ArrayList<>();
            for (int i=0; i < mBitmap.length; i++) {
                if (mBitmap[i] != null) {
                    mBitmapList.add(mBitmap[i]);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(this, mBitmapList, mIndex, true);
        } else {
            showPhotoAction(0);
        }
    }

    private void showPhotoAction(long delay) {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(position -> {
            if (position == 0) {
                // The picked or captured image comes back through onActivityResult, which stores
                // it in slot mIndex.
                mTakePhotoUtil.takePhoto(false);
            } else if (position == 1) {
                mTakePhotoUtil.selectPhoto(false);
            }
        });

        // The replace entry of showMenuAction passes 400 ms, so the reused sheet reopens after
        // that delay instead of from inside its own item callback; 0 shows it at once.
        if (delay > 0) {
            new Handler().postDelayed(() -> {
                mActionSheet.show();
            }, delay);
        } else {
            mActionSheet.show();
        }
    }

    private void showMenuAction() {
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(position -> {
            if (position == 0) {
                mConfirmDialog.show();
            } else if (position == 1) {
                showPhotoAction(400);
            }
        });
        mActionSheet.show();
    }

    /**
     * 删除照片
     */
    private void deletePhoto(int index) {
        // Works on the slot in mIndex: it recycles that slot's bitmap, then moves each later image
        // and id down one slot until it reaches an empty slot or the end.
        if (mIndex < mBitmap.length) {
            if (mBitmap[mIndex] != null) {
                mBitmap[mIndex].recycle();
            }
            //将index之后的所有bitmap往前移动一位
            int i = mIndex;
            // Example with slots A, B, C and slot 0 deleted: B moves to 0, C to 1, and slot 2 is
            // cleared to the add-photo image. With A, B and an empty third slot, B moves to 0,
            // slot 1 is cleared, and the third view is hidden, so only one add-photo slot shows.
            while (i < mBitmap.length) {
                if (i+1 < mBitmap.length) {
                    if (mBitmap[i+1] != null) {
                        mBitmap[i] = mBitmap[i+1];
                        mImgId[i] = mImgId[i+1];
                        GlideUtil.loadRoundBitmap(this, ivPhotos[i], mBitmap[i]);
                    } else {
                        mBitmap[i] = null;
                        mImgId[i] = "";
                        ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                        VisibleUtil.gone(ivPhotos[i+1]);
                        break;
                    }
                } else {
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    break;
                }
                i++;
            }
        }
    }

    private void submitOperate() {
        // Reads mButtonInfo.getOperateId(), so the ButtonInfo extra must be present. Sends the
        // trimmed description and the ids joined by ImageStrUtil, including the empty entries of
        // unfilled slots.
        mIncidentOperateElement.setParams(
                mId,
                mButtonInfo.getOperateId(),
                etDesc.getText().toString().trim(),
                ImageStrUtil.spliceImageStr(mImgId),
                0);
        incidentOperate(mButtonInfo);
    }

    private void incidentOperate(IncidentDetailInfo.ButtonInfo button){
        showLoadingDialog();
        // onDestroy cancels pending requests with this same element object. Both callbacks dismiss
        // the loading dialog. Success sets RESULT_OK and finishes; failure leaves the screen open
        // with the entered data for another try.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentOperateElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(SupervisionCheckActivity.this, "工单操作成功");
                SupervisionCheckActivity.this.setResult(RESULT_OK);
                SupervisionCheckActivity.this.finish();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, SupervisionCheckActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when TakePhotoUtil claims the result. The new image fills slot mIndex and its
        // id is cleared so the next submit uploads it. Filling slot 0 shows slot 1 and filling
        // slot 1 shows slot 2, so at most one new empty slot appears.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtil.getBitmap(data);
            GlideUtil.loadRoundBitmap(this, ivPhotos[mIndex], mBitmap[mIndex]);
            mImgId[mIndex] = "";
            if (mIndex == 0) {
                ivPhotos[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                ivPhotos[2].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from toasting or finishing a
        // destroyed activity.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentOperateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    /**
     * position is 1-based as queued in submit, so position 3 writes mImgId[2]. Status 0 stores the
     * id; any other status leaves the slot empty, so onUploadCompleted counts it as failed.
     */
    @Override
    public void onUploadFinished(int position, int status, String imgId) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + position + "," + imgId);
        if (status == 0) {
            mImgId[position-1] = imgId;
        }
    }

    /**
     * Runs after the queued uploads end. Any filled slot still without an id fails the whole
     * submit: the dialog is dismissed and an error toast is shown, and the next submit retries
     * only those slots.
     */
    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        boolean uploadSuccess = true;
        for (int i=0; i<mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                //有图片没有上传成功
                uploadSuccess = false;
            }
        }

        if (uploadSuccess) {
            //全部上传成功，提交工单
            submitOperate();
        }else {
            //图片中有上传失败，先取消等待框
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }
}
