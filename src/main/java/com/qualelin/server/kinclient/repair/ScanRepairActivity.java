/*
 * Lets a user file a repair request for the room or device described by a ScanInfo passed in the
 * starting Intent; that ScanInfo fills the header labels and is later sent with the request. The
 * user picks a business type through BusinessListActivity, a service time through a wheel dialog,
 * and up to three photos taken or chosen through TakePhotoUtil. On submit the form is checked, and
 * photos with no server id yet are handed to UploadAdapter. Only when every shown photo has an id
 * does submitRepair build the request, which createRepair posts through Volley. The parallel
 * arrays mBitmap and mImgId, together with the shared slot index mIndex, tie the click handlers,
 * camera result, confirm dialog and upload callbacks together.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.qualelin.server.kinclient.repair.download.GetScanDetailElement;
import com.qualelin.server.kinclient.repair.download.IncidentCreateElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.views.loadstate.LoadStateView;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 扫码报修
 */
public class ScanRepairActivity extends BaseSwipBackActivity
        implements WheelDatePickerDialog.OnDateTimePickListener, UploadAdapter.UploadFinishedListener {

    /** 图片 */
    private TakePhotoUtil mTakePhotoUtil;
    /** Action Sheet */
    private ActionSheet mActionSheet;
    /** 图片索引 */
    private int mIndex;
    /** 图片文件 */
    private Bitmap[] mBitmap = new Bitmap[3];
    /** 上传图片返回 */
    private String[] mImgId = {"", "", ""};
    /** 上传图片adapter */
    private UploadAdapter mUploadAdapter;

    @BindView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @BindView(R.id.layout_ui_container)
    View mUiContainer;
    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvTitle;

    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_code_tag)
    TextView tv_code_tag;
    @BindView(R.id.tv_name_tag)
    TextView tv_name_tag;
    @BindView(R.id.tv_addr_tag)
    TextView tv_addr_tag;

    @BindView(R.id.tv_repair_type)
    TextView tvType;
    @BindView(R.id.tv_service_time)
    TextView tvTime;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;

    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3})
    View[] vPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    ImageView[] ivCloses;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Request descriptor for the scan detail lookup, also passed to cancelPendingRequests in
     * onDestroy.
     */
    private GetScanDetailElement mGetScanDetailElement;
    /**
     * Holds the repair request parameters; submitRepair fills it before createRepair queues it,
     * and onDestroy cancels pending requests made with it.
     */
    private IncidentCreateElement mIncidentCreateElement;
    /** 选择的业务类型 */
    private BusinessInfo mIncidentTypeInfo;
    /** 日期时间 */
    private WheelDatePickerDialog mDateTimeDialog;
    /** 故障类型 */
    private String mIncidentType = "repair";
    /** 确认删除的弹出框 */
    private BaseConfirmDialog mConfirmDialog;

    /**
     * Scan target shown in the header and sent with the request; when it is null the page shows
     * its empty state and submitRepair sends empty room and address values.
     */
    private ScanInfo mScanInfo;
    private String mScanUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_repair);
        // Binding must run before initView and showView, because both touch the bound views.
        ButterKnife.bind(this);

        // The extra under "key_scan_url" carries a serialized ScanInfo, not a URL string.
        mScanInfo = (ScanInfo)getIntent().getSerializableExtra("key_scan_url");

        initView();
        initData();

        if (mScanInfo != null) {
            VisibleUtil.gone(mLoadStateView);
            VisibleUtil.visible(mUiContainer);
            showView(mScanInfo);
        } else {
            // With no scan data the form container is not made visible, and the load state view
            // shows its empty state.
            mLoadStateView.loadEmpty();
        }
    }

    @OnClick(R.id.iv_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_loading_reload)
    public void reload() {
        // Taps on reload are ignored while a load is in progress.
        if (mLoadStateView.isLoading()) {
            return;
        }
    }

    /**
     * 选择维修类别
     */
    @OnClick(R.id.layout_0)
    public void repairType() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(this, BusinessListActivity.class);
        // Request code 105 is matched in onActivityResult to read back the chosen BusinessInfo.
        startActivityForResult(intent, 105);
    }

    /**
     * 选择服务时间
     */
    @OnClick(R.id.layout_2)
    public void serviceTime() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mDateTimeDialog.show();
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // The tapped image picks the slot that the camera result or the larger-image viewer will
        // work on. The slot is kept in mIndex because those later callbacks get no view argument.
        switch (view.getId()) {
            case R.id.iv_pic1: {
                mIndex = 0;
                break;
            }
            case R.id.iv_pic2: {
                mIndex = 1;
                break;
            }
            case R.id.iv_pic3: {
                mIndex = 2;
                break;
            }
        }
        addViewLargerPhoto();
    }

    @OnClick({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    public void delPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Stays at slot 0 if the id matches none of the three close buttons.
        int index = 0;
        switch (view.getId()) {
            case R.id.iv_close1: {
                index = 0;
                break;
            }
            case R.id.iv_close2: {
                index = 1;
                break;
            }
            case R.id.iv_close3: {
                index = 2;
                break;
            }
        }
        // Confirmation is asked only for a filled slot. mIndex is set here because the confirm
        // listener in initView deletes the slot held in mIndex.
        if (index < mBitmap.length && mBitmap[index] != null) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        // Checks run in form order and stop at the first missing field, so each tap shows at most
        // one toast.
        if (mIncidentTypeInfo == null) {
            ToastUtil.showToast(this, "请选择业务类型");
            return;
        }

        if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
            ToastUtil.showToast(this, "请选择服务时间");
            return;
        }
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入描述内容");
            return;
        }

        // The button stays disabled until createRepair gets an answer or onUploadCompleted reports
        // a missing id, which blocks a second submission while uploads run.
        btn_submit.setEnabled(false);
        showLoadingDialog();

        // Only photos without a server id are uploaded, so a retry after a partial failure
        // re-sends just the failed ones. Upload indexes are one-based: for photos in slots 0 and 1
        // with no ids, tasks 1 and 2 are queued, commit stays false, and submitRepair waits for
        // onUploadCompleted.
        boolean commit = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask(i + 1, mBitmap[i]);
                commit = false;
            }
        }
        if (commit) {
            submitRepair();
        }
    }

    private void initView() {
        tvTitle.setText("扫码工单");

        mDateTimeDialog = new WheelDatePickerDialog(this);
        // The 15 set here matches the 15 minutes named in the toast that onDateTimePick shows when
        // the dialog reports an unaccepted time.
        mDateTimeDialog.setDelayInterval(15);
        mDateTimeDialog.setMinuteIncrease(30);
        mDateTimeDialog.setMinuteCyclic(false);
        mDateTimeDialog.setOnDateTimePickListener(this);

        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        // This activity serves both as the upload context and as the listener for onUploadFinished
        // and onUploadCompleted.
        mUploadAdapter = new UploadAdapter(this, this);

        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isPositive) {
                // Deletes the slot held in mIndex, which delPhotos or showMenuAction's caller set
                // earlier.
                if (isPositive) {
                    deletePhoto(mIndex);
                }
            }
        });

    }

    private void initData() {
        mGetScanDetailElement = new GetScanDetailElement();
        mIncidentCreateElement = new IncidentCreateElement();
    }

    /**
     * 放大界面显示图片
     */
    private void addViewLargerPhoto() {
        // A filled slot opens the viewer with all present bitmaps, starting at mIndex; an empty
        // slot opens the photo source choice instead. Empty slots are skipped when the list is
        // built, so mIndex equals a list position only while no empty slot comes before it. The
        // shifting in deletePhoto keeps it that way.
        if (mIndex < mBitmap.length && mBitmap[mIndex] != null) {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < mBitmap.length; i++) {
                if (mBitmap[i] != null) {
                    bitmaps.add(mBitmap[i]);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(this, bitmaps, mIndex, true);
        } else {
            showPhotoAction(0);
        }
    }

    /**
     * 说明：显示图片选择框
     */
    private void showPhotoAction(long delay) {
        // The single ActionSheet is cleared and refilled on each call, because showMenuAction
        // reuses it with other items and another listener.
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    // Both choices start an activity whose result comes back through
                    // onActivityResult into the slot held in mIndex.
                    mTakePhotoUtil.takePhoto(false);
                } else if (position == 1) {
                    mTakePhotoUtil.selectPhoto(false);
                }
            }
        });
        // A positive delay defers showing through a Handler; showMenuAction uses this to reopen
        // the same sheet from inside its own item callback.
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
     * 说明：显示图片删除选择框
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
                    mConfirmDialog.show();
                } else if (position == 1) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * 删除图片
     *
     * @param index 图片索引
     */
    private void deletePhoto(int index) {
        // Deletion compacts the slots by shifting later photos and their ids one place left, so
        // filled slots stay contiguous from slot 0 and the slot after the last photo acts as the
        // add button. Example with photos in slots 0 and 1, deleting slot 0: slot 1 moves to slot
        // 0, then slot 2 is found empty. Slot 1 is reset, its close button hidden and the third
        // container hidden, leaving one photo with an add button in slot 1.
        if (mIndex < mBitmap.length) {
            if (mBitmap[mIndex] != null) {
                // The removed bitmap is recycled before the next one overwrites its slot.
                mBitmap[mIndex].recycle();
            }
            for (int i = mIndex; i < mBitmap.length; i++) {
                if (i + 1 < mBitmap.length) {
                    if (mBitmap[i + 1] != null) {
                        mBitmap[i] = mBitmap[i + 1];
                        mImgId[i] = mImgId[i + 1];
                        GlideUtil.loadRoundBitmap(this, ivPhotos[i], mBitmap[i]);
                    } else {
                        mBitmap[i] = null;
                        mImgId[i] = "";
                        ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                        VisibleUtil.gone(ivCloses[i]);
                        VisibleUtil.gone(vPhotos[i + 1]);
                        break;
                    }
                } else {
                    // Reached at the last slot. With three photos and slot 0 deleted, slots 1 and
                    // 2 move down and slot 2 is reset, while its container stays visible as the
                    // add button.
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                    break;
                }
            }
        }
    }

    /**
     * 服务申请，提交服务申请
     */
    private void submitRepair() {
        // The null checks let the request be built even without a type or scan target; in that
        // case the equipment id is passed as null rather than an empty string. ImageStrUtil joins
        // the image ids from mImgId, and the requester's name, phone and id come from the cached
        // user.
        mIncidentCreateElement.setParams(
                mIncidentType,
                mIncidentTypeInfo == null ? "" : mIncidentTypeInfo.getId(),
                mScanInfo == null ? "" : mScanInfo.getRoomId(),
                mScanInfo == null ? "" : mScanInfo.getAddr(),
                tvTime.getText().toString(),
                etDesc.getText().toString().trim(),
                ImageStrUtil.spliceImageStr(mImgId),
                CacheUtil.getUserInfo().getName(),
                CacheUtil.getUserInfo().getMobilePhone(),
                CacheUtil.getUserInfo().getId(),
                mScanInfo == null ? null : mScanInfo.getEqId());

        createRepair();
    }

    /**
     * 获取扫码信息
     */
    private void getScanInfo() {
        // Uses mScanUrl as the lookup parameter. The response either fills the form the same way
        // onCreate does or shows the empty or failed state.
        mGetScanDetailElement.setParams(mScanUrl);
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mGetScanDetailElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                mScanInfo = mGetScanDetailElement.parseResponse(response);
                                if (mScanInfo != null) {
                                    VisibleUtil.gone(mLoadStateView);
                                    VisibleUtil.visible(mUiContainer);
                                    showView(mScanInfo);
                                } else {
                                    mLoadStateView.loadEmpty();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mLoadStateView.loadFailed(VolleyErrorHelper.getMessage(error, ScanRepairActivity.this));
                            }
                        }
                )
        );
    }

    /**
     * 显示扫码信息
     *
     * @param scanInfo 扫码信息
     */
    private void showView(ScanInfo scanInfo) {

        // An empty equipment id marks a space, so the labels and values show room code and name;
        // otherwise they show device code and name. Both cases show the address.
        if (TextUtils.isEmpty(scanInfo.getEqId())) {
            tv_code_tag.setText("空间编码：");
            tv_name_tag.setText("空间名称：");
            tv_addr_tag.setText("空间位置：");

            tv_code.setText(scanInfo.getRoomCode());
            tv_name.setText(scanInfo.getRoomName());
            tv_addr.setText(scanInfo.getAddr());
        } else {
            tv_code_tag.setText("设备编码：");
            tv_name_tag.setText("设备名称：");
            tv_addr_tag.setText("设备位置：");

            tv_code.setText(scanInfo.getEqCode());
            tv_name.setText(scanInfo.getEqName());
            tv_addr.setText(scanInfo.getAddr());
        }
    }

    /**
     * 提交服务申请
     */
    private void createRepair() {
        VolleyUtil.getInstance().addToRequestQueue(
                new JsonStringRequest(mIncidentCreateElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dissmissLoadingDialog();
                                ToastUtil.showToast(ScanRepairActivity.this, "扫码提交成功");
                                btn_submit.setEnabled(true);

                                // Users flagged "1" as customer or service are sent to
                                // RepairListActivity with the incident type, and the caller
                                // receives RESULT_OK; other users just close this page.
                                if (CacheUtil.getUserInfo() != null &&
                                        ("1".equals(CacheUtil.getUserInfo().getIsCustomer())
                                                || "1".equals(CacheUtil.getUserInfo().getIsService()))) {
                                    Intent intent = new Intent(ScanRepairActivity.this, RepairListActivity.class);
                                    intent.putExtra("key_incident_type", mIncidentType);
                                    startActivity(intent);

                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dissmissLoadingDialog();
                                // The button is re-enabled so the user can retry. Uploaded image
                                // ids stay in mImgId, so a retry skips those uploads.
                                VolleyErrorHelper.handleError(error, ScanRepairActivity.this);
                                btn_submit.setEnabled(true);
                            }
                        }
                )
        );
    }

    /**
     * Resets the form to its initial look and recycles every held bitmap; onDestroy calls it.
     */
    private void clearView() {
        mIncidentTypeInfo = null;
        tvType.setText("");
        tvTime.setText("");
        etDesc.setText("");
        ivPhotos[0].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[1].setImageResource(R.drawable.pic_add_photo);
        ivPhotos[2].setImageResource(R.drawable.pic_add_photo);
        VisibleUtil.gone(ivCloses[0]);
        VisibleUtil.gone(ivCloses[1]);
        VisibleUtil.gone(ivCloses[2]);
        VisibleUtil.gone(vPhotos[1]);
        VisibleUtil.gone(vPhotos[2]);

        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }
        // Replaces the array with three empty ids, so every slot reads as not uploaded.
        mImgId = new String[]{"", "", ""};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When TakePhotoUtil reports a handled result, the new bitmap goes into the slot chosen
        // earlier. Its id is cleared so submit uploads it again, and the next slot's container is
        // shown; slot 2 has no next container.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtil.getBitmap(data);
            GlideUtil.loadRoundBitmap(this, ivPhotos[mIndex], mBitmap[mIndex]);
            mImgId[mIndex] = "";
            VisibleUtil.visible(ivCloses[mIndex]);
            if (mIndex == 0) {
                vPhotos[1].setVisibility(View.VISIBLE);
            } else if (mIndex == 1) {
                vPhotos[2].setVisibility(View.VISIBLE);
            }
        }
        // Matches the request code 105 used by repairType.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            if (data != null) {
                mIncidentTypeInfo = (BusinessInfo)data.getSerializableExtra("key_incident_type_info");
                if (mIncidentTypeInfo != null) {
                    tvType.setText(mIncidentTypeInfo.getBusName());
                }
            }
         }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests queued with these two elements.
        VolleyUtil.getInstance().cancelPendingRequests(mGetScanDetailElement);
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentCreateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
        clearView();
    }

    @Override
    public void onDateTimePick(boolean isChecked, String dateTime) {
        if (isChecked) {
            Calendar current = Calendar.getInstance();
            // The picked time is read from the dialog rather than from the dateTime argument.
            current.setTimeInMillis(mDateTimeDialog.getPickDate());

            // Calendar months count from 0, so January (0) prints as 01; the text takes the form
            // year-MM-dd HH:mm with zero-padded parts.
            String date = String.format("%d-%02d-%02d"
                    , current.get(Calendar.YEAR), (current.get(Calendar.MONTH) + 1), current.get(Calendar.DAY_OF_MONTH));
            String time = String.format("%02d:%02d", current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));

            tvTime.setText(date + " " + time);
        } else {
            ToastUtil.showToast(this, "报修时间请晚于当前时间15分钟");
        }
    }

    @Override
    public void onUploadFinished(int index, int code, String id) {
        // Code 0 means success, and the one-based task index maps back to a slot, so task 3 fills
        // mImgId[2]. A failed upload leaves the id empty, which onUploadCompleted detects.
        if (code == 0) {
            mImgId[index - 1] = id;
        }
    }

    @Override
    public void onUploadCompleted() {
        // Submits only when every present photo has an id. Otherwise it closes the loading dialog
        // and re-enables the button, so the next submit retries only the missing uploads.
        boolean commit = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null && TextUtils.isEmpty(mImgId[i])) {
                commit = false;
                break;
            }
        }
        if (commit) {
            submitRepair();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
            btn_submit.setEnabled(true);
        }
    }
}
