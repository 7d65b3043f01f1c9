/*
 * Collects a repair ticket made of contact name and phone, business type, address, service time,
 * description and up to three photos, checks it, uploads any photos that have not been uploaded
 * yet, then posts the ticket through Volley and closes. The picked type and address come back
 * through onActivityResult under request codes 105 and 106. Photos come back through TakePhotoUtil
 * into slot mIndex. mBitmap and mImgId are parallel three-slot arrays: a non-null bitmap with an
 * empty id still needs uploading. Both submit and onUploadCompleted call submitRepair only once
 * every held bitmap has an id.
 */
package com.qualelin.server.kinclient.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.qualelin.server.kinclient.repair.download.IncidentCreateElement;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.datetimepicker.WheelDatePickerDialog;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 报修
 */

public class RepairActivity extends BaseSwipBackActivity implements
        WheelDatePickerDialog.OnDateTimePickListener,
        UploadAdapter.UploadFinishedListener {

    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;

    @BindView(R.id.et_repair_man)
    EditText etRepairMan;
    @BindView(R.id.et_repair_phone)
    EditText etRepairPhone;
    @BindView(R.id.tv_repair_type)
    TextView tvType;
    @BindView(R.id.id_addr)
    View v_addr;
    @BindView(R.id.tv_service_time)
    TextView tvTime;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    ImageView[] ivCloses;
    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3})
    View[] vPhotos;
    @BindView(R.id.cb_default)
    CheckBox cbValet;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * One action sheet is reused for every menu; showPhotoAction clears and refills its items each
     * time before showing it.
     */
    private ActionSheet mActionSheet;
    /**
     * When confirmed, this dialog deletes the photo in slot mIndex, so mIndex must be set before
     * show() is called.
     */
    private BaseConfirmDialog mConfirmDialog;
    private WheelDatePickerDialog mDateTimeDialog;
    /**
     * Null means no address has been chosen, and submit refuses to send. It is set from the
     * launching intent or from request 106.
     */
    private BuildInfo.HouseInfo mHouseInfo;
    /**
     * Stays null until request 105 returns a type, which submit requires.
     */
    private BusinessInfo mIncidentTypeInfo;
    /**
     * Holds the request parameters, and is also the tag used to cancel the pending request in
     * onDestroy.
     */
    private IncidentCreateElement mIncidentCreateElement;
    private TakePhotoUtil mTakePhotoUtil;
    private UploadAdapter mUploadAdapter;
    /**
     * The photo slot (0 to 2) being acted on. Click handlers set it; onActivityResult and the
     * delete confirmation read it.
     */
    private int mIndex;
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * A slot's server image id, filled by onUploadFinished. An empty string marks a bitmap that is
     * not uploaded yet.
     */
    private String[] mImgId = {"", "", ""};
    /**
     * Read from the launching intent and passed to the create request through the single-argument
     * setParams. It may be null when the extra is absent.
     */
    private String mPlanWoId;
    /**
     * Sent both to the record list screen and as the first create parameter.
     */
    private String mIncidentType = "repair";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        ButterKnife.bind(this);
        // Dialogs and helpers are built before the extras are read, so the prefill below can use
        // the bound views.
        initView();
        initData();
        mPlanWoId = getIntent().getStringExtra("key_incident_id");
        mHouseInfo = (BuildInfo.HouseInfo) getIntent().getSerializableExtra("key_house_info");
        // When a house is passed in, the contact fields are prefilled from the cached user and the
        // valet checkbox is unchecked. The address shows the house name here, whatever its
        // home-area flag.
        if (mHouseInfo != null) {
            cbValet.setChecked(false);
            etRepairMan.setText(CacheUtil.getUserInfo().getName());
            etRepairPhone.setText(CacheUtil.getUserInfo().getMobilePhone());
            tvAddr.setText(mHouseInfo.getHouseName());
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_action_bar_back)
    public void back() {
        finish();
    }

    /**
     * 维修列表
     */
    @OnClick(R.id.tv_action_bar_menu)
    public void repairList() {
        // Ignores clicks that ResubmitUtil reports as repeated, so a double tap does not open two
        // screens. Every handler below uses the same guard.
        if (ResubmitUtil.isRepeatClick()) return;

        Intent intent = new Intent(this, RepairListActivity.class);
        intent.putExtra("key_incident_type", mIncidentType);
        startActivity(intent);
    }

    /**
     * 报修类型
     */
    @OnClick(R.id.cl_type)
    public void repairType() {
        if (ResubmitUtil.isRepeatClick()) return;

        Intent intent = new Intent(this, BusinessListActivity.class);
        intent.putExtra("key_is_plan_wo", true);
        // Code 105 is matched in onActivityResult to read back the chosen BusinessInfo.
        startActivityForResult(intent, 105);
    }

    /**
     * 上门时间
     */
    @OnClick(R.id.cl_service_time)
    public void serviceTime() {
        if (ResubmitUtil.isRepeatClick()) return;

        mDateTimeDialog.show();
    }

    /**
     * 报修地址
     */
    @OnClick(R.id.cl_addr)
    public void repairAddr() {
        if (ResubmitUtil.isRepeatClick()) return;

        Intent intent = new Intent(this, IncidentAddrActivity.class);
        // Code 106 is matched in onActivityResult to read back the chosen HouseInfo.
        startActivityForResult(intent, 106);
    }

    /**
     * 图片
     */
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
        // A filled slot opens the large-image viewer; an empty slot opens the photo source menu.
        addViewLargerPhoto();
    }

    /**
     * 删除
     */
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
        // The confirmation only opens for a slot that holds a bitmap. Tapping a close icon on an
        // empty slot does nothing.
        if (index < mBitmap.length && mBitmap[index] != null) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }

    /**
     * 提交报修
     */
    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) return;

        //check contact name
        if (TextUtils.isEmpty(etRepairMan.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入联系人");
            return;
        }
        //check contact phone
        String contact = etRepairPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.showToast(this, "请输入联系方式");
            return;
        }
        // The contact is accepted if it passes either the mobile-number pattern or
        // Utils.isValidContact.
        if (!RegExpUtil.isMobileNO(contact) && !Utils.isValidContact(contact)) {
            ToastUtil.showToast(this, "请输入正确的联系方式");
            return;
        }
        //check addr
        if (mHouseInfo == null) {
            ToastUtil.showToast(this, "请选择联系位置");
            return;
        }
        //check type
        if (mIncidentTypeInfo == null) {
            ToastUtil.showToast(this, "请选择业务类型");
            return;
        }
        //check service time
        if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
            ToastUtil.showToast(this, "请选择服务时间");
            return;
        }
        //check message
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入描述内容");
            return;
        }

        // The button stays disabled until the create request succeeds or fails, or until an upload
        // round ends without every id.
        btn_submit.setEnabled(false);
        showLoadingDialog();
        boolean uploaded = true;
        // Only bitmaps without an id are queued, using 1-based task numbers. Example: slots 0 and
        // 1 hold bitmaps and slot 0 already has an id from an earlier attempt. Only slot 1 is
        // queued as task 2, and submission then waits for onUploadCompleted.
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                if (TextUtils.isEmpty(mImgId[i])) {
                    //need upload image!
                    mUploadAdapter.addUploadTask(i + 1, mBitmap[i]);
                    uploaded = false;
                }
            }
        }
        // When nothing was queued there is no upload callback to wait for, so the ticket is sent
        // at once.
        if (uploaded) {
            submitRepair();
        }
    }

    private void initView() {
        tvActionTitle.setText("临时工单");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("临时工单记录");
        mDateTimeDialog = new WheelDatePickerDialog(this);
        // The picker keeps a 15-minute lead over the current time and steps minutes by 30. A
        // refused pick reaches onDateTimePick with isPick false.
        mDateTimeDialog.setDelayInterval(15);
        mDateTimeDialog.setMinuteIncrease(30);
        mDateTimeDialog.setMinuteCyclic(false);
        mDateTimeDialog.setOnDateTimePickListener(this);
        mActionSheet = new ActionSheet(this);
        mTakePhotoUtil = new TakePhotoUtil(this);
        // The activity is both the context and the UploadFinishedListener, so results arrive in
        // onUploadFinished and onUploadCompleted.
        mUploadAdapter = new UploadAdapter(this, this);
        mConfirmDialog = new BaseConfirmDialog(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                if (isConfirm) {
                    deletePhoto(mIndex);
                }
            }
        });
    }

    private void initData() {
        mIncidentCreateElement = new IncidentCreateElement();
    }

    private void addViewLargerPhoto() {
        // The viewer gets only the non-null bitmaps. Deletion keeps filled slots contiguous from
        // slot 0, so mIndex is also the picture's position in that list.
        if (mIndex < mBitmap.length && mBitmap[mIndex] != null) {
            //可以浏览大图
            List<Bitmap> list = new ArrayList<>();
            for (int i = 0; i < mBitmap.length; i++) {
                if (mBitmap[i] != null) {
                    list.add(mBitmap[i]);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(this, list, mIndex, true);
        } else {
            //添加附件
            showPhotoAction(0);
        }
    }

    /**
     * A positive delay posts show() through a Handler instead of calling it directly.
     */
    private void showPhotoAction(long delay) {
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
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

    private void showMenuAction() {
        mActionSheet.setTitle("选择操作");
        mActionSheet.clearItem();
        mActionSheet.addItem("删除图片");
        mActionSheet.addItem("重新上传");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    mConfirmDialog.show();
                } else if (which == 1) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * Works on mIndex, which delPhotos sets before opening the dialog. It recycles that bitmap and
     * shifts later slots left with their ids. Example: [A,B,C] with slot 0 deleted becomes
     * [B,C,empty], and slot 2 shows the add icon. [A,B,empty] becomes [B,empty,empty]; the loop
     * hides close icon 1 and the third photo box, then stops.
     */
    private void deletePhoto(int index) {
        if (mIndex < mBitmap.length) {
            if (mBitmap[mIndex] != null) {
                mBitmap[mIndex].recycle();
            }
            for (int i = mIndex; i < mBitmap.length; i++) {
                if ((i + 1) < mBitmap.length) {
                    if (mBitmap[i + 1] != null) {
                        mBitmap[i] = mBitmap[i + 1];
                        mImgId[i] = mImgId[i + 1];
                        GlideUtil.loadRoundBitmap(RepairActivity.this, ivPhotos[i], mBitmap[i]);
                    } else {
                        mBitmap[i] = null;
                        mImgId[i] = "";
                        ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                        VisibleUtil.gone(ivCloses[i]);
                        VisibleUtil.gone(vPhotos[i + 1]);
                        break;
                    }
                } else {
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                }
            }
        }
    }

    private void submitRepair() {
        // The three setParams overloads fill the element in turn: the main fields, then the valet
        // flag, then the plan ticket id. Missing type or house becomes an empty string, and the
        // image ids are joined by ImageStrUtil.spliceImageStr.
        mIncidentCreateElement.setParams(mIncidentType,
                mIncidentTypeInfo == null ? "" : mIncidentTypeInfo.getId(),
                mHouseInfo == null ? "" : mHouseInfo.getHouseId(),
                tvAddr.getText().toString(),
                tvTime.getText().toString(),
                etDesc.getText().toString().trim(),
                ImageStrUtil.spliceImageStr(mImgId),
                etRepairMan.getText().toString().trim(),
                etRepairPhone.getText().toString().trim(),
                "",
                null);
        mIncidentCreateElement.setParams(cbValet.isChecked());
        mIncidentCreateElement.setParams(mPlanWoId);
        createRepair();
    }

    private void createRepair() {
        // The request is queued on the shared Volley queue. Both listeners close the loading
        // dialog and re-enable the submit button.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mIncidentCreateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dissmissLoadingDialog();
                ToastUtil.showToast(RepairActivity.this, "提交成功");
                btn_submit.setEnabled(true);
                // clearView recycles the bitmaps before finish(), and onDestroy calls clearView
                // again on arrays that are already empty.
                clearView();

                // Posts EventUtil(8) on the default EventBus before this screen closes.
                EventBus.getDefault().post(new EventUtil(8));

                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, RepairActivity.this);
                btn_submit.setEnabled(true);
            }
        }));
    }

    /**
     * Resets every field and checks the valet box. It hides all close icons and the second and
     * third photo boxes, then recycles the bitmaps and clears the ids.
     */
    private void clearView() {
        etRepairMan.setText("");
        etRepairPhone.setText("");
        cbValet.setChecked(true);
        mIncidentTypeInfo = null;
        tvType.setText("");
        tvTime.setText("");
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
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }
        mImgId = new String[]{"", "", ""};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When TakePhotoUtil consumes the result, the new bitmap replaces slot mIndex and its id
        // is cleared, so the next submit uploads it again. The next add box is revealed, up to
        // slot 2.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            { //get bitmap finish
                mBitmap[mIndex] = mTakePhotoUtil.getBitmap(data);
                GlideUtil.loadRoundBitmap(RepairActivity.this, ivPhotos[mIndex], mBitmap[mIndex]);
                mImgId[mIndex] = "";
                //show close
                VisibleUtil.visible(ivCloses[mIndex]);
                //show add photo view
                if (mIndex == 0) {
                    vPhotos[1].setVisibility(View.VISIBLE);
                } else if (mIndex == 1) {
                    vPhotos[2].setVisibility(View.VISIBLE);
                }
            }
        }

        // This check runs whether or not TakePhotoUtil handled the result. It acts only on the
        // type and address request codes.
        if (requestCode == 105) {
            if (resultCode == RESULT_OK && data != null) {
                mIncidentTypeInfo = (BusinessInfo) data.getSerializableExtra("key_incident_type_info");
                if (mIncidentTypeInfo != null) {
                    tvType.setText(mIncidentTypeInfo.getBusName());
                }
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK && data != null) {
                BuildInfo.HouseInfo info = (BuildInfo.HouseInfo) data.getSerializableExtra("key_house_info");
                if (info != null) {
                    if (mHouseInfo != null) {
                        boolean home1 = mHouseInfo.isHomeArea();
                        boolean home2 = info.isHomeArea();
                    }
                    mHouseInfo = info;
                    // Home-area houses show their full name; other houses show only the house
                    // name.
                    if (mHouseInfo.isHomeArea()) {
                        tvAddr.setText(mHouseInfo.getFullName());
                    } else {
                        tvAddr.setText(mHouseInfo.getHouseName());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearView();
        // Cancels any create request still in flight, found by its element tag, so its listeners
        // cannot touch this activity after destruction.
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentCreateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onDateTimePick(boolean isPick, String timestamp) {
        if (isPick) {
            Calendar calendar = Calendar.getInstance();
            // The text is built from the dialog's getPickDate rather than from the timestamp
            // argument. Calendar months start at zero, hence the +1: month 2 prints as 03, and
            // hour 9 minute 5 prints as 09:05.
            calendar.setTimeInMillis(mDateTimeDialog.getPickDate());
            String dateStr = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                    (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
            String timeStr = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            tvTime.setText(dateStr + " " + timeStr);
        } else {
            // isPick false means the chosen time was refused, and the shown time stays as it was.
            ToastUtil.showToast(this, "服务时间请晚于当前时间15分钟");
        }
    }

    @Override
    public void onUploadFinished(int index, int error, String id) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + index + "," + id);
        if (error == 0) {
            // Task numbers are 1-based from submit, so task 2 writes mImgId[1]. A failed upload
            // leaves that id empty, which onUploadCompleted then treats as a failure.
            mImgId[index - 1] = id;
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        // After the whole upload batch ends, every held bitmap must have an id before the ticket
        // is sent. Otherwise the user gets an error toast and can submit again, and only the slots
        // that failed are retried.
        boolean uploaded = true;
        for (int i = 0; i < mBitmap.length; i++) {
            if (mBitmap[i] != null) {
                if (TextUtils.isEmpty(mImgId[i])) {
                    //need upload image!
                    uploaded = false;
                }
            }
        }
        if (uploaded) {
            submitRepair();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
            btn_submit.setEnabled(true);
        }
    }

}
