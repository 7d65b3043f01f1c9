/*
 * Connects a WebView's file-upload requests to the system content chooser, launched from either an
 * Activity or a Fragment. Each request entry point stores the WebView's callback, answers any
 * older pending one with null, and calls startFileChooserActivity. The host must forward its
 * activity results to onActivityResult, which hands the chosen Uri back to the stored callback and
 * clears it. If storage permission is missing, the pending callback is answered with null and the
 * permission is requested instead, so the page has to ask again after it is granted.
 */
package com.qualelin.server.kinclient.html.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.UriUtil;

public class UploadWebChromeClient extends WebChromeClient {

    /**
     * Pending single-Uri callback from the openFileChooser entry points; used when the platform is
     * older than API 21.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending array callback from onShowFileChooser; used on API 21 and later.
     */
    private ValueCallback<Uri[]> mUploadMsgs;
    /**
     * Results are matched on this request code, so the host's other activity results pass through
     * untouched.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 10100;

    private static final String TAG = "UploadWebChromeClient";

    private Activity mActivity;
    private Fragment mFragment;
    private String mTitle;
    private String mType;

    /**
     * Selects the host: 0 uses mActivity, 1 uses mFragment. Each constructor sets only its own
     * host field, and any other value launches nothing.
     */
    private int flag = 0;

    public UploadWebChromeClient(Activity activity,String title,String type){
        mActivity = activity;
        mTitle = title;
        mType = type;
        flag = 0;
    }

    public UploadWebChromeClient(Fragment fragment,String title,String type){
        mFragment = fragment;
        mTitle = title;
        mType = type;
        flag = 1;
    }

    /**
     * Entry points for WebViews older than API 21. They fill mUploadMsg, and any missing accept
     * type falls back to the type given at construction.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        LogUtil.e(TAG, "in openFile Uri Callback");
        // The WebView waits for every callback to be answered, so a request that was replaced is
        // closed with null before the new one is kept.
        if(mUploadMsg!=null){
            mUploadMsg.onReceiveValue(null);
        }
        mUploadMsg = valueCallback;
        if(flag == 0){
            startFileChooserActivity(mActivity, mTitle, mType);
        }else if(flag == 1){
            startFileChooserActivity(mFragment, mTitle, mType);
        }
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        LogUtil.e(TAG, "in openFile Uri Callback has accept Type " + acceptType);
        if(mUploadMsg!=null){
            mUploadMsg.onReceiveValue(null);
        }
        mUploadMsg = valueCallback;
        if(TextUtils.isEmpty(acceptType)){
            acceptType = mType;
        }
        if(flag == 0){
            startFileChooserActivity(mActivity, mTitle, acceptType);
        }else if(flag == 1){
            startFileChooserActivity(mFragment, mTitle, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        LogUtil.e(TAG, "in openFile Uri Callback has accept Type " + acceptType+" has capture "+capture);
        if(mUploadMsg!=null){
            mUploadMsg.onReceiveValue(null);
        }
        mUploadMsg = uploadFile;
        if(TextUtils.isEmpty(acceptType)){
            acceptType = mType;
        }
        if(flag == 0){
            startFileChooserActivity(mActivity, mTitle, acceptType);
        }else if(flag == 1){
            startFileChooserActivity(mFragment, mTitle, acceptType);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        LogUtil.e(TAG, "file chooser params:" + fileChooserParams.toString());

        // An earlier request that has not been answered is closed with null so the page does not
        // wait for it forever.
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
        }
        mUploadMsgs = filePathCallback;
        String type = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            type = fileChooserParams.getAcceptTypes()[0];
            LogUtil.e(TAG, "file chooser type:" + type);
        }
        if(TextUtils.isEmpty(type)){
            type = mType;
        }
        if(flag == 0){
            startFileChooserActivity(mActivity, mTitle, type);
        }else if(flag == 1){
            startFileChooserActivity(mFragment, mTitle, type);
        }
        // Returning true tells the WebView this client will answer filePathCallback itself.
        return true;
    }

    /**
     * Returns false when there was no pending callback or when it was answered with null, and true
     * otherwise, including for request codes other than the chooser's. Cancelling, an empty result
     * or a failed conversion all send null, and each path clears the stored callback so the next
     * request starts fresh.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Which callback to answer is chosen by the running platform version, matching the
            // entry point the WebView would have used.
            if(Build.VERSION.SDK_INT>=21){
                if (mUploadMsgs == null) {
                    return false;
                }

                Uri uri = null;
                // A cancelled picker or one with no intent leaves uri null, which is reported to
                // the page as no file.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                if (uri == null) {
                    mUploadMsgs.onReceiveValue(null);
                    mUploadMsgs = null;
                    return false;
                }
                LogUtil.e(TAG, "onActivityResult+ " + uri.toString());
                // The picked Uri is passed through UriUtil.getCompatUri with the host's Activity
                // before delivery; a null result counts as cancellation.
                Uri compatUri = UriUtil.getCompatUri(flag == 0 ? mActivity : mFragment.getActivity(), uri);
                if (compatUri == null) {
                    mUploadMsgs.onReceiveValue(null);
                    mUploadMsgs = null;
                    return false;
                }
                LogUtil.e(TAG, "onActivityResult+ after parser uri:" + compatUri.toString());
                // Only the single data Uri is read, so the array always holds one element.
                mUploadMsgs.onReceiveValue(new Uri[]{compatUri});
                mUploadMsgs = null;
            }else{
                if (mUploadMsg == null) {
                    return false;
                }

                Uri uri = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                if (uri == null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                    return false;
                }
                LogUtil.e(TAG, "onActivityResult " + uri.toString());
                Uri compatUri = UriUtil.getCompatUri(flag == 0 ? mActivity : mFragment.getActivity(), uri);
                if (compatUri == null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                    return false;
                }
                LogUtil.e(TAG, "onActivityResult after parser uri:" + compatUri.toString());
                mUploadMsg.onReceiveValue(compatUri);
                mUploadMsg = null;
            }
        }
        return true;
    }

    /**
     * Does nothing when activity is null. Without storage permission it answers the pending
     * callback with null, chosen by platform version, and asks for the permission. Otherwise it
     * opens a chooser over ACTION_GET_CONTENT.
     */
    public void startFileChooserActivity(Activity activity, String title, String type) {
        LogUtil.e(TAG, "startFileChooserActivity:" + title + "," + type);
        if(activity==null){
            return;
        }
        if(!PermissionUtil.hasPermissions(activity,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            if(Build.VERSION.SDK_INT>=21){
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
            }else{
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            PermissionUtil.requestPermissions(activity,"需要手机存储空间权限",
                    100,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},null);
            return;
        }
        if (title == null || title.equals("")) {
            title = "File Chooser";
        }
        if (type == null || type.equals("")){
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to Uris whose content can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        // The chooser wrapper lets the user pick which app supplies the file, and the result comes
        // back to the Activity under REQUEST_CODE_FILE_CHOOSER.
        activity.startActivityForResult( Intent.createChooser(intent, title), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Same flow as the Activity version, but the permission request and startActivityForResult go
     * through the Fragment, so the results are delivered to the Fragment.
     */
    public void startFileChooserActivity(Fragment fragment, String title, String type) {
        LogUtil.e(TAG, "startFileChooserActivity:" + title + "," + type);
        if(fragment==null){
            return;
        }
        if(!PermissionUtil.hasPermissions(fragment.getActivity(),
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            if(Build.VERSION.SDK_INT>=21){
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
            }else{
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            PermissionUtil.requestPermissions(fragment,"需要手机存储空间权限",
                    100,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},null);
            return;
        }
        if (title == null || title.equals("")) {
            title = "File Chooser";
        }
        if (type == null || type.equals("")){
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        fragment.startActivityForResult( Intent.createChooser(intent, title), REQUEST_CODE_FILE_CHOOSER);
    }
}
