/*
 * Screen for submitting one operation on a work order, with a description, up to three photos and,
 * for goods orders, an express company and tracking number. Photos live in three parallel slots
 * (bitmap, uploaded attachment id, views), and the shared mIndex picks the slot that the picker,
 * preview, delete dialog and photo result act on. submit validates the input, queues an upload for
 * each photo that has no attachment id yet, and sends the request only once every photo has an id.
 * The request goes out as an incident operation for goods orders and as a work-order operation
 * otherwise, and either one finishes the activity with RESULT_OK on success.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.data.ExpressInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.download.IncidentOperateElement;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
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
 * desc   : 添加工单操作
 */
public class WorkOrderOperateActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {

    @BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
    @BindView(R.id.et_desc) EditText etDesc;

    /**
     * These three arrays line up with mBitmap and mImgId by index 0 to 2, one entry per photo
     * slot.
     */
    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3}) View[] vPhotos;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3}) ImageView[] ivPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3}) ImageView[] ivCloses;

    @BindView(R.id.id_express) View v_express;
    @BindView(R.id.tv_express_company) TextView tv_express_company;
    @BindView(R.id.id_express_number) View v_express_number;
    @BindView(R.id.et_express_number) EditText et_express_number;


    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;
    private BaseConfirmDialog mConfirmDialog;
    /**
     * The slot that the next photo result, preview or delete applies to; the click handlers set it
     * before opening a dialog or picker.
     */
    private int mIndex;
    private String mHint;
    private String mId;
    private IncidentDetailInfo.ButtonInfo mButtonInfo;
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * An empty string means the photo in that slot has not been uploaded yet, and submit and
     * onUploadCompleted both test this.
     */
    private String[] mImgId = new String[]{"", "", ""};
    private IncidentOperateElement mIncidentOperateElement;
    private WoOperateElement mWoOperateElement;

    /**
     * Chosen once from the intent extra; it decides whether the express fields are shown, which
     * checks submit runs, and which request submitOperate sends.
     */
    private boolean isGoodsOrder=false;

    /**
     * Set only from the company picker result; it stays null until the user picks a company.
     */
    private ExpressInfo.ExpressCompanyInfo mExpressCompanyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workorder_operate);
        ButterKnife.bind(this);
        // mButtonInfo supplies both the title and the operate id that is sent, and submitOperate
        // reads it without a null check.
        mId = getIntent().getStringExtra("key_incident_id");
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) getIntent().getSerializableExtra("key_incident_operate");
        isGoodsOrder=getIntent().getBooleanExtra("key_is_goods_order",false);
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
        // ResubmitUtil.isRepeatClick drops taps that come too close together, so a double tap
        // cannot open two pickers or dialogs.
        if (ResubmitUtil.isRepeatClick()) return;
        switch (view.getId()) {
            case R.id.iv_pic1:
                mIndex = 0;
                break;
            case R.id.iv_pic2:
                mIndex = 1;
                break;
            case R.id.iv_pic3:
                mIndex = 2;
                break;
        }
        // An empty slot opens the photo source sheet, while a filled slot opens the large-image
        // viewer.
        addViewLargerPhoto();
    }

    @OnClick({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    public void delPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) return;
        int index = 0;
        switch (view.getId()) {
            case R.id.iv_close1:
                index = 0;
                break;
            case R.id.iv_close2:
                index = 1;
                break;
            case R.id.iv_close3:
                index = 2;
                break;
        }
        // The confirm dialog opens only when the tapped slot holds a photo, and its listener
        // deletes the slot stored in mIndex.
        if (index < mBitmap.length && mBitmap[index] != null) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }
    @OnClick(2131231005)
    public void expressCompany(){
        if(ResubmitUtil.isRepeatClick()) return;
        // Request code 130 is the one onActivityResult checks before reading the chosen company.
        startActivityForResult(new Intent(this, ExpressCompanyActivity.class), 130);
    }

    @OnClick(2131230809)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        // For goods orders the description is optional. A tracking number with no company is
        // rejected, and so is a company other than "-1" with no number, while both left empty is
        // accepted.
        if(isGoodsOrder){
            String expressNumber=et_express_number.getText().toString().trim();
            if(mExpressCompanyInfo==null&&!TextUtils.isEmpty(expressNumber)){
                ToastUtil.showToast(this,"请选择快递公司");
                return;
            }

            // "-1" marks the "other" company, which needs no tracking number
            if(mExpressCompanyInfo!=null&&!"-1".equals(mExpressCompanyInfo.getId())
                    &&TextUtils.isEmpty(expressNumber)){
                ToastUtil.showToast(this,"请输入快递单号");
                return;
            }
        }else if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(this, mHint);
            return;
        }
        // Only photos without an attachment id are queued, each tagged with slot + 1 as its
        // request code. If any are queued, onUploadCompleted sends the request later instead of
        // this method.
        showLoadingDialog();
        boolean isUploaded = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask(i + 1, mBitmap[i]);
                isUploaded = false;
            }
        }
        if (isUploaded) {
            submitOperate();
        }
    }

    /**
     * Builds the dialogs and helpers once; later code reuses the same ActionSheet, rewriting its
     * title and items each time it opens.
     */
    private void initView() {
        if (mButtonInfo != null) {
            tvActionTitle.setText(mButtonInfo.getOperateName());
            mHint = "请输入描述内容";
            etDesc.setHint(mHint);
        }
        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                if (isConfirm) {
                    LogUtil.e("del", "index: " + mIndex);
                    deletePhoto(mIndex);
                }
            }
        });
        if(isGoodsOrder){
            VisibleUtil.visible(v_express);
        }else{
            VisibleUtil.gone(v_express);
        }
    }

    private void initData() {
        mIncidentOperateElement = new IncidentOperateElement();
        mWoOperateElement = new WoOperateElement();
    }

    private void addViewLargerPhoto() {
        // Deletion shifts photos forward, so filled slots sit at the front and mIndex also gives
        // the photo's position in the list built below.
        if (mIndex < mBitmap.length && mBitmap[mIndex] != null) {
            List<Bitmap> list = new ArrayList<>();
            for (int i = 0; i < mBitmap.length; i++) {
                if (mBitmap[i] != null) {
                    list.add(mBitmap[i]);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(this, list, mIndex, true);
        } else {
            showPhotoAction(0);
        }
    }

    /**
     * delay is in milliseconds; showMenuAction passes 400 so the sheet, after being rebuilt,
     * reopens after that pause instead of at once.
     */
    private void showPhotoAction(long delay) {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                if (i == 0) {
                    mTakePhotoUtil.takePhoto(false);
                } else if (i == 1) {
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
     * Menu for a filled slot: item 0 asks to confirm deletion and item 1 reopens the photo source
     * sheet after a 400 ms delay.
     */
    private void showMenuAction() {
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                if (i == 0) {
                    mConfirmDialog.show();
                } else if (i == 1) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * Works on the slot in mIndex, which is the value the confirm listener passes. Example: with
     * photos [A, B, empty] and mIndex 0, A is recycled, B moves into slot 0, slot 1 is cleared and
     * set to the add-photo image, and slot 2's container is hidden.
     */
    private void deletePhoto(int index) {
        if (mIndex < mBitmap.length) {
            if (mBitmap[mIndex] != null) {
                mBitmap[mIndex].recycle();
            }
            // shift the following photos one slot forward
            for (int i = mIndex; i < mBitmap.length; i++) {
                // Each later photo moves down with its attachment id, so a photo that was already
                // uploaded is not uploaded again.
                if (i + 1 < mBitmap.length && mBitmap[i + 1] != null) {
                    mBitmap[i] = mBitmap[i + 1];
                    mImgId[i] = mImgId[i + 1];
                    GlideUtil.loadRoundBitmap(this, ivPhotos[i], mBitmap[i]);
                } else {
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                    // Hiding the next container keeps only one empty add slot visible after the
                    // filled ones.
                    if (i + 1 < mBitmap.length) {
                        VisibleUtil.gone(vPhotos[i + 1]);
                    }
                    break;
                }
            }
            return;
        }
    }

    private void submitOperate() {
        // Called once every photo has an id; spliceImageStr combines the three slot ids into one
        // parameter string.
        mWoOperateElement.setParams(mId, mButtonInfo.getOperateId(),
                etDesc.getText().toString().trim(), ImageStrUtil.spliceImageStr(mImgId),0);
        if(isGoodsOrder){
            String expressCompany="";
            String expressNo="";
            // A "-1" company sends empty company and number fields, just as when no company is
            // chosen at all.
            if(mExpressCompanyInfo!=null&&!"-1".equals(mExpressCompanyInfo.getId())){
                expressCompany=mExpressCompanyInfo.getName();
                expressNo=et_express_number.getText().toString().trim();
            }
            mIncidentOperateElement.setParams(mId, mButtonInfo.getOperateId(),
                    etDesc.getText().toString().trim(), ImageStrUtil.spliceImageStr(mImgId), 0);
            mIncidentOperateElement.setParams(expressCompany,expressNo);
            // Only mIncidentOperateElement carries the express fields, so goods orders send it.
            incidentOperate(mButtonInfo);
            return;
        }

        woOprate(mId, mButtonInfo);
    }

    private void incidentOperate(IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();
        // On success the activity shows a toast, sets RESULT_OK and finishes; on failure it hides
        // the loading dialog and passes the error to VolleyErrorHelper, so the user can tap submit
        // again.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentOperateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(WorkOrderOperateActivity.this, "工单操作成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, WorkOrderOperateActivity.this);
            }
        }));
    }

    private void woOprate(String id, final IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoOperateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        // The success toast uses the operation name from the button info.
                        ToastUtil.showToast(WorkOrderOperateActivity.this, info.getOperateName() + "成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, WorkOrderOperateActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When TakePhotoUtil takes the result, the new bitmap, with a watermark added, goes into
        // slot mIndex.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            mBitmap[mIndex] = Utils.getWatermarkBitmap(this, bitmap);
            GlideUtil.loadRoundBitmap(this, ivPhotos[mIndex], mBitmap[mIndex]);
            // Clearing the id marks the new photo for upload, even when it replaces a photo that
            // was already uploaded.
            mImgId[mIndex] = "";
            VisibleUtil.visible(ivCloses[mIndex]);
            // Filling slot 0 or 1 reveals the next slot's container, so the user can add one more
            // photo; slot 2 has no next slot.
            if (mIndex == 0) {
                vPhotos[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                vPhotos[2].setVisibility(View.VISIBLE);
            }
        }
        if(requestCode==130&&resultCode==RESULT_OK&&data!=null){
            mExpressCompanyInfo= (ExpressInfo.ExpressCompanyInfo) data.getSerializableExtra("key_express_company_info");
            if(mExpressCompanyInfo!=null){
                tv_express_company.setText(mExpressCompanyInfo.getName());
                // Company id "-1" hides the tracking-number row, which matches the checks in
                // submit and submitOperate that skip the number for "-1".
                if("-1".equals(mExpressCompanyInfo.getId())){
                    VisibleUtil.gone(v_express_number);
                }else{
                    VisibleUtil.visible(v_express_number);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request for both elements, because either one could have been sent.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onUploadFinished(int requestCode, int resultCode, String attachId) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + requestCode + "," + attachId);
        if (resultCode == 0) {
            mImgId[requestCode - 1] = attachId;
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        boolean isCompleted = true;
        // Checks every slot again rather than counting callbacks. If slot 1's upload failed, its
        // id is still empty, an error toast appears, and the next submit retries only that slot.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                isCompleted = false;
            }
        }
        if (isCompleted) {
            submitOperate();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }
}
