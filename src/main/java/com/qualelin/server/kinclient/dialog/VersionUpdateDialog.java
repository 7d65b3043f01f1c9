/*
 * Shows an app-update prompt and drives the download and install of the new APK. The caller sets a
 * VersionUpdateInfo before show(). The show listener then picks one of two layouts: a forced
 * layout with a single button that cannot be dismissed, or a normal layout with cancel/ok and a
 * close icon. The ok button dismisses the dialog and starts a background download. The single
 * button keeps the dialog open, shows progress, and toggles between download, retry and install
 * through apkFilePath and the download callback. Every button reports to OnConfirmClickListener
 * whether the user confirmed.
 */
package com.qualelin.server.kinclient.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.qualelin.server.kinclient.utils.ApkDownLoadUtils;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.PermissionUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.zenlavio.ruidan.R;

public class VersionUpdateDialog extends Dialog {

    /**
     * Must be set through setVersionInfo before show(), because the show listener and both
     * download buttons read it.
     */
    private VersionUpdateInfo mInfo;

    private TextView tv_latest_version;
    private TextView tv_update_info;

    private View v_normal;
    private TextView tv_cancel;
    private TextView tv_ok;

    private View v_force;
    private TextView tv_single;
    private ProgressBar progressBar;

    private ImageView iv_close;

    /*是否是一键式升级*/
    private boolean isSingle;

    /**
     * Used only in the forced layout. Empty or null means the next single-button tap downloads; a
     * stored path means the next tap installs that file.
     */
    private String apkFilePath;

    private OnConfirmClickListener mListener;
    private Context mContext;

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mListener = listener;
    }

    public VersionUpdateDialog(Context context) {
        super(context, R.style.baseDialogStyle);
        mContext = context;
    }

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);

        tv_latest_version = (TextView) findViewById(R.id.tv_latest_version);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);

        v_normal = findViewById(R.id.id_normal);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        v_force = findViewById(R.id.id_force);
        tv_single = (TextView) findViewById(R.id.tv_single);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        // Cancel closes the dialog and reports a refusal (false) to the listener.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(false);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the confirm before the permission check, so it is told true
                // even when no download starts on this tap.
                if (mListener != null) {
                    mListener.onBaseConfirmClick(true);
                }
                // In the normal layout the dialog is dismissed before downloading. Since isSingle
                // is false there, the download callback changes no views.
                if (PermissionUtil.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    dismiss();
                    downloadApk(mInfo.getLastVersion(), mInfo.getUrl());
                } else {
                    // A null callback is passed, so nothing here restarts the download once
                    // permission is granted; the user has to tap ok again.
                    PermissionUtil.requestPermissions(mContext, "需要手机存储空间权限", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null);
                }
            }
        });

        tv_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBaseConfirmClick(true);
                }
                // One button serves three roles: start the download, retry after a failure (path
                // cleared), or install (path stored by a successful callback).
                if (TextUtils.isEmpty(apkFilePath)) {
                    if (PermissionUtil.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        VisibleUtil.visible(progressBar);
                        // Disabling the button stops a second download while one is running. The
                        // callback or the catch block in downloadApk enables it again.
                        tv_single.setEnabled(false);
                        tv_single.setText("新版本下载中...");
                        apkFilePath = null;
                        downloadApk(mInfo.getLastVersion(), mInfo.getUrl());
                    } else {
                        PermissionUtil.requestPermissions(mContext, "需要手机存储空间权限", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null);
                    }
                } else {
                    installApk(apkFilePath);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onBaseConfirmClick(false);
                }
            }
        });

        // This runs on every show and rebuilds the layout from mInfo. If mInfo is null, the
        // inflated layout is left as it is.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mInfo != null) {
                    // Only "001" selects the forced layout; any other value, including null, gets
                    // the normal layout.
                    if ("001".equals(mInfo.getIsUpdate())) {// 强制升级
                        isSingle = true;
                        VisibleUtil.gone(v_normal);
                        VisibleUtil.visible(v_force);
                        VisibleUtil.gone(iv_close);
                        VersionUpdateDialog.this.setCanceledOnTouchOutside(false);
                        // With back and outside touches ignored and the close icon hidden, the
                        // single button is the only way to act on the forced layout.
                        VersionUpdateDialog.this.setCancelable(false);
                    } else {// 普通升级
                        isSingle = false;
                        VisibleUtil.visible(v_normal);
                        VisibleUtil.gone(v_force);
                        VisibleUtil.visible(iv_close);
                        VersionUpdateDialog.this.setCanceledOnTouchOutside(true);
                        VersionUpdateDialog.this.setCancelable(true);
                    }
                    tv_latest_version.setText("最新版本：V" + mInfo.getLastVersion());

                    // The text is a header line followed by each entry and a newline. For example,
                    // ["Fix A","Fix B"] gives the header, then "Fix A\n", then "Fix B\n".
                    String content = "";
                    content += "更新内容\n";
                    if (mInfo.getUpdateContent() != null && mInfo.getUpdateContent().size() > 0) {
                        for (int i = 0; i < mInfo.getUpdateContent().size(); i++) {
                            content += mInfo.getUpdateContent().get(i);
                            content += "\n";
                        }
                    }
                    tv_update_info.setText(content);
                }
            }
        });
    }

    public void setTitle(String title) {

    }

    public void setVersionInfo(VersionUpdateInfo info) {
        mInfo = info;
    }

    /**
     * Hands the URL to ApkDownLoadUtils using the application context. The notification title is
     * the app name plus the version; the result comes back through the listener.
     */
    private void downloadApk(String versionName, String apkUrl) {
        LogUtil.e("VERSION", "系统自带下载: " + versionName + ", " + apkUrl);
        try {
            ApkDownLoadUtils apkDownLoadUtils = new ApkDownLoadUtils(mContext.getApplicationContext(), apkUrl, mContext.getString(R.string.app_name) + "新版本:" + versionName, "版本升级，新版本下载", new ApkDownLoadUtils.ApkDownloadListener() {
                @Override
                public void onApkDownloadFinished(boolean success, String filePath) {
                    LogUtil.e("VERSION", "onApkDownloadFinished: " + success + ", " + filePath);
                    // Only the forced layout is still on screen during a download, so only it
                    // turns the result into button text and apkFilePath.
                    if (isSingle) {
                        if (success && !TextUtils.isEmpty(filePath)) {
                            VisibleUtil.gone(progressBar);
                            tv_single.setEnabled(true);
                            tv_single.setText("下载成功，点击安装");
                            apkFilePath = filePath;
                        } else {
                            VisibleUtil.gone(progressBar);
                            tv_single.setEnabled(true);
                            tv_single.setText("下载失败，点击重试");
                            apkFilePath = null;
                        }
                    }
                }
            });
            apkDownLoadUtils.execute();
        } catch (Exception e) {
            e.printStackTrace();
            if (isSingle) {
                VisibleUtil.gone(progressBar);
                tv_single.setEnabled(true);
                tv_single.setText("下载失败，点击重试");
                apkFilePath = null;
            }
        }
    }

    /**
     * Install errors are only printed. apkFilePath stays set, so another tap tries the install
     * again.
     */
    private void installApk(String apkFilePath) {
        try {
            ApkDownLoadUtils.install(mContext, apkFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasConfirm is true from the ok and single buttons and false from cancel and the close icon.
     */
    public interface OnConfirmClickListener {
        void onBaseConfirmClick(boolean hasConfirm);
    }
}
