/*
 * Shows the signed-in user's profile and lets the user change it or close the account. onCreate
 * binds the views, builds the photo picker and uploader, creates the three request elements and
 * then fetches the profile, which is cached and shown. Each field row opens an editor activity
 * with the current UserInfo under request code 122, and a UserInfo that comes back replaces
 * mUserInfo and is redrawn. A new head picture goes from camera or album to an upload, then to an
 * update request that carries the uploaded image id. Closing the account sends one request and, on
 * success, wipes stored login state and returns to the login screen.
 */
package com.qualelin.server.kinclient.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.login.LoginActivity;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.personal.download.CloseAccountElement;
import com.qualelin.server.kinclient.personal.download.UpdateUserInfoElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.SharedPreferencesUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.utils.Utils;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ActivityUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

/**
 * Implements UploadAdapter.UploadFinishedListener so the uploader reports each finished file, and
 * then the end of the batch, back to this activity.
 */
public class PersonalActivity extends BaseSwipBackActivity implements UploadAdapter.UploadFinishedListener {

    @BindView(R.id.id_action_bar)
    View vActionBar;
    @BindView(R.id.tv_action_bar_title)
    TextView tvActionTitle;
    @BindView(R.id.iv_headpic)
    CircularImageView iv_headpic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_card_no)
    TextView tv_card_no;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_remark)
    TextView tv_remark;

    /**
     * Photo source picker; its item positions follow the order the items are added in initView.
     */
    private ActionSheet mActionSheet;
    private TakePhotoUtil mTakePhotoUtil;

    /**
     * Picked bitmap, kept from selection until the update request succeeds, and only then drawn
     * into iv_headpic.
     */
    private UploadAdapter mUploadAdapter;
    private Bitmap mBitmap;
    /**
     * Image id returned by a successful upload; reset to null before each upload so a stale id is
     * never sent.
     */
    private String mImgId;

    /**
     * Current profile; null until the fetch succeeds, passed to every editor and the source of the
     * user id for the head picture update.
     */
    private UserInfo mUserInfo;
    /**
     * The request elements are created once in initData, reused for every request, and passed to
     * cancelPendingRequests in onDestroy.
     */
    private GetUserInfoElement mGetUserInfoElement;
    private UpdateUserInfoElement mUpdateUserInfoElement;
    private CloseAccountElement mCloseAccountElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);

        initView();
        // initData must run before getUserInfo, which calls setParams on mGetUserInfoElement.
        initData();
        getUserInfo();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.id_headpic)
    public void changeHeadpic(){
        // Returns early when ResubmitUtil reports a repeat click, so a quick double tap does not
        // open the sheet twice.
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        mActionSheet.show();
    }

    @OnClick(R.id.id_sex)
    public void changeSex(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        Intent intent = new Intent(this, ChooseSexActivity.class);
        // The editor receives mUserInfo as it is now, which is still null if the profile fetch has
        // not finished.
        intent.putExtra("key_user_info", mUserInfo);
        // All five editors share request code 122, so one branch of onActivityResult handles what
        // any of them returns.
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_email)
    public void changeEmail(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        Intent intent = new Intent(this, ChangeEmailActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_card_no)
    public void changeCardNo(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        Intent intent = new Intent(this, ChangeCardNoActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_address)
    public void changeAddress(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        Intent intent = new Intent(this, ChangeAddressActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_remark)
    public void changeRemark(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        Intent intent = new Intent(this, ChangeRemarkActivity.class);
        intent.putExtra("key_user_info", mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_unsubscribe)
    public void unsubscribe(){
        if(ResubmitUtil.isRepeatClick()){
            return;
        }

        BaseConfirmDialog confirmDialog = new BaseConfirmDialog(this);
        confirmDialog.setConfirmTitle("提示");
        confirmDialog.setConfirmInfo("您确定注销账号吗？账号注销后将无法正常使用账号及睿单提供的所有服务");
        confirmDialog.setConfirmButton("取消", "确定");
        confirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isConfirm) {
                // Only the confirm button starts closeAccount; cancelling just closes the dialog.
                if(isConfirm){
                    closeAccount();
                }
            }
        });
        confirmDialog.show();
    }

    private void initView(){
        tvActionTitle.setText("个人资料");

        mActionSheet = new ActionSheet(this);
        mActionSheet.setTitle("选择图片");
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 is the first item added (camera), 1 the second (album); any other
                // position does nothing.
                if(position == 0){
                    mTakePhotoUtil.takePhoto();
                }else if(position == 1){
                    mTakePhotoUtil.selectPhoto();
                }
            }
        });

        // The listener above reads mTakePhotoUtil only when an item is picked, so creating it
        // after the listener is set still works.
        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
    }

    private void initData(){
        mGetUserInfoElement = new GetUserInfoElement();
        mUpdateUserInfoElement = new UpdateUserInfoElement();
        mCloseAccountElement = new CloseAccountElement();
    }

    private void getUserInfo(){
        // The loading dialog opened here is dismissed in both the success and the error callback.
        showLoadingDialog();
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The parsed profile is stored in the field and in CacheUtil before the null
                // check; a null result leaves the views unchanged.
                mUserInfo = mGetUserInfoElement.parseResponse(response);
                CacheUtil.setUserInfo(mUserInfo);

                if(mUserInfo != null){
                    showUserInfo(mUserInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, PersonalActivity.this);
            }
        }));
    }

    private void showUserInfo(UserInfo userInfo){
        if(userInfo != null) {
            GlideUtil.loadImage(this, mUserInfo.getProfilePhoto(), iv_headpic, R.drawable.pic_headpic_male);
            tv_name.setText(userInfo.getName());
            tv_phone.setText(Utils.getSecretPhone(userInfo.getMobilePhone()));

            // Maps the sex code to a label: "1" and "2" each get a label, and any other value,
            // including null, leaves the view blank.
            String sex = "";
            if("1".equals(userInfo.getSex())){
                sex = "男";
            }else if("2".equals(userInfo.getSex())){
                sex = "女";
            }
            tv_sex.setText(sex);
            tv_email.setText(userInfo.getEmail());
            tv_card_no.setText(Utils.getSecretIDNo(userInfo.getIdNumber()));
            tv_address.setText(userInfo.getAddress());
            tv_remark.setText(userInfo.getDescription());
        }
    }

    /**
     * Opens no loading dialog of its own; it dismisses the one opened in onActivityResult before
     * the upload started.
     */
    private void updateUserInfo(){
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(PersonalActivity.this, "更新头像成功");
                iv_headpic.setImageBitmap(mBitmap);
                // RESULT_OK lets the activity that opened this screen know the head picture
                // changed.
                setResult(RESULT_OK);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, PersonalActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo check and the request-code 122 check are separate ifs, so each result is
        // tested against both.
        if(mTakePhotoUtil.activityResult(requestCode, resultCode, data)){
            mBitmap = mTakePhotoUtil.getBitmap(data);

            mImgId = null;
            showLoadingDialog();
            // Uploads the bitmap as index 1; the outcome arrives through onUploadFinished and then
            // onUploadCompleted.
            mUploadAdapter.addUploadTask(1, mBitmap);
        }

        // A cancelled editor, or one that returns no data, leaves mUserInfo and the views as they
        // are.
        if(requestCode == 122 && resultCode == RESULT_OK && data != null){
            mUserInfo = (UserInfo)data.getSerializableExtra("key_user_info");
            showUserInfo(mUserInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the photo helper and the uploader before cancelling any queued requests for the
        // three elements.
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();

        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mCloseAccountElement);
    }

    @Override
    public void onUploadFinished(int index, int resultCode, String message) {
        // Result code 0 means success, and the message then carries the image id; any other code
        // leaves mImgId null.
        if(resultCode == 0){
            mImgId = message;
        }
    }

    @Override
    public void onUploadCompleted() {
        // An empty id means the upload failed, so the dialog is closed and an error toast shown.
        // Otherwise the update goes out only when the profile is loaded, since the user id comes
        // from it.
        if(TextUtils.isEmpty(mImgId)){
            dissmissLoadingDialog();
            ToastUtil.showToast(this, getString(R.string.error_failed));
        }else{
            if(mUserInfo != null){
                // Only the user id and the image id, in the sixth position, are set; every other
                // argument is null.
                mUpdateUserInfoElement.setParams(mUserInfo.getId(), null, null, null, null, mImgId, null);
                updateUserInfo();
            }else{
                dissmissLoadingDialog();
            }
        }
    }

    private void closeAccount(){
        showLoadingDialog();
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mCloseAccountElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(PersonalActivity.this, "注销账号成功");
                closeCurrentAccount();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, PersonalActivity.this);
            }
        }));
    }

    private void closeCurrentAccount(){
        // Clears every cached login, user and project value and stores a logged-out status with a
        // blank certificate, so no signed-in state survives.
        CacheUtil.setVRobotLoginInfo(null);
        CacheUtil.setLoginInfo(null);
        CacheUtil.setUserInfo(null);
        CacheUtil.setProjectInfo("", "", "");
        UserCacheUtil.clearAccountCache();
        SharedPreferencesUtil.putLoginStatus(this, "", "", false);
        SharedPreferencesUtil.putLoginCertificate(this, "", "");

        // Other activities are closed before LoginActivity starts so the new screen is not closed
        // with them; this activity finishes last.
        ActivityUtil.getInstance().exitAllExcept(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
