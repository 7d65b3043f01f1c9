/*
 * Takes a photo of the user's face, uploads it, submits the uploaded image id for face
 * verification, then performs the work-order operation passed in by the caller. The int mType
 * drives the single submit button: 0 or 3 take a photo, 1 uploads the last bitmap again, and 2
 * runs the operation. The upload, verification and failure callbacks move between these states and
 * update the message, the button label and the visibility of the next link. onActivityResult
 * starts each upload, onUploadFinished records the returned image id, and onUploadCompleted
 * chooses between verification and the retry state. A successful operation returns RESULT_OK and
 * closes the screen.
 */
package com.qualelin.server.kinclient.workorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.workorder.download.FaceAuthElement;
import com.qualelin.server.kinclient.workorder.download.WoOperateElement;
import com.velbelia.tools.upload.UploadAdapter;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.TakePhotoUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

public class FaceAuthActivity extends BaseSwipBackActivity  implements
        UploadAdapter.UploadFinishedListener{

    @BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
    @BindView(R.id.iv_face) ImageView iv_face;
    @BindView(R.id.tv_msg) TextView tv_msg;
    @BindView(R.id.btn_submit) Button btn_submit;
    @BindView(R.id.id_next)
    View v_next;
    @BindView(R.id.tv_next)
    TextView tv_next;

    private TakePhotoUtil mTakePhotoUtil;

    /**
     * The last captured photo, kept so that state 1 can upload it again without a new capture.
     */
    private Bitmap mBitmap = null;

    private UploadAdapter mUploadAdapter;

    private WoOperateElement mWoOperateElement;

    private FaceAuthElement mFaceAuthElement;

    /**
     * The operation chosen by the caller. Its name becomes the title and the success toast, and
     * its id is sent with the operation request.
     */
    private IncidentDetailInfo.ButtonInfo mButtonInfo;
    private String mId;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_workorder_face_auth);
        ButterKnife.bind(this);
        // The incident id and the operation are read from the launching intent before initView,
        // which uses the operation's name as the title.
        mId = getIntent().getStringExtra("key_incident_id");
        mButtonInfo = (IncidentDetailInfo.ButtonInfo) getIntent().getSerializableExtra("key_incident_operate");
        initView();
        initData();
    }

    @OnClick(R.id.img_action_bar_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Taps that ResubmitUtil treats as repeats are dropped before any state branch runs.
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        if(mType == 0){
            // States 0 and 3 both open the camera; the upload itself starts later, from
            // onActivityResult.
            mTakePhotoUtil.takePhoto(false,true);
        }else if(mType == 1){
            // State 1 follows an upload that returned no image id. The same bitmap is uploaded
            // again as task 1, and the completion callbacks dismiss the dialog.
            showLoadingDialog();
            mUploadAdapter.addUploadTask(1, mBitmap);
        }else if(mType == 2){
            woOprate(mId,mButtonInfo);
        }else if(mType == 3){
            mTakePhotoUtil.takePhoto(false,true);
        }

    }

    @OnClick(R.id.tv_next)
    public void next() {
        if(ResubmitUtil.isRepeatClick()){
            return;
        }
        woOprate(mId,mButtonInfo);
    }

    private void initView() {
        if(mButtonInfo != null){
            tvActionTitle.setText(mButtonInfo.getOperateName());
        }

        mTakePhotoUtil = new TakePhotoUtil(this);
        mUploadAdapter = new UploadAdapter(this, this);
        // Underlines the next link's text. The link container starts hidden and is shown only
        // after a failed verification.
        tv_next.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        VisibleUtil.gone(v_next);
        tv_msg.setText("请确保光线充足、五官无遮蔽");
        btn_submit.setText("点击拍照");

    }

    private void initData() {
        mWoOperateElement = new WoOperateElement();
        mFaceAuthElement = new FaceAuthElement();
    }

    /**
     * The id of the last uploaded image. It is empty when no upload has succeeded since the last
     * capture, and onUploadCompleted uses that to choose between verification and the retry state.
     */
    private String mImgId = "";
    private int mType = 0; // 0(拍照状态) 1（重新上传状态）2（人脸识别状态） 3（重新拍照）

    private void faceAuth() {
        // Reached only from onUploadCompleted, once mImgId is non-empty. The loading dialog opened
        // before the upload is still showing.
        mFaceAuthElement.setParams(mImgId,"2");
        VolleyUtil.getInstance().addToRequestQueue(
                new ListStringRequest(mFaceAuthElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                dissmissLoadingDialog();
                                // Success moves to state 2, so the next submit tap runs the
                                // operation and woOprate sends "1" as its verification flag.
                                mType = 2;
                                tv_msg.setText("识别成功");
                                tv_msg.setTextColor(getResources().getColor(R.color.normal_font_color));
                                btn_submit.setText("完成");
                                VisibleUtil.gone(v_next);
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleErrorWithoutToast(volleyError,
                                        FaceAuthActivity.this);
                                // Failure moves to state 3. The error text is shown in red, the
                                // button offers a new photo, and the next link appears so the
                                // operation can still be run, with flag "0".
                                mType = 3;
                                tv_msg.setText(VolleyErrorHelper.getMessage(volleyError, FaceAuthActivity.this));
                                tv_msg.setTextColor(getResources().getColor(R.color.theme_red));
                                btn_submit.setText("重新拍照");
                                VisibleUtil.visible(v_next);
                            }
                        }));
    }

    private void woOprate(String id, final IncidentDetailInfo.ButtonInfo info) {
        showLoadingDialog();

        // The request carries mId, the operation id and mImgId. The second setParams call sends
        // "1" only in state 2; for example, tapping next after a failed check (state 3) sends "0".
        mWoOperateElement.setParams(mId,mButtonInfo.getOperateId(),"",mImgId,0);
        mWoOperateElement.setParams(mType == 2 ? "1" : "0");
        VolleyUtil.getInstance().addToRequestQueue(
                new JsonStringRequest(mWoOperateElement,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String s) {
                                // The loading dialog opened at the start of this method is
                                // dismissed in both the success and the error callback.
                                dissmissLoadingDialog();
                                ToastUtil.showToast(FaceAuthActivity.this, info.getOperateName() + "成功");
                                // The caller receives RESULT_OK without result data once the
                                // operation succeeds.
                                setResult(RESULT_OK);
                                finish();
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                dissmissLoadingDialog();
                                VolleyErrorHelper.handleError(volleyError, FaceAuthActivity.this);
                            }
                        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is taken only when the photo helper accepts this result; other results get
        // only the super call.
        if(mTakePhotoUtil.activityResult(requestCode,resultCode,data)){
            mBitmap = mTakePhotoUtil.getBitmap(data);
            iv_face.setImageBitmap(mBitmap);
            // Clears the previous image id before uploading, so a failed new upload cannot reuse
            // the id of an older photo.
            mImgId = "";
            showLoadingDialog();
            mUploadAdapter.addUploadTask(1, mBitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getInstance().cancelPendingRequests(mWoOperateElement);
        VolleyUtil.getInstance().cancelPendingRequests(mFaceAuthElement);
        mTakePhotoUtil.clear();
        mUploadAdapter.destroy();
    }

    @Override
    public void onUploadFinished(int taskId, int resultCode, String imgId) {
        // Only a zero result code stores the id. Any other code leaves mImgId unchanged, and it is
        // empty after a fresh capture.
        if(resultCode == 0){
            mImgId = imgId;
        }
    }

    @Override
    public void onUploadCompleted() {
        // Runs after the upload task ends. With an image id, verification starts while the loading
        // dialog stays up. Without one, the dialog closes and state 1 makes the button retry the
        // upload of the same bitmap.
        if(!TextUtils.isEmpty(mImgId)){
            faceAuth();
        }else{
            dissmissLoadingDialog();
            mType = 1;
            tv_msg.setText("网络连接异常");
            tv_msg.setTextColor(getResources().getColor(R.color.theme_red));
            btn_submit.setText("重试");
            VisibleUtil.gone(v_next);
        }
    }

}
