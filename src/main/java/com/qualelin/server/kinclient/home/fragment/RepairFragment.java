/*
 * Drives a work-order form: contact name and phone, a location and a business type picked in other
 * activities, a service time from a wheel dialog, a description, a checkbox, and up to three
 * photos. Photo slots are shared state across three parallel arrays. mBitmap holds each picture,
 * mImgId holds the server id returned by its upload, and mIndex marks the slot the next photo
 * result or delete confirmation acts on. On submit, the form is validated and each photo still
 * lacking an id is handed to UploadAdapter. Its callbacks (onUploadFinished, then
 * onUploadCompleted) lead to submitRepair and createRepair, which post the order with Volley and,
 * on success, clear the form and open the list screen.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.AuthHelper;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.BusinessListActivity;
import com.qualelin.server.kinclient.repair.IncidentAddrActivity;
import com.qualelin.server.kinclient.repair.RepairListActivity;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.qualelin.server.kinclient.repair.download.IncidentCreateElement;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 报修页面
 */
public class RepairFragment extends BaseFragment implements
        WheelDatePickerDialog.OnDateTimePickListener, UploadAdapter.UploadFinishedListener {

    /**
     * Only onViewVisible logs under this tag; the upload callbacks log under a literal tag
     * instead.
     */
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.img_action_bar_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.tv_action_bar_menu)
    TextView tvActionMenu;
    @BindView(R.id.et_repair_man)
    EditText etRepairMan;
    @BindView(R.id.et_repair_phone)
    EditText etRepairPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_repair_type)
    TextView tvType;
    @BindView(R.id.tv_service_time)
    TextView tvTime;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.cb_default)
    CheckBox cbValet;
    /**
     * Index i means the same slot in ivPhotos, ivCloses, vPhotos, mBitmap and mImgId.
     */
    @BindViews({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    ImageView[] ivPhotos;
    @BindViews({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    ImageView[] ivCloses;
    /**
     * The container for slot i+1 is revealed only after slot i receives a photo, and is hidden
     * again on delete or clear, so photos fill the slots from the left with no gaps.
     */
    @BindViews({R.id.id_pic1, R.id.id_pic2, R.id.id_pic3})
    View[] vPhotos;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private Unbinder mUnbinder;
    /**
     * Sent both as the list screen's filter extra and as the first request parameter.
     */
    private String mIncidentType = "repair";

    private WheelDatePickerDialog mDateTimeDialog;
    private ActionSheet mActionSheet;

    /**
     * Set by repairPhotos or delPhotos before a picker or confirm dialog opens, then read when
     * onActivityResult or the confirm callback runs.
     */
    private int mIndex;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * A null entry means the slot is empty.
     */
    private Bitmap[] mBitmap = new Bitmap[3];
    /**
     * An empty string means the slot's photo has not been uploaded yet; a new photo in a slot
     * resets its entry to "".
     */
    private String[] mImgId = new String[]{"", "", ""};
    private UploadAdapter mUploadAdapter;

    private IncidentCreateElement mIncidentCreateElement;
    private BuildInfo.HouseInfo mHouseInfo;
    private BusinessInfo mIncidentTypeInfo;
    private BaseConfirmDialog mConfirmDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        initView();
        initData();

        return view;
    }

    @OnClick(R.id.tv_action_bar_menu)
    public void repairList() {
        // Rapid repeated taps are dropped, so only one activity or dialog is launched per tap
        // burst.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), RepairListActivity.class);
        intent.putExtra("key_incident_type", mIncidentType);
        startActivity(intent);
    }

    @OnClick(R.id.fl_repair_type)
    public void repairType() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), BusinessListActivity.class);
        // Request code 105 is matched in onActivityResult to read back the chosen business type.
        startActivityForResult(intent, 105);
    }

    @OnClick(R.id.fl_service_time)
    public void serviceTime() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mDateTimeDialog.show();
    }

    @OnClick(R.id.fl_repair_addr)
    public void repairAddr() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        Intent intent = new Intent(getContext(), IncidentAddrActivity.class);
        // Request code 106 is matched in onActivityResult to read back the chosen house.
        startActivityForResult(intent, 106);
    }

    @OnClick({R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    public void repairPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        // The mapping gives slot 0..2 for the three image views.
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

        // A filled slot opens the large-image viewer; an empty slot opens the photo source picker.
        addViewLargerPhoto();
    }

    @OnClick({R.id.iv_close1, R.id.iv_close2, R.id.iv_close3})
    public void delPhotos(View view) {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        // Each close icon maps to its own slot, so the default of 0 is only a fallback.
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
        // Only a filled slot asks for confirmation, and mIndex is set so the dialog callback
        // deletes this slot.
        if (index < mBitmap.length && null != mBitmap[index]) {
            mIndex = index;
            mConfirmDialog.show();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }

        // Each check shows a toast and returns on the first failure, before the button is
        // disabled, so the user can correct it and tap again.
        if (TextUtils.isEmpty(etRepairMan.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入联系人");
            return;
        }
        String contact = etRepairPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.showToast(getContext(), "请输入联系方式");
            return;
        }
        // The contact is accepted if either the mobile-number check or Utils.isValidContact
        // passes.
        if (!RegExpUtil.isMobileNO(contact) && !Utils.isValidContact(contact)) {
            ToastUtil.showToast(getContext(), "请输入正确的联系方式");
            return;
        }
        if (null == mHouseInfo) {
            ToastUtil.showToast(getContext(), "请选择联系位置");
            return;
        }
        if (null == mIncidentTypeInfo) {
            ToastUtil.showToast(getContext(), "请选择业务类型");
            return;
        }
        // tvTime only gets text from a confirmed pick in onDateTimePick, so an empty value means
        // no time was chosen.
        if (TextUtils.isEmpty(tvTime.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请选择服务时间");
            return;
        }
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入描述内容");
            return;
        }

        boolean uploaded = true;
        // The button stays disabled until createRepair's callbacks run or onUploadCompleted
        // reports a failure.
        btn_submit.setEnabled(false);
        showLoadingDialog();
        for (int i = 0; i < mBitmap.length; ++i) {
            // Only filled slots without an id are queued. Tasks use 1-based tags, which
            // onUploadFinished converts back, so slot i=1 is queued as task 2 and its id lands in
            // mImgId[1].
            if (null != mBitmap[i] && TextUtils.isEmpty(mImgId[i])) {
                mUploadAdapter.addUploadTask((i + 1), mBitmap[i]);
                uploaded = false;
            }
        }

        // With nothing queued (no photos, or all already uploaded on an earlier attempt), the
        // order is posted at once; otherwise onUploadCompleted continues the flow.
        if (uploaded) {
            submitRepair();
        }
    }

    private void initView() {
        VisibleUtil.gone(ivActionBack);
        tvActionTitle.setText("临时工单");
        VisibleUtil.visible(tvActionMenu);
        tvActionMenu.setText("临时工单记录");

        mDateTimeDialog = new WheelDatePickerDialog(getContext());
        // This 15 matches the 15-minute margin named in the toast that onDateTimePick shows when a
        // pick is not confirmed.
        mDateTimeDialog.setDelayInterval(15);
        mDateTimeDialog.setMinuteIncrease(30);
        mDateTimeDialog.setMinuteCyclic(false);
        mDateTimeDialog.setOnDateTimePickListener(this);
        mActionSheet = new ActionSheet(getContext());
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(getContext(), this);

        mConfirmDialog = new BaseConfirmDialog(getContext());
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("    是否确认删除该图片？");
        mConfirmDialog.setConfirmButton("取消", "确定");
        // This dialog is shared by the close icons and the menu action sheet, and always deletes
        // slot mIndex.
        mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirmed) {
                if (isConfirmed) {
                    deletePhoto(mIndex);
                }
            }
        });
    }

    private void initData() {
        mIncidentCreateElement = new IncidentCreateElement();
    }

    private void addViewLargerPhoto() {
        // The viewer receives only non-null bitmaps. Because slots fill from the left, mIndex is
        // also the position in that compacted list: with slots 0 and 1 filled, tapping slot 1
        // opens a two-item list at index 1.
        if (mIndex < mBitmap.length && null != mBitmap[mIndex]) {
            // Start large view.
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < mBitmap.length; ++i) {
                if (null != mBitmap[i]) {
                    bitmaps.add(mBitmap[i]);
                }
            }
            ViewLargerImageHelper.viewLargerBitmap(getContext(), bitmaps, mIndex, true);
        } else {
            // Add or change photo.
            showPhotoAction(0);
        }
    }

    /**
     * 显示一定延时后,显示拍照或从相册选取操作.
     */
    private void showPhotoAction(long delayMillis) {
        // One ActionSheet instance is reused by showMenuAction, so the title, items and listener
        // are reset every time.
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (0 == index) {
                    // The picked or captured image comes back through onActivityResult and is
                    // stored in slot mIndex.
                    mTakePhotoUtil.takePhoto(false);
                } else if (1 == index) {
                    mTakePhotoUtil.selectPhoto(false);
                }
            }
        });

        // A positive delay posts show() through a new Handler on the calling thread's looper;
        // showMenuAction passes 400 ms when reopening this same sheet from one of its own items.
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
     * Item 0 asks for confirmation before deleting slot mIndex, and item 1 reopens the picker
     * after 400 ms so a new photo replaces slot mIndex.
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
                if (0 == index) {
                    mConfirmDialog.show();
                } else if (1 == index) {
                    showPhotoAction(400);
                }
            }
        });
        mActionSheet.show();
    }

    /**
     * Recycles the removed bitmap, then shifts later slots left one step. With three photos and
     * slot 0 deleted, slot 0 takes slot 1, slot 1 takes slot 2, and slot 2 is cleared. With two
     * photos and slot 0 deleted, slot 0 takes slot 1, slot 1 is cleared, and the slot 2 container
     * is hidden.
     */
    private void deletePhoto(int index) {
        if (index < mBitmap.length) {
            // 重置图片和ID
            if (null != mBitmap[index]) {
                mBitmap[index].recycle();
            }
            for (int i = mIndex; i < mBitmap.length; ++i) {
                // The last slot has no successor, so it is cleared but stays visible as the add
                // placeholder.
                if ((i + 1) >= mBitmap.length) {
                    // set last picture empty.
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                    break;
                }
                // The bitmap reference and its id move together, so a shifted photo that was
                // already uploaded is not uploaded again.
                if (null != mBitmap[i + 1]) {
                    mBitmap[i] = mBitmap[i + 1];
                    mImgId[i] = mImgId[i + 1];
                    GlideUtil.loadRoundBitmap(getContext(), ivPhotos[i], mBitmap[i]);
                } else {
                    mBitmap[i] = null;
                    mImgId[i] = "";
                    ivPhotos[i].setImageResource(R.drawable.pic_add_photo);
                    VisibleUtil.gone(ivCloses[i]);
                    // Hide last view and close.
                    VisibleUtil.gone(vPhotos[i + 1]);
                    break;
                }
            }
        }
    }

    private void submitRepair() {
        // Callers run this only once every filled slot has an id, and the ids are joined into one
        // string by ImageStrUtil.spliceImageStr. The null fallbacks to "" are not reached after
        // submit's validation.
        mIncidentCreateElement.setParams(mIncidentType,
                null == mIncidentTypeInfo ? "" : mIncidentTypeInfo.getId(),
                null == mHouseInfo ? "" : mHouseInfo.getHouseId(),
                tvAddr.getText().toString(), tvTime.getText().toString(),
                etDesc.getText().toString().trim(), ImageStrUtil.spliceImageStr(mImgId),
                etRepairMan.getText().toString().trim(), etRepairPhone.getText().toString().trim(),
                "", null);

        // A second setParams overload adds the checkbox state to the same element.
        mIncidentCreateElement.setParams(cbValet.isChecked());
        createRepair();
    }

    private void createRepair() {
        // onDestroyView cancels pending requests using this same mIncidentCreateElement.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(
                mIncidentCreateElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                // On success, the form is cleared and the list screen is opened with the same type
                // extra that repairList uses.
                dissmissLoadingDialog();
                ToastUtil.showToast(getContext(), "提交成功");
                btn_submit.setEnabled(true);
                clearView();

                // Start repair list.
                Intent intent = new Intent(getContext(), RepairListActivity.class);
                intent.putExtra("key_incident_type", mIncidentType);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the form and the uploaded ids are kept, so a retry posts again
                // without re-uploading photos.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, getActivity());
                btn_submit.setEnabled(true);
            }
        }));
    }

    /**
     * Restores the form's initial state: checkbox checked, only the first add slot visible,
     * bitmaps recycled, and a fresh id array.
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

        for (int i = 0; i < mBitmap.length; ++i) {
            if (null != mBitmap[i]) {
                mBitmap[i].recycle();
                mBitmap[i] = null;
            }
        }
        mImgId = new String[]{"", "", ""};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionUtil with this fragment.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A photo result is handled first. The new bitmap fills slot mIndex, and its id is cleared
        // so submit uploads it. Slot 0 reveals the slot 1 container and slot 1 reveals slot 2;
        // slot 2 has no next container.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, data)) {
            mBitmap[mIndex] = mTakePhotoUtil.getBitmap(data);
            GlideUtil.loadRoundBitmap(getContext(), ivPhotos[mIndex], mBitmap[mIndex]);
            mImgId[mIndex] = "";
            VisibleUtil.visible(ivCloses[mIndex]);
            if (0 == mIndex) {
                vPhotos[1].setVisibility(View.VISIBLE);
            } else if (1 == mIndex) {
                vPhotos[2].setVisibility(View.VISIBLE);
            }
        }

        // Each picker's result is read only on RESULT_OK with non-null data, keyed by the request
        // codes used in repairType and repairAddr.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && null != data) {
            mIncidentTypeInfo = (BusinessInfo) data.getSerializableExtra("key_incident_type_info");
            if (null != mIncidentTypeInfo) {
                tvType.setText(mIncidentTypeInfo.getBusName());
            }
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK && null != data) {
            BuildInfo.HouseInfo houseInfo = (BuildInfo.HouseInfo) data.getSerializableExtra("key_house_info");
            if (null != houseInfo) {
                if (null != mHouseInfo && mHouseInfo.isHomeArea() != houseInfo.isHomeArea()) {

                }
                mHouseInfo = houseInfo;
                // A house in the home area shows its full name; any other house shows only its
                // house name.
                if (mHouseInfo.isHomeArea()) {
                    tvAddr.setText(mHouseInfo.getFullName());
                } else {
                    tvAddr.setText(mHouseInfo.getHouseName());
                }
            }
        }

        // Every result, whatever its code, is also passed to AuthHelper.
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // The text inputs and the checkbox are reset to their defaults before the superclass call
        // runs.
        etRepairMan.setText("");
        etRepairPhone.setText("");
        cbValet.setChecked(true);
        etDesc.setText("");

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearView touches the bound views, so it must run before mUnbinder.unbind().
        clearView();
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
        VolleyUtil.getInstance().cancelPendingRequests(mIncidentCreateElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onDateTimePick(boolean isConfirm, String dateTime) {
        // Calendar.MONTH is 0-based, hence the +1. Month 0, day 5, 9:30 formats as "-01-05
        // 09:30:00" after the year, with seconds fixed at 00.
        if (isConfirm) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mDateTimeDialog.getPickDate());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String date = String.format("%d-%02d-%02d", year, month, day);
            String time = String.format("%02d:%02d:00", hour, minute);
            tvTime.setText(date + " " + time);
        } else {
            // An unconfirmed pick leaves tvTime unchanged, so submit still reports a missing time
            // if none was set.
            ToastUtil.showToast(getContext(), "服务时间请晚于当前时间15分钟");
        }
    }

    @Override
    public void onUploadFinished(int index, int code, String message) {
        LogUtil.i("RepairActivity", "onUploadFinished:" + index + "," + message);
        // Code 0 marks success, and message carries the server id stored at the 0-based slot. Any
        // other code leaves the id empty, which onUploadCompleted counts as a failure.
        if (0 == code) {
            mImgId[index - 1] = message;
        }
    }

    @Override
    public void onUploadCompleted() {
        LogUtil.i("RepairActivity", "onUploadCompleted!");
        boolean uploaded = true;
        // Every slot is rescanned after the batch. Any filled slot still without an id fails the
        // whole submit and re-enables the button, while ids that did succeed are kept, so the next
        // submit uploads only the missing ones.
        for (int i = 0; i < mBitmap.length; ++i) {
            if (null != mBitmap[i] && TextUtils.isEmpty(mImgId[i])) {
                uploaded = false;
            }
        }

        if (uploaded) {
            submitRepair();
        } else {
            dissmissLoadingDialog();
            ToastUtil.showToast(getContext(), getString(R.string.error_failed));
            btn_submit.setEnabled(true);
        }
    }


    @Override
    protected void onViewVisible(boolean isVisible) {
        // Only logs the visibility change.
        LogUtil.e(TAG, "onViewVisible: " + isVisible);
    }
}
