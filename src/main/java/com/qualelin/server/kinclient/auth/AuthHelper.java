/*
 * Shared singleton that asks the server for the current user's identity-verification status and
 * reports it to one listener as the status codes declared here. A check or auth call records the
 * caller, a fragment as type 1 or an activity as type 2, together with the listener. It then
 * queues a Volley request keyed by the cached user's mobile phone and maps the server's audit
 * status string to a code, possibly offering a dialog first. Verification is started with request
 * code 131, and the caller must forward its onActivityResult here so the status is queried again.
 * Only one caller is tracked at a time, since each call overwrites it, and destroy cancels the
 * request and forgets the caller.
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.data.AuthStatusInfo;
import com.qualelin.server.kinclient.auth.download.GetAuthStatusElement;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;

public class AuthHelper {

    //加载
    public static final int AUTH_STATUS_LOADING = -1;
    //加载完成
    public static final int AUTH_STATUS_LOADED = -2;
    //加载失败
    public static final int AUTH_STATUS_ERROR = -3;
    //未认证
    public static final int AUTH_STATUS_NONE = 0;
    //审核通过
    public static final int AUTH_STATUS_PASS = 1;
    //提交审核中
    public static final int AUTH_STATUS_AUDITING = 2;

    //审核没通过
    public static final int AUTH_STATUS_FAIL = 3;

    /**
     * The instance is built when Holder is first loaded, that is, on the first getInstance call,
     * and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class Holder{
        private static final AuthHelper instance = new AuthHelper();
    }

    public static AuthHelper getInstance(){
        return Holder.instance;
    }

    /**
     * Picks which caller field is live: 0 means none, 1 means mFragment, 2 means mActivity.
     * jumpAuth and the response callbacks choose their context from it.
     */
    private int mType = 0;
    private Fragment mFragment;
    private Activity mActivity;
    private OnAuthStatusListener mListener;
    /**
     * Last parsed status. It is null before the first response or when parsing yields null, and
     * destroy leaves it in place.
     */
    private AuthStatusInfo mAuthStatusInfo;

    /**
     * One element is reused for every request, and the same object is handed to
     * cancelPendingRequests in destroy.
     */
    private GetAuthStatusElement mGetAuthStatusElement = new GetAuthStatusElement();

    private AuthHelper(){}

    public interface OnAuthStatusListener{
        /**
         * auth status
         * @param status AUTH_STATUS_LOADING,AUTH_STATUS_ERROR,AUTH_STATUS_NONE,AUTH_STATUS_PASS
         * @param message 异常信息
         */
        public void onAuthStatus(int status, String message);
    }

    /**
     * With isAlert true, an unverified user (server status "1") is shown the confirmation dialog
     * instead of being reported as AUTH_STATUS_NONE.
     */
    public void checkAuthStatus(Fragment fragment, OnAuthStatusListener listener){
        mType = 1;
        mFragment = fragment;
        mListener = listener;
        getAuthStatus(true);
    }

    public void checkAuthStatus(Activity activity, OnAuthStatusListener listener){
        mType = 2;
        mActivity = activity;
        mListener = listener;
        getAuthStatus(true);
    }

    /**
     * Same as the fragment check, except an unverified user is reported as AUTH_STATUS_NONE with
     * no dialog.
     */
    public void auth(Fragment fragment, OnAuthStatusListener listener){
        mType = 1;
        mFragment = fragment;
        mListener = listener;
        getAuthStatus(false);
    }

    public void onActivityResult(int requestCode,int resultCode, Intent data){
        // 131 matches the request code used by jumpAuth. RESULT_OK queries the status again
        // without the dialog, and any other result, such as a cancel, is reported as not verified.
        if(requestCode == 131){
            if(resultCode == Activity.RESULT_OK){
                getAuthStatus(false);
            }else {
                authResult(AUTH_STATUS_NONE);
            }
        }
    }

    public AuthStatusInfo getAuthStatusInfo() {
        return mAuthStatusInfo;
    }

    public void destroy(){
        VolleyUtil.getInstance().cancelPendingRequests(mGetAuthStatusElement);
        mListener = null;
        mType = 0;
        mFragment = null;
        mActivity = null;
    }

    private void showConfirmDialog(Context context){

        BaseConfirmDialog dialog = new BaseConfirmDialog(context);
        dialog.setConfirmTitle("认证提示");
        dialog.setConfirmInfo("身份认证后,可体验睿单更多高级功能。");
        dialog.setConfirmButton("取消", "去认证");
        dialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onBaseConfirmClick(boolean isChoice) {
                if(isChoice){

                    // The repeat-click guard stops a double tap on the confirm button from opening
                    // AuthActivity twice.
                    if(ResubmitUtil.isRepeatClick()){
                        return;
                    }

                    // Passing null opens the verification screen with no earlier data.
                    jumpAuth(null);
                }
            }
        });
        dialog.show();

    }

    public void jumpAuth(AuthStatusInfo info){
        // With mType 0, whether before any check or after destroy, nothing is started.
        if(mType == 1){
            Intent intent = new Intent(mFragment.getContext(), AuthActivity.class);
            intent.putExtra("key_auth_info", info);
            mFragment.startActivityForResult(intent, 131);
        }else if(mType == 2){
            Intent intent = new Intent(mActivity, AuthActivity.class);
            intent.putExtra("key_auth_info", info);
            mActivity.startActivityForResult(intent, 131);
        }
    }

    /**
     * 获取当前认证状态
     */
    private void getAuthStatus(final boolean isAlert){
        // Both the success and error paths send LOADING first and then LOADED before the outcome.
        // For an alert check of an unverified user the dialog follows instead, and no status code
        // is sent.
        authLoading(true);
        mGetAuthStatusElement.setParams(CacheUtil.getUserInfo().getMobilePhone());
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthStatusElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AuthStatusInfo info = mGetAuthStatusElement.parseResponse(response);
                mAuthStatusInfo = info;

                authLoading(false);

                if(info != null){

                    // Mapping: "1" means not verified, "2" pass, "3" fail, "4" auditing. Any other
                    // value, including null, falls to the last branch and is reported as
                    // AUTH_STATUS_PASS.
                    if("1".equals(info.getAuditStatus())){
                        if(isAlert){
                            showConfirmDialog(mType == 1 ? mFragment.getContext() : mActivity);
                        }else {
                            authResult(AUTH_STATUS_NONE);
                        }
                    }else if("2".equals(info.getAuditStatus())){
                        authResult(AUTH_STATUS_PASS);
                    }else if("3".equals(info.getAuditStatus())){
                        authResult(AUTH_STATUS_FAIL);
                    }else if("4".equals(info.getAuditStatus())){
                        authResult(AUTH_STATUS_AUDITING);
                    }else {
                        authResult(AUTH_STATUS_PASS);
                    }
                }else {
                    // A response that parses to null is reported as an error with a fixed message.
                    authError("暂无认证数据");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                authLoading(false);
                // The error text is built with whichever context mType selects.
                authError(VolleyErrorHelper.getMessage(volleyError,(mType == 1 ? mFragment.getContext() : mActivity)));

            }
        }));
    }

    private void authLoading(boolean isLoading){
        // After destroy the listener is null, so any callback that still arrives is dropped.
        if(mListener != null){
            if(isLoading){
                mListener.onAuthStatus(AUTH_STATUS_LOADING, "");
            }else {
                mListener.onAuthStatus(AUTH_STATUS_LOADED, "");
            }
        }
    }

    private void authResult(int status){
        if(mListener != null){
            mListener.onAuthStatus(status, "");
        }
    }

    private void authError(String message){
        if(mListener != null){
            mListener.onAuthStatus(AUTH_STATUS_ERROR, message);
        }
    }
}
