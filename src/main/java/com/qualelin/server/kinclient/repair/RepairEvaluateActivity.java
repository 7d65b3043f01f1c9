package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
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
 * desc   : 工单评价：星级、评价内容和最多三张图片，提交后 RESULT_OK 返回（请求码 114）。
 */
public class RepairEvaluateActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {

    private static final String[] EVALUATE_TEXT = {"", "非常不满意", "不满意", "一般", "满意", "非常满意"};

    @BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu) TextView tvActionMenu;
    @BindView(R.id.tv_evaluate) TextView tvEvaluate;
    @BindView(R.id.rating_grade) RatingBar ratingGrade;
    @BindView(R.id.et_desc) EditText etDesc;

    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3}) View[] vPhotos;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3}) ImageView[] ivPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3}) ImageView[] ivCloses;

    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;
    private BaseConfirmDialog mConfirmDialog;
    private int mIndex;
    private String mId;
    private IncidentDetailInfo.ButtonInfo mButtonInfo;
    private Bitmap[] mBitmap = new Bitmap[3];
    private String[] mImgId = new String[]{"", "", ""};
    private WoOperateElement mWoOperateElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_evaluate);
        ButterKnife.bind(this);
        mId = getIntent().getStringExtra("key_incident_id");
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) getIntent().getSerializableExtra("key_incident_operate");
        initView();
        mWoOperateElement = new WoOperateElement();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void release() {
        submit();
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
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
        if (mBitmap[mIndex] != null) {
            List<Bitmap> list = new ArrayList<>();
            for (Bitmap bitmap : mBitmap) {
                if (bitmap != null) {
                    list.add(bitmap);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(this, list, mIndex, true);
        } else {
            mActionSheet.show();
        }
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
        if (mBitmap[index] != null) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }

    /**
     * 星级必选；评价内容和图片可不填。未上传的图片先上传，全部上传后再提交。
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;
        if (ratingGrade.getRating() <= 0) {
            ToastUtil.showToast(this, "请选择评价星级");
            return;
        }
        showLoadingDialog();
        boolean isUploaded = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask(i + 1, mBitmap[i]);
                isUploaded = false;
            }
        }
        if (isUploaded) {
            submitEvaluate();
        }
    }

    private void initView() {
        tvActionTitle.setText(mButtonInfo.getOperateName());
        VisibleUtil.gone(tvActionMenu);
        ratingGrade.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int grade = Math.max(0, Math.min(EVALUATE_TEXT.length - 1, Math.round(rating)));
                tvEvaluate.setText(EVALUATE_TEXT[grade]);
            }
        });
        mActionSheet = new ActionSheet(this);
        mActionSheet.setTitle("选择图片");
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
                    deletePhoto();
                }
            }
        });
    }

    /**
     * 删除 mIndex 处的图片，后面的图片依次前移。
     */
    private void deletePhoto() {
        mBitmap[mIndex].recycle();
        for (int i = mIndex; i < mBitmap.length; i++) {
            if (i + 1 < mBitmap.length && mBitmap[i + 1] != null) {
                mBitmap[i] = mBitmap[i + 1];
                mImgId[i] = mImgId[i + 1];
                GlideUtil.loadRoundBitmap(this, ivPhotos[i], mBitmap[i]);
            } else {
                mBitmap[i] = null;
                mImgId[i] = "";
                ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                VisibleUtil.gone(ivCloses[i]);
                if (i + 1 < mBitmap.length) {
                    VisibleUtil.gone(vPhotos[i + 1]);
                }
                break;
            }
        }
    }

    private void submitEvaluate() {
        mWoOperateElement.setParams(mId, mButtonInfo.getOperateId(),
                etDesc.getText().toString().trim(), ImageStrUtil.spliceImageStr(mImgId), Math.round(ratingGrade.getRating()));
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mWoOperateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(RepairEvaluateActivity.this, "评价成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RepairEvaluateActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            mBitmap[mIndex] = Utils.getWatermarkBitmap(this, bitmap);
            GlideUtil.loadRoundBitmap(this, ivPhotos[mIndex], mBitmap[mIndex]);
            mImgId[mIndex] = "";
            VisibleUtil.visible(ivCloses[mIndex]);
            if (mIndex + 1 < vPhotos.length) {
                VisibleUtil.visible(vPhotos[mIndex + 1]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onUploadFinished(int requestCode, int resultCode, String attachId) {
        if (resultCode == 0) {
            mImgId[requestCode - 1] = attachId;
        }
    }

    @Override
    public void onUploadCompleted() {
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                dissmissLoadingDialog();
                ToastUtil.showToast(this, getString(R.string.error_failed));
                return;
            }
        }
        submitEvaluate();
    }
}
