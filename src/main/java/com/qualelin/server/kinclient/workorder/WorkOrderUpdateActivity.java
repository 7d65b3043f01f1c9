/*
 * Lets the user change an existing incident's business type, description and up to three photos,
 * then sends the change as an operation request. onCreate reads the detail and button objects from
 * the intent, and initView fills the form and loads the existing images by URL into the photo
 * slots. The actions on the button can lock the description, the photos or the type. Each slot is
 * kept in step across mBitmap, mImgId and the three view arrays. mImgId holds a server URL, an
 * uploaded object name, or empty for a slot with no id. On submit, slots that have a bitmap but no
 * id are uploaded first. onUploadFinished stores each object name, and onUploadCompleted calls
 * submitRepair once every bitmap has an id. submitRepair fills the operate element and posts it
 * with Volley. On success the screen sets RESULT_OK and finishes.
 */
package com.qualelin.server.kinclient.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.BusinessListActivity;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.utils.Utils;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.qualelin.server.kinclient.workorder.download.WoUpdateElement;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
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
import java.util.Arrays;
import java.util.List;

/**
 * Implements UploadFinishedListener so that mUploadAdapter reports back here as each upload task
 * ends and when all of them have ended.
 */
public class WorkOrderUpdateActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener{

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;

    @BindView(R.id.et_repair_man)
    EditText etRepairMan;
    @BindView(R.id.et_repair_phone)
    EditText etRepairPhone;
    @BindView(R.id.tv_repair_type)
    TextView tvType;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_desc)
    EditText etDesc;

    /**
     * Photo slot containers. When slot i is filled, slot i+1 is made visible, so the next empty
     * slot is shown as the place to add a photo.
     */
    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3})
    View[] vPhotos;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    ImageView[] ivCloses;

    @BindView(R.id.id_type)
    View v_type;

    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;

    private WoOperateElement mWoOperateElement;
    private WoUpdateElement mWoUpdateElement;
    private BaseConfirmDialog mConfirmDialog;

    private IncidentDetailInfo.DetailInfo mDetailInfo;
    private IncidentDetailInfo.ButtonInfo mButtonInfo;
    private BuildInfo.HouseInfo mHouseInfo;//地址

    private String mIncidentType = "repair";
    private BusinessInfo mIncidentTypeInfo;//报修类型
    private int mIndex;
    /**
     * Bitmap for each slot. Null means nothing has been loaded into or picked for that slot.
     */
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * Id for each slot: the URL set by loadImage, the object name from an upload, or empty. It
     * starts with empty strings, so TextUtils.isEmpty checks never see null here.
     */
    private String[] mImgId = new String[]{"", "", ""};
    //修改图片
    private boolean isUpdateImage = false;
    /**
     * Bitmaps delivered by Glide. deletePhoto and clearView do not call recycle() on any bitmap in
     * this list. They recycle only bitmaps that were made locally.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_workorder_update);
        ButterKnife.bind(this);
        //获取传参
        Intent intent = getIntent();
        // Either extra may be absent. If the detail is null, mIncidentType keeps its default and
        // the form stays unfilled.
        mDetailInfo = (IncidentDetailInfo.DetailInfo) intent.getSerializableExtra("key_incident_info");
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) intent.getSerializableExtra("key_incident_operate");
        if (mDetailInfo != null) {
            mIncidentType = mDetailInfo.getIncidentType();
        }

        // initView creates the action sheet, photo helper, upload adapter and confirm dialog. The
        // click handlers and onActivityResult use these objects.
        initView();
        initData();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.ll_repair_type)
    public void repairType() {
        if (ResubmitUtil.isRepeatClick()) return;
        Intent intent = new Intent(WorkOrderUpdateActivity.this, BusinessListActivity.class);
        // Request code 105 is matched in onActivityResult to read the chosen business type.
        startActivityForResult(intent, 105);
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
        // A slot that holds a bitmap opens the preview. Any other slot opens the photo picker.
        addViewLargerPhoto();
    }

    @OnClick({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    public void delPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) return;
        // Defaults to slot 0 if the view id matches none of the cases.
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
        // Only filled slots (a bitmap or a server URL) ask for confirmation. mIndex is set first
        // because the dialog callback deletes the slot at mIndex.
        if (index < mBitmap.length && (mBitmap[index] != null || !TextUtils.isEmpty(mImgId[index]))) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Ignores a tap that ResubmitUtil treats as a repeat, so one press cannot start two
        // submissions.
        if (ResubmitUtil.isRepeatClick()) return;
        //区域
        if (mHouseInfo == null && mDetailInfo == null) {
            ToastUtil.showToast(this, "请选择联系位置");
            return;
        }
        //类型
        if (mIncidentTypeInfo == null && TextUtils.isEmpty(tvType.getText())) {
            ToastUtil.showToast(this, "请选择业务类型");
            return;
        }
        //描述
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入描述内容");
            return;
        }
        // The loading dialog stays up until the request answers, or until onUploadCompleted finds
        // a failed upload.
        showLoadingDialog();
        boolean submitDirect = true;
        // Upload task numbers start at 1: slot i is queued as task i+1, and onUploadFinished
        // subtracts one. For example, a new photo in the second slot (i = 1) is queued as task 2,
        // and its object name comes back into mImgId[1]. Slots that already have a URL are not
        // uploaded again.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask(i+1, mBitmap[i]);
                submitDirect = false;
            }
        }
        // With no new bitmaps to upload, the request is sent at once without going through the
        // upload callbacks.
        if (submitDirect){
            submitRepair();
        }
    }

    /**
     * Sets the title, builds the helpers, fills the form from mDetailInfo and then applies the
     * edit locks from mButtonInfo.
     */
    private void initView() {
        tvActionTitle.setText("修改");
        if (mButtonInfo != null) {
            tvActionTitle.setText(mButtonInfo.getOperateName());
        }
        //ActionSheet
        mActionSheet = new ActionSheet(this);
        //拍照功能
        mTakePhotoUtil = new TakePhotoUtil(this);
        //上传
        mUploadAdapter = new UploadAdapter(this, this);
        //删除提示
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // Both the close buttons and the menu reach this dialog with mIndex already pointing at
        // the slot to delete.
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isOk) {
                if (isOk) {
                    LogUtil.e("del", "index: " + mIndex);
                    deletePhoto(mIndex);
                }
            }
        });
        // Contact name and phone are shown but can never be edited here.
        etRepairMan.setEnabled(false);
        etRepairPhone.setEnabled(false);
        //详情页面
        if (mDetailInfo != null) {
            etRepairMan.setText(mDetailInfo.getContactName());
            etRepairPhone.setText(mDetailInfo.getContactTel());
            tvAddr.setText(mDetailInfo.getAddr());
            tvType.setText(mDetailInfo.getBusName());
            etDesc.setText(mDetailInfo.getDescription());
            etDesc.setSelection(etDesc.getText().length());
            //细节图片
            if (mDetailInfo.getImgList() != null && mDetailInfo.getImgList().size() > 0) {
                // Example: with two images, slots 0 and 1 get the URLs and their close buttons,
                // and the container for slot 2 is shown as an empty add slot. Any image after the
                // third is skipped by the i < ivPhotos.length check.
                for (int i = 0; i < mDetailInfo.getImgList().size(); i++) {
                    ImageInfo info = mDetailInfo.getImgList().get(i);
                    if (info != null) {
                        if (i < ivPhotos.length) {
                            VisibleUtil.visible(vPhotos[i]);
                            if (i + 1 < mBitmap.length) {
                                vPhotos[i + 1].setVisibility(View.VISIBLE);
                            }

                            // loadImage stores the URL in mImgId at once, so the slot counts as
                            // filled before the bitmap arrives.
                            loadImage(info.getUrl(), i);
                            VisibleUtil.visible(ivCloses[i]);
                        }
                    }
                }
            }
        }
        //根据权限处理不可编辑状态
        if (mButtonInfo != null) {
            // A null result from splitting the actions string is treated as an empty list, so no
            // lock applies.
            String[] strArray = ImageStrUtil.splitImageStr(mButtonInfo.getActions());
            List<String> actionArray;
            if (strArray == null) {
                actionArray = new ArrayList<>();
            } else {
                actionArray = Arrays.asList(strArray);
            }
            // When this action is present, the description and photos are locked and the close
            // buttons are hidden. The return skips the type check below.
            if (actionArray.contains("actionType_101")) {
                //初始状态不可编辑
                etDesc.setEnabled(false);
                for (int i = 0; i < ivPhotos.length; i++) {
                    ivPhotos[i].setEnabled(false);
                }
                for (int i = 0; i < ivCloses.length; i++) {
                    VisibleUtil.gone(ivCloses[i]);
                }
                return;
            }
            // This action locks only the business type row.
            if (actionArray.contains("actionType_102")) {
                //初始状态不可编辑
                v_type.setEnabled(false);
            }
        }
    }

    private void initData() {
        mWoUpdateElement = new WoUpdateElement();
        mWoOperateElement = new WoOperateElement();
    }

    /**
     * Loads the image as a bitmap with no disk cache. On failure the slot shows the placeholder,
     * but mImgId keeps the URL, so getImageId still includes it.
     */
    private void loadImage(String url, final int index) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .error(R.drawable.pic_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LogUtil.e("TAG", "onLoadFailed...");
                        //异常提示
                        ivPhotos[index].setImageResource(R.drawable.pic_image_placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        LogUtil.e("TAG", "onResourceReady...");
                        //装载bitmap
                        GlideUtil.loadRoundBitmap(WorkOrderUpdateActivity.this, ivPhotos[index], resource);
                        // The bitmap is also added to mBitmapList to mark it as one that delete
                        // and clear must not recycle.
                        mBitmap[index] = resource;
                        mBitmapList.add(resource);
                    }
                });
        // This runs right away, before any Glide callback.
        mImgId[index] = url;
    }

    private void addViewLargerPhoto() {
        // Builds the preview list from the non-null bitmaps in slot order and passes mIndex as the
        // starting position.
        if (mIndex < mBitmap.length && mBitmap[mIndex] != null) { //预览
            List<Bitmap> bmps = new ArrayList<Bitmap>();
            for (int i = 0; i < mBitmap.length; i++) {
                if (mBitmap[i] != null) bmps.add(mBitmap[i]);
            }
            ViewLargerImageHelper.viewLargerBitmap(this, bmps, mIndex, true);
        } else {
            showPhotoAction(0);
        }
    }

    /**
     * Reuses the single mActionSheet: its items are cleared and added again on each call. A
     * positive delay posts show() on a Handler, and zero shows it at once.
     */
    private void showPhotoAction(long delayMillis) {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    // The picked or captured image comes back through onActivityResult, where
                    // mTakePhotoUtil claims the result.
                    mTakePhotoUtil.takePhoto(false);
                } else if (index == 1) {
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
     * Option 0 goes through the confirm dialog to delete the slot at mIndex. Option 1 reopens the
     * photo picker after a 400 ms delay.
     */
    private void showMenuAction() {
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    //删除
                    mConfirmDialog.show();
                } else if (index == 1) {
                    //重新上传
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * Removes the slot at mIndex and shifts the later filled slots left by one. Example: with A,
     * B, C and mIndex 0, slot 0 gets B and slot 1 gets C. Slot 2 is the last one, so it is cleared
     * and its close button hidden. With A, B and an empty third slot and mIndex 1, slot 2 is
     * empty, so slot 1 is cleared, its close button hidden and the slot 2 container hidden.
     */
    private void deletePhoto(int index) {
        if (mIndex < mBitmap.length) {
            //释放bitmap
            if (mBitmap[mIndex] != null && !mBitmapList.contains(mBitmap[mIndex]))
                mBitmap[mIndex].recycle();
            //往前偏移
            for (int i = mIndex; i < mBitmap.length; i++) {
                if (i + 1 < mBitmap.length) {
                    // A slot that has a URL but whose bitmap has not loaded yet still counts as
                    // filled and is moved too.
                    if (mBitmap[i + 1] != null || !TextUtils.isEmpty(mImgId[i + 1])) {
                        mBitmap[i] = mBitmap[i + 1];
                        mImgId[i] = mImgId[i + 1];
                        if (mBitmap[i] != null) {
                            GlideUtil.loadRoundBitmap(this, ivPhotos[i], mBitmap[i]);
                        } else {
                            ivPhotos[i].setImageResource(R.drawable.pic_image_placeholder);
                        }
                    } else {//bitmap[i+1] == null
                        mBitmap[i] = null;
                        mImgId[i] = "";
                        //占位图
                        ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                        VisibleUtil.gone(ivCloses[i]);
                        VisibleUtil.gone(vPhotos[i + 1]);
                        break;
                    }
                } else {//最后一个同上理
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                    break;
                }
            }
        }
        // Marks that the image id list has to be sent with the next submit.
        isUpdateImage = true;
    }

    /**
     * Joins the non-empty ids, adding a separator after each one, then cuts one trailing
     * character. For example, {"a", "", "c"} becomes a, separator, c. An all-empty or null input
     * gives "".
     */
    private String getImageId(String[] id) {
        if (id == null || id.length == 0) return "";
        String separator = ImageStrUtil.getImageSeparator();
        String bTmp = "";
        for (int i = 0; i < id.length; i++) {
            if (!TextUtils.isEmpty(id[i])) {
                bTmp = bTmp + id[i];
                bTmp = bTmp + separator;
            }
        }
        if (bTmp.equals("")) {
            return "";
        } else {
            //去掉最后一个分隔符,
            bTmp = bTmp.substring(0, bTmp.length() - 1);
        }
        return bTmp;
    }

    private void submitRepair() {

        // Reads mButtonInfo and mDetailInfo without null checks, so both intent extras must have
        // been supplied before a submit.
        String operateId = mButtonInfo.getOperateId();
        String desc = etDesc.getText().toString().trim();
        // A type picked on this screen takes priority. Otherwise the incident's original business
        // id is sent.
        String busId = mIncidentTypeInfo == null ? mDetailInfo.getBusId() : mIncidentTypeInfo.getId();
        String imageIds = getImageId(mImgId);

        //JSON
        if (isUpdateImage){
            mWoOperateElement.setParams(mDetailInfo.getId(), operateId, busId,
                    desc, imageIds);
        }else {
            mWoOperateElement.setParams(mDetailInfo.getId(), operateId, busId, desc, null);
        }
        woOprate(mDetailInfo.getId(), mButtonInfo);
    }

    //提交请求
    private void createRepair() {
        // Posts mWoUpdateElement and handles the result the same way as woOprate: on success it
        // shows a toast, sets RESULT_OK and finishes; on error it shows the error.
        JsonStringRequest request = new JsonStringRequest(mWoUpdateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(WorkOrderUpdateActivity.this, "修改成功");
                WorkOrderUpdateActivity.this.setResult(Activity.RESULT_OK);
                WorkOrderUpdateActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, WorkOrderUpdateActivity.this);
            }
        });
        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    //执行工单
    private void woOprate(final String incidentId, final IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();
        //提交请求
        JsonStringRequest request = new JsonStringRequest(mWoOperateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The success toast uses the operation's own name followed by a fixed suffix.
                ToastUtil.showToast(WorkOrderUpdateActivity.this, info.getOperateName() + "成功");
                WorkOrderUpdateActivity.this.setResult(Activity.RESULT_OK);
                WorkOrderUpdateActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, WorkOrderUpdateActivity.this);
            }
        });

        VolleyUtil.getInstance().addToRequestQueue(request);
    }

    /**
     * Resets the form and all three slots to empty, hides slots 2 and 3, recycles the bitmaps that
     * did not come from Glide, and replaces mImgId with a fresh empty array.
     */
    private void clearView() {
        etRepairMan.setText("");
        etRepairPhone.setText("");
        mIncidentTypeInfo = null;
        tvType.setText("");
        mHouseInfo = null;
        tvAddr.setText("");
        etDesc.setText("");

        ivPhotos[0].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[1].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[2].setImageResource(R.drawable.pic_add_photo);
        VisibleUtil.gone(ivCloses[0]);
        VisibleUtil.gone(ivCloses[1]);
        VisibleUtil.gone(ivCloses[2]);
        VisibleUtil.gone(vPhotos[1]);
        VisibleUtil.gone(vPhotos[2]);
        //回收Bitmap
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                if (!mBitmapList.contains(mBitmap[i])) mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }
        mImgId = new String[]{"", "", ""};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to PermissionUtil, which helpers such as the camera depend on.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mTakePhotoUtil decides whether this result is a photo result. If it is, the watermarked
        // bitmap goes into slot mIndex with an empty id, so the next submit uploads it. A URL that
        // was in that slot before is dropped.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            Bitmap bitmap = mTakePhotoUtil.getBitmap(data);
            bitmap = Utils.getWatermarkBitmap(this, bitmap);
            mBitmap[mIndex] = bitmap;
            GlideUtil.loadRoundBitmap(this, ivPhotos[mIndex], mBitmap[mIndex]);
            mImgId[mIndex] = "";
            VisibleUtil.visible(ivCloses[mIndex]);
            // Shows the next slot's container so that another photo can be added.
            if (mIndex + 1 < mBitmap.length) {
                vPhotos[mIndex + 1].setVisibility(View.VISIBLE);
            }
            isUpdateImage = true;
        }
        // Code 105 returns the business type. Code 106 returns a house: a home area shows the full
        // address built from city, project, building, unit and house, and any other area shows
        // only the house name.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            mIncidentTypeInfo = (BusinessInfo) data.getSerializableExtra("key_incident_type_info");
            if (mIncidentTypeInfo != null) {
                tvType.setText(mIncidentTypeInfo.getBusName());
            }
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK && data != null) {
            BuildInfo.HouseInfo houseInfo = (BuildInfo.HouseInfo) data.getSerializableExtra("key_house_info");
            if (houseInfo != null) {
                mHouseInfo = houseInfo;
                //根据type判断
                if (mHouseInfo.isHomeArea()) {
                    tvAddr.setText(mHouseInfo.getCityName() + mHouseInfo.getProjectName() + mHouseInfo.getBuildName() + mHouseInfo.getUnitName() + mHouseInfo.getHouseName());
                } else {
                    tvAddr.setText(mHouseInfo.getHouseName());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests linked to both elements and releases the photo and upload
        // helpers.
        VolleyUtil.getInstance().cancelPendingRequests(mWoUpdateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onUploadFinished(int index, int errorCode, String objectName) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + index + "," + objectName);
        if (errorCode == 0) {
            mImgId[index-1] = objectName;
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        //待提交
        boolean upload = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                upload = false;
            }
        }
        if (upload) {
            submitRepair();
        }else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }
}
