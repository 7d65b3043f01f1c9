/*
 * Collects a complaint (a chosen type, an optional address, a description and up to three photos)
 * and posts it to the server. submit() checks the input, then queues each photo that has no server
 * id yet on UploadAdapter; onUploadFinished stores the returned ids in mImgId, and
 * onUploadCompleted either calls submitRepair or reports failure. The type and address come back
 * through onActivityResult from IncidentTypeActivity (request 105) and IncidentAddrActivity
 * (request 106), and photos come from TakePhotoUtil into the slot held in mIndex. mBitmap and
 * mImgId are indexed by the same slot, and a successful post clears the form and opens
 * RepairListActivity.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.qualelin.server.kinclient.repair.data.IncidentTypeInfo;
import com.qualelin.server.kinclient.repair.download.IncidentCreateElement;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.Calendar;

/**
 * 意见投诉
 *
 */
public class ComplaintActivity extends BaseSwipBackActivity implements WheelDatePickerDialog.OnDateTimePickListener, UploadAdapter.UploadFinishedListener {
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvMenu;
    @BindView(R.id.tv_repair_type)
    TextView tvType;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;

    /**
     * Incident category passed under "key_incident_type" to IncidentTypeActivity and
     * RepairListActivity, and sent as the first parameter of the created incident.
     */
    private String mIncidentType = "cmplain";
    private WheelDatePickerDialog mDateTimeDialog;
    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Photo slot, 0 to 2, that the next TakePhotoUtil result fills; repairPhotos sets it before
     * the action sheet opens, so a result lands in the slot tapped last.
     */
    private int mIndex;
    private UploadAdapter mUploadAdapter;
    /**
     * Bitmap per photo slot, null when the slot is empty; paired by index with mImgId.
     */
    private Bitmap[] mBitmap = new Bitmap[3];
    private IncidentTypeInfo mIncidentTypeInfo;
    private BuildInfo.HouseInfo mHouseInfo;
    /**
     * Server image id per slot; a slot needs uploading while its bitmap is set and its id is
     * empty, so a new photo in a slot clears that slot's id.
     */
    private String[] mImgId = {"", "", ""};
    /**
     * Request element reused by every submission and passed to cancelPendingRequests in onDestroy.
     */
    private IncidentCreateElement mIncidentCreateElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);

        // initView must run after ButterKnife.bind because it writes to the bound tvTitle and
        // tvMenu.
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void repairList() {
        // Taps that ResubmitUtil reports as repeats are ignored here and in every other click
        // handler.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(this, RepairListActivity.class);
        intent.putExtra("key_incident_type", mIncidentType);
        startActivity(intent);
    }

    @OnClick(R.id.id_type)
    public void repairType() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(this, IncidentTypeActivity.class);
        intent.putExtra("key_incident_type", mIncidentType);
        // onActivityResult matches request code 105 to read the chosen IncidentTypeInfo.
        startActivityForResult(intent, 105);
    }

    @OnClick(R.id.id_addr)
    public void repairAddr() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // IncidentAddrActivity forwards its own picker's 106 result back here unchanged, carrying
        // the house info.
        startActivityForResult(new Intent(this, IncidentAddrActivity.class), 106);
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Maps the tapped view to a slot; only the three photo views are wired to this method, so
        // every call sets mIndex.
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
        // Item 0 of the sheet takes a photo and item 1 picks one from the gallery; either result
        // arrives in onActivityResult.
        mActionSheet.show();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Only the type and a non-blank description are required; address and photos may be left
        // empty.
        if (mIncidentTypeInfo == null) {
            ToastUtil.showToast(this, "请选择投诉类型");
            return;
        }
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入描述内容");
            return;
        }
        // The dialog stays up until a createRepair callback or the failure branch of
        // onUploadCompleted dismisses it.
        showLoadingDialog();
        boolean success = true;
        // Queues each slot that has a bitmap but no id, under a 1-based task index that
        // onUploadFinished maps back to a slot. Example: photos in slots 0 and 1, slot 0 already
        // uploaded; only slot 1 is queued, as index 2, and submission waits for onUploadCompleted.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask(i + 1, mBitmap[i]);
                success = false;
            }
        }
        // With nothing left to upload, the complaint is posted at once.
        if (success) {
            submitRepair();
        }
    }

    private void initView() {
        tvTitle.setText("意见投诉");
        VisibleUtil.visible(tvMenu);
        tvMenu.setText("投诉记录");

        mDateTimeDialog = new WheelDatePickerDialog(this);
        // The picker is set to a 15-minute delay and 30-minute steps; onDateTimePick receives its
        // result.
        mDateTimeDialog.setDelayInterval(15);
        mDateTimeDialog.setMinuteIncrease(30);
        mDateTimeDialog.setMinuteCyclic(false);
        mDateTimeDialog.setOnDateTimePickListener(this);

        mActionSheet = new ActionSheet(this);
        mActionSheet.setTitle("选择图片");
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        // The listener reads mTakePhotoUtil only when an item is tapped, and it is created just
        // below, before any tap can happen.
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
        mTakePhotoUtil = new TakePhotoUtil(this);

        // The uploader reports back through this activity's onUploadFinished and
        // onUploadCompleted.
        mUploadAdapter = new UploadAdapter(this, this);
    }

    private void initData() {
        mIncidentCreateElement = new IncidentCreateElement();
    }

    private void submitRepair() {
        // A type or house that was not chosen is sent as an empty id; the photo ids are joined by
        // ImageStrUtil.spliceImageStr, and the remaining parameters are empty or null.
        mIncidentCreateElement.setParams(mIncidentType, mIncidentTypeInfo == null ? "" : mIncidentTypeInfo.getId(),
                mHouseInfo == null ? "" : mHouseInfo.getHouseId(), tvAddr.getText().toString(), "", etDesc.getText().toString().trim(),
                ImageStrUtil.spliceImageStr(mImgId), "", "", "", null);
        createRepair();
    }

    private void createRepair() {
        // Posts through the shared Volley queue; both callbacks dismiss the loading dialog, and
        // success also clears the form and opens the complaint list.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentCreateElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(ComplaintActivity.this, "投诉成功");
                        clearView();
                        Intent intent = new Intent(ComplaintActivity.this, RepairListActivity.class);
                        intent.putExtra("key_incident_type", mIncidentType);
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ComplaintActivity.this);
            }
        }));
    }

    /**
     * Resets the form for a new complaint. The image views go back to the placeholder before the
     * bitmaps are recycled, so no view is left drawing a recycled bitmap. Slots 2 and 3 are hidden
     * so photos are added in order again.
     */
    private void clearView() {
        mIncidentTypeInfo = null;
        tvType.setText("");
        mHouseInfo = null;
        tvAddr.setText("");
        etDesc.setText("");
        ivPhotos[0].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[1].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[2].setImageResource(R.drawable.pic_add_photo);
        VisibleUtil.gone(ivPhotos[1]);
        VisibleUtil.gone(ivPhotos[2]);

        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }

        // A fresh empty id array makes every later photo count as not uploaded.
        mImgId = new String[]{"", "", ""};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoUtil checks the result first; on a match the new bitmap fills slot mIndex and
        // that slot's old id is cleared so the new photo is uploaded. Filling slot 0 reveals slot
        // 1, and filling slot 1 reveals slot 2.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtil.getBitmap(data);
            ivPhotos[mIndex].setImageBitmap(mBitmap[mIndex]);
            mImgId[mIndex] = "";
            if (mIndex == 0) {
                ivPhotos[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                ivPhotos[2].setVisibility(View.VISIBLE);
            }
        }

        // A cancelled result or one with no data leaves the earlier choice in place.
        if (requestCode == 105 && resultCode == RESULT_OK && data != null) {
            mIncidentTypeInfo = (IncidentTypeInfo) data.getSerializableExtra("key_incident_type_info");
            if (mIncidentTypeInfo != null) {
                tvType.setText(mIncidentTypeInfo.getName());
            }
        } else if (requestCode == 106 && resultCode == RESULT_OK && data != null) {
            mHouseInfo = (BuildInfo.HouseInfo) data.getSerializableExtra("key_house_info");
            if (mHouseInfo != null) {
                // A home-area address joins city, project, building and house names; any other
                // area shows only the house name.
                if (mHouseInfo.isHomeArea()) {
                    tvAddr.setText(mHouseInfo.getCityName() + mHouseInfo.getProjectName() + mHouseInfo.getBuildName() + mHouseInfo.getHouseName());
                } else {
                    tvAddr.setText(mHouseInfo.getHouseName());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending create request for mIncidentCreateElement and releases the photo
        // helper and the uploader.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentCreateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onDateTimePick(boolean success, String date) {
        // On success, reads the picked time back from the dialog; Calendar months are 0-based,
        // hence the +1 in the date string. Otherwise it shows a toast saying the time must be at
        // least 15 minutes from now.
        if (success) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mDateTimeDialog.getPickDate());
            String dmy = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            String hm = String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        } else {
            ToastUtil.showToast(ComplaintActivity.this, "报修时间请晚于当前时间15分钟");
        }
    }

    @Override
    public void onUploadFinished(int index, int errInt, String imgId) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + index + "," + imgId);
        // errInt 0 means success. index is the 1-based task number from submit, so index 1 fills
        // mImgId[0]; a failed upload leaves its id empty.
        if (errInt == 0) {
            mImgId[index - 1] = imgId;
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        // Runs after every queued upload ends; any slot with a bitmap but still no id counts as
        // failure. The ids already received are kept, so the next submit re-sends only the failed
        // slots.
        boolean success = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                success = false;
            }
        }
        if (success) {
            submitRepair();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }
    }
}
