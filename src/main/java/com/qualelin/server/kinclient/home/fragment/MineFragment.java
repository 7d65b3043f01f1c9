/*
 * Shows the signed-in user's profile, role-dependent entries and work-order statistics, and sends
 * each row tap to another screen. Profile, counts and the survey link come from Volley requests
 * built on the element objects made in initData. When there is no network, cached copies are drawn
 * instead. Results of launched screens come back through onActivityResult, which reloads the
 * profile, switches project, starts a repair after a scan, or passes a new head picture to
 * UploadAdapter. The adapter's callbacks keep the uploaded key and then send it in a profile
 * update. Outstanding requests are cancelled and view bindings released in onDestroyView.
 */
package com.qualelin.server.kinclient.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.AuthHelper;
import com.qualelin.server.kinclient.base.BaseFragment;
import com.qualelin.server.kinclient.home.HomeActivity;
import com.qualelin.server.kinclient.interview.InterviewListActivity;
import com.qualelin.server.kinclient.interview.LoginCrmActivity;
import com.qualelin.server.kinclient.interview.ResearchListActivity;
import com.qualelin.server.kinclient.jump.JumpUtil;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.qualelin.server.kinclient.login.download.GetUserInfoElement;
import com.qualelin.server.kinclient.personal.ChangeEmailActivity;
import com.qualelin.server.kinclient.personal.ChooseSexActivity;
import com.qualelin.server.kinclient.personal.PersonalActivity;
import com.qualelin.server.kinclient.personal.download.GetSoJumpUrlElement;
import com.qualelin.server.kinclient.personal.download.UpdateUserInfoElement;
import com.qualelin.server.kinclient.project.ChangeProjectActivity;
import com.qualelin.server.kinclient.project.data.ProjectInfo;
import com.qualelin.server.kinclient.relationship.RelationListActivity;
import com.qualelin.server.kinclient.repair.ScanRepairActivity;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.qualelin.server.kinclient.setting.SettingActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.utils.EventUtil;
import com.qualelin.server.kinclient.utils.UserCacheUtil;
import com.qualelin.server.kinclient.workorder.data.WoCompleteCountInfo;
import com.qualelin.server.kinclient.workorder.download.WoCompleteCountElement;
import com.qualelin.server.zxing.activity.CaptureActivity;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.NetworkUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.circleimageview.CircularImageView;
import com.velbelia.tools.views.dialog.ActionSheet;
import com.velbelia.tools.views.ratingbar.RatingBar;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import de.greenrobot.event.EventBus;

/**
 * Implements UploadAdapter.UploadFinishedListener so the adapter reports each finished upload task
 * and then the end of the whole batch back here.
 */
public class MineFragment extends BaseFragment implements UploadAdapter.UploadFinishedListener {
    /**
     * Log tag from the runtime class name, used by the auth-status and visibility logging.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The bound views below are injected by ButterKnife.bind in onCreateView and released by
     * unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.iv_headpic)
    CircularImageView ivHeadPic;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_project)
    TextView tv_project;
    @BindView(R.id.tv_complete_num)
    TextView tvCompleteNum;
    @BindView(R.id.tv_accept_num)
    TextView tvAcceptNum;
    @BindView(R.id.rating_grade)
    RatingBar rating_grade;
    /**
     * This view and v_csi are shown only when the profile's HR flag is "1".
     */
    @BindView(R.id.id_interview)
    View v_interview;
    @BindView(R.id.id_csi)
    View v_csi;
    @BindView(R.id.id_project)
    View v_project;
    /**
     * Container for the work-order statistics, shown when the user holds at least one of the
     * customer, service or business roles.
     */
    @BindView(R.id.id_wo_count)
    View vWoCount;

    private ActionSheet mActionSheet;
    private Unbinder mUnbinder;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Request descriptors created once in initData; each holds its request's parameters and is
     * also the handle passed to cancelPendingRequests in onDestroyView.
     */
    private GetUserInfoElement mGetUserInfoElement;
    private WoCompleteCountElement mWoCompleteCountElement;
    private UpdateUserInfoElement mUpdateUserInfoElement;
    private GetSoJumpUrlElement mGetSoJumpUrlElement;
    /**
     * Last profile loaded, from the server or the offline cache, and possibly null. It is handed
     * to the sex and email editors and supplies the user id for a head-picture update.
     */
    private UserInfo mUserInfo;
    /**
     * Survey link, fetched by the first tap on that row and reused by later taps.
     */
    private String mSoJumpUrl;

    private UploadAdapter mUploadAdapter;
    /**
     * Picture chosen for the new head picture; it is put on screen only after the profile update
     * succeeds.
     */
    private Bitmap mBitmap;
    /**
     * Server key of the uploaded picture. It is reset to null before each upload, so an empty
     * value when the batch ends means the upload failed.
     */
    private String mImgId;
    private int mFlag = 0;  // 用于控制只跳转一次界面



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initView, which already writes to ivHeadPic.
        mUnbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initView();
        // initData must run before getUserInfo, which fills and sends mGetUserInfoElement.
        initData();
        // With a network only the profile is requested here, and quietly, since false skips error
        // reporting. The counts come from the request that onResume makes after this. Offline,
        // both the profile and the counts are read from UserCacheUtil instead.
        if (NetworkUtil.isNetworkUsable(getContext())) {
            getUserInfo(false);
        } else {
            mUserInfo = UserCacheUtil.getUserInfo();
            showUserInfo(mUserInfo);
            WoCompleteCountInfo info = UserCacheUtil.getWoCountInfo();
            showWoCountInfo(info);
        }
        return rootView;
    }

    /**
     * Starts settings through the host activity, so the result for code 115 goes to the activity's
     * onActivityResult rather than this fragment's.
     */
    @OnClick(R.id.tv_settings)
    public void setting() {
        // Each click handler first drops taps that ResubmitUtil reports as repeated, so a double
        // tap cannot open two screens or send two requests.
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), SettingActivity.class);
        getActivity().startActivityForResult(intent, 115);
    }

    /**
     * This handler and edit both open the profile editor with code 122; an OK result makes
     * onActivityResult reload the profile.
     */
    @OnClick(R.id.id_headpic)
    public void changeHeadpic() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), PersonalActivity.class), 122);
    }

    @OnClick(R.id.id_edit)
    public void edit() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), PersonalActivity.class), 122);
    }

    @OnClick(R.id.id_sex)
    public void changeSex() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), ChooseSexActivity.class);
        // Passes the current profile, which is null if none has loaded yet; an OK result under 122
        // triggers a reload.
        intent.putExtra("key_user_info",mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_email)
    public void changeEmail() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), ChangeEmailActivity.class);
        intent.putExtra("key_user_info",mUserInfo);
        startActivityForResult(intent, 122);
    }

    @OnClick(R.id.id_select_project)
    public void changeProject() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // An OK result under 110 carries the chosen ProjectInfo and is handled in
        // onActivityResult.
        startActivityForResult(new Intent(getContext(), ChangeProjectActivity.class), 110);
    }

    @OnClick(R.id.id_qstar)
    public void sojump() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // The first tap fetches the link and opens it from the response callback; later taps open
        // the stored link directly.
        if (TextUtils.isEmpty(mSoJumpUrl)) {
            getSoJumpUrl();
        } else {
            JumpUtil.jumpHtml(getContext(), mSoJumpUrl, "问卷星");
        }
    }

    @OnClick(R.id.id_training_check)
    public void trainingCheck() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Opens a fixed web page titled for the training check; no request is made.
        JumpUtil.jumpHtml(getContext(), "https://www.wenjuan.top/s/6zAjqeV/","培训考核");
    }

    @OnClick(R.id.id_auth)
    public void auth() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        mFlag = 0;  // 每次点击身份认证的时候都应该初始化为0
        // Status codes seen by this listener: -1 and -2 show and dismiss the loading dialog, -3
        // shows the message as a toast, and 0 to 3 are auth states that set the status label.
        AuthHelper.getInstance().auth(this, new AuthHelper.OnAuthStatusListener() {

            @Override
            public void onAuthStatus(int status, String message) {
                LogUtil.e(TAG, "onAuthStatus: " + status);
                if(status == -1){
                    showLoadingDialog();
                }else if(status == -2){
                    dissmissLoadingDialog();
                }else if(status == -3){
                    ToastUtil.showToast(getContext(),message);
                }else if(status == 0){    // 未认证
                    // mFlag lets only the first state report after a click open the auth screen.
                    // For a click reporting 2 twice, the label is set twice but jumpAuth runs
                    // once, as the first report moves mFlag from 0 to 1. For state 0 the label is
                    // set only inside the guard, and jumpAuth gets null instead of the stored
                    // status info.
                    if (mFlag == 0) {
                        mFlag++;
                        AuthHelper.getInstance().jumpAuth(null);
                        tv_status.setText("未认证");
                    }
                }else if(status == 1) {    // 认证通过
                    tv_status.setText("审核通过");
                    if (mFlag == 0) {
                        mFlag++;
                        AuthHelper.getInstance().jumpAuth(AuthHelper.getInstance().getAuthStatusInfo());
                    }
                }else if(status == 2) {    // 审核中
                    tv_status.setText("审核中");
                    if (mFlag == 0) {
                        mFlag++;
                        AuthHelper.getInstance().jumpAuth(AuthHelper.getInstance().getAuthStatusInfo());
                    }
                }else if(status == 3) {    // 认证未通过
                    tv_status.setText("审核未通过");
                    if (mFlag == 0) {
                        mFlag++;
                        AuthHelper.getInstance().jumpAuth(AuthHelper.getInstance().getAuthStatusInfo());
                    }
                }
            }
        });
    }


    @OnClick(R.id.id_guanxiren)
    public void workRelation() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // An OK result under 137 reloads the profile, as for the profile editors.
        startActivityForResult(new Intent(getContext(),RelationListActivity.class), 137);
    }

    @OnClick(R.id.id_scan_repair)
    public void scanRepair() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // scanCode checks the camera and storage permissions before opening the scanner.
        scanCode();
    }

    /**
     * Same action as setting: settings is also started through the host activity with code 115.
     */
    @OnClick(R.id.id_settings)
    public void settings() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), SettingActivity.class);
        getActivity().startActivityForResult(intent, 115);
    }

    @OnClick(R.id.id_interview)
    public void interview() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // An empty CRM access token sends the user to the CRM login with key_type 1, which csi
        // replaces by 2; otherwise the interview list opens directly.
        String token = CacheUtil.getLoginInfo().getAccess_token();
        if(TextUtils.isEmpty(token)){
            Intent intent = new Intent(getContext(), LoginCrmActivity.class);
            intent.putExtra("key_type",1);
            startActivity(intent);
        }else{
            startActivity(new Intent(getContext(), InterviewListActivity.class));
        }
    }

    @OnClick(R.id.id_csi)
    public void csi() {
        if (ResubmitUtil.isRepeatClick()) {
            return;
        }
        // Same check as interview, with key_type 2 and the research list as the destination.
        String token = CacheUtil.getLoginInfo().getAccess_token();
        if(TextUtils.isEmpty(token)){
            Intent intent = new Intent(getContext(), LoginCrmActivity.class);
            intent.putExtra("key_type",2);
            startActivity(intent);
        }else{
            startActivity(new Intent(getContext(), ResearchListActivity.class));
        }
    }

    private void initView() {
        mActionSheet = new ActionSheet(getContext());
        mActionSheet.setTitle("选择图片");
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        // Item positions follow the order of addItem: 0 takes a photo and 1 picks one from the
        // album.
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    mTakePhotoUtil.takePhoto();
                } else if (position == 1) {
                    mTakePhotoUtil.selectPhoto();
                }
            }
        });
        // Created with this fragment; onActivityResult asks it whether a result belongs to the
        // photo flow.
        mTakePhotoUtil = new TakePhotoUtil(this);
        // This fragment is the listener, so upload progress arrives in onUploadFinished and
        // onUploadCompleted.
        mUploadAdapter = new UploadAdapter(getContext(), this);
        // Clears any image from the head-picture view until showUserInfo loads one.
        ivHeadPic.setImageResource(0);
    }

    private void initData() {
        mGetUserInfoElement = new GetUserInfoElement();
        mWoCompleteCountElement = new WoCompleteCountElement();
        mUpdateUserInfoElement = new UpdateUserInfoElement();
        mGetSoJumpUrlElement = new GetSoJumpUrlElement();
    }


    /**
     * changeProject is true only after a project switch. Then errors are reported to the user and
     * the host activity's content is rebuilt whether the request succeeds or fails; otherwise
     * failures are silent.
     */
    private void getUserInfo(final boolean changeProject) {
        // The request is keyed by the cached project id, so the project branch of onActivityResult
        // stores the new project before calling this.
        mGetUserInfoElement.setParams(CacheUtil.getProjectId());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetUserInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        mUserInfo = mGetUserInfoElement.parseResponse(response);
                        // The parsed value, null included, replaces the cached profile, but the
                        // screen is redrawn only for a non-null result.
                        CacheUtil.setUserInfo(mUserInfo);
                        if (mUserInfo != null) {
                            showUserInfo(mUserInfo);
                        }
                        // The cast requires the host activity to be HomeActivity.
                        if(changeProject){
                            ((HomeActivity)getActivity()).refreshContainer();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                if(changeProject){
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                    ((HomeActivity)getActivity()).refreshContainer();
                }
            }
        }));
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // Glide loads the profile photo with the male head-picture drawable as fallback.
            GlideUtil.loadImageNoHolder(this, userInfo.getProfilePhoto(), ivHeadPic, R.drawable.pic_headpic_male);
            tvUsername.setText(userInfo.getName());
            tvPhone.setText(userInfo.getMobilePhone());
            String sex = "";
            // Any other code, such as null or "0", leaves the sex label empty.
            if("1".equals(userInfo.getSex())){   // 性别: 1男 2女
                sex = "男";
            }else if("2".equals(userInfo.getSex())){
                sex = "女";
            }
            tv_sex.setText(sex);
            tv_email.setText(userInfo.getEmail());
            // For example, isCustomer "0" with isService "1" still shows the statistics; the block
            // is hidden only when all three flags differ from "1".
            if("1".equals(userInfo.getIsCustomer())
                    ||"1".equals(userInfo.getIsService())
                    ||"1".equals(userInfo.getIsBusiness())){   // 是否是客户、客服、商务：0否1是
                VisibleUtil.visible(vWoCount);
            }else{
                VisibleUtil.gone(vWoCount);
            }
            tv_company.setText(userInfo.getCompanyName());
            if("1".equals(userInfo.getIsHr())){   // 是否是HR： 0否1是
                // 具备人力资源角色(面试管理与满意度调研)
                VisibleUtil.visible(v_interview);
                VisibleUtil.visible(v_csi);
            }else{
                VisibleUtil.gone(v_interview);
                VisibleUtil.gone(v_csi);
            }
        }
    }

    /**
     * Failures are ignored, which leaves the screen and the cache as they were; a parsed result,
     * even null, replaces the cached counts.
     */
    private void getWorkOrderCount() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mWoCompleteCountElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        WoCompleteCountInfo info = mWoCompleteCountElement.parseResponse(response);
                        UserCacheUtil.setWoCountInfo(info);
                        if (info != null) {
                            showWoCountInfo(info);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    private void showWoCountInfo(WoCompleteCountInfo info) {
        if (info != null) {
            // Appending "" turns the numbers into text; passing an int to setText would make
            // Android read it as a string resource id.
            tvCompleteNum.setText(info.getFinishWoSum() + "");
            tvAcceptNum.setText(info.getAcceptWoSum() + "");
            rating_grade.setSelectedNumber(info.getAppraisalVal());
        }
    }

    private void updateUserInfo() {
        // Sends the parameters set in onUploadCompleted, which are the user id and the new picture
        // key.
        VolleyUtil.getInstance().addToRequestQueue(new JsonStringRequest(mUpdateUserInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.showToast(getContext(), "更新成功");
                        // On success the local bitmap is shown and the cached profile's photo key
                        // is patched, instead of reloading the profile.
                        ivHeadPic.setImageBitmap(mBitmap);
                        if(CacheUtil.getUserInfo() != null){
                            CacheUtil.getUserInfo().setProfilePhoto(mImgId);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, getActivity());
            }
        }));
    }

    private void getSoJumpUrl() {
        showLoadingDialog();
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetSoJumpUrlElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        // The parsed link is stored so the next tap skips this request.
                        mSoJumpUrl = mGetSoJumpUrlElement.parseResponse(response);
                        JumpUtil.jumpHtml(getContext(), mSoJumpUrl, "问卷星");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, getActivity());
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This check does not end the method: a photo result is also run through the request-code
        // branches and AuthHelper below.
        if (mTakePhotoUtil.activityResult(requestCode, resultCode, intent)) {
            mBitmap = mTakePhotoUtil.getBitmap(intent);
            showLoadingDialog();
            // Cleared so a key from an earlier upload cannot be sent if this upload fails.
            mImgId = null;
            // One task, id 1, carrying the chosen bitmap; the loading dialog stays up until
            // onUploadCompleted or the update callbacks dismiss it.
            mUploadAdapter.addUploadTask(1, mBitmap);
        }
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            getUserInfo(false);
        }else if(requestCode == 110 && resultCode == Activity.RESULT_OK){
            if(intent != null){
                ProjectInfo projectInfo = (ProjectInfo) intent.getSerializableExtra("key_project_info");
                if(projectInfo != null){
                    // The project is stored before getUserInfo(true), which reads the project id
                    // from the cache.
                    CacheUtil.setProjectInfo(projectInfo.getProjectId(),projectInfo.getProjectName(),projectInfo.getBeaconNamespaceId());
                    tv_project.setText(projectInfo.getProjectName());
                    getUserInfo(true);
                }
            }
        }else if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            getUserInfo(false);
        }else if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
            // The scan result goes to the repair screen under code 129, which no branch here
            // handles.
            ScanInfo scanInfo = (ScanInfo) intent.getSerializableExtra("key_scan_result");
            if(scanInfo != null){
                Intent i = new Intent(getContext(),ScanRepairActivity.class);
                i.putExtra("key_scan_url",scanInfo);
                startActivityForResult(i,129);
            }
        }
        // Every result is also forwarded to AuthHelper, which starts its auth screen with this
        // fragment in auth.
        AuthHelper.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the work-order counts each time the fragment resumes, including right after
        // the first onCreateView.
        getWorkOrderCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Views are released first; the requests are cancelled next so their callbacks do not
            // write to unbound views.
            mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        VolleyUtil.getInstance().cancelPendingRequests(mGetUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mWoCompleteCountElement);
        VolleyUtil.getInstance().cancelPendingRequests(mUpdateUserInfoElement);
        VolleyUtil.getInstance().cancelPendingRequests(mGetSoJumpUrlElement);
    }

    /**
     * A state of 0 stores the key; with one task per upload, an empty mImgId after the batch means
     * that task failed.
     */
    @Override
    public void onUploadFinished(int id, int state, String key) {
        // 0 表示上传成功
        if (state == 0) {
            mImgId = key;
        }
    }

    @Override
    public void onUploadCompleted() {
        // An empty key ends the flow with a failure toast, and no profile update is sent.
        if (TextUtils.isEmpty(mImgId)) {
            dissmissLoadingDialog();
            ToastUtil.showToast(getContext(), getString(R.string.error_failed));
        } else {
            if (mUserInfo != null) {
                // Only the user id and picture key are set; the other fields go as null.
                mUpdateUserInfoElement.setParams(mUserInfo.getId(), null, null, null, null, mImgId,null);
                updateUserInfo();
            } else {
                // Without a loaded profile there is no user id, so the uploaded key is not sent
                // and the dialog is closed.
                dissmissLoadingDialog();
            }
        }
    }

    /**
     * Subscriber method for the EventBus registration made in onCreateView; it takes EventUtil
     * events and does nothing with them.
     */
    public void onEvent(EventUtil eventUtil) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 107, the one scanCode requests with, is passed on to PermissionUtil.
        if (requestCode == 107) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, null);
        }
    }

    private void scanCode() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // With all three permissions granted the scanner opens under code 126, with automatic
        // jumping off and repair mode on; otherwise they are requested under code 107.
        if (PermissionUtil.hasPermissions(getContext(), permissions)) {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            intent.putExtra("key_scan_auto_jump", false);
            intent.putExtra("key_is_scan_repair", true);
            startActivityForResult(intent, 126);
        } else {
            PermissionUtil.requestPermissions(this, "需要手机拍照权限", 107, permissions, null);
        }
    }

    @Override
    protected void onViewVisible(boolean visible) {
        // Only logs the visibility change; nothing is loaded or refreshed here.
        LogUtil.e(TAG,"onViewVisible: "+visible);
    }

}
