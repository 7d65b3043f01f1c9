/*
 * Downloads an APK through the system DownloadManager and installs it when the download finishes.
 * The constructor registers a completion receiver at once. execute cancels any previously stored
 * download, enqueues the new one into the public Downloads folder under a fixed file name, and
 * saves its id in shared preferences. On a completion broadcast, the receiver matches that stored
 * id, reads the status through queryDownloadStatus, and on success launches install and tells the
 * listener. On most other outcomes it unregisters itself and reports failure.
 */
package com.qualelin.server.kinclient.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.views.ToastUtil;

import java.io.File;

public class ApkDownLoadUtils {

    private static final String TAG = "ApkDownLoadUtils";
    /**
     * 下载目录名
     */
    public static final String DOWNLOAD_FOLDER_NAME = "ruidan/apk";
    /**
     * Shared-preferences key linking execute, which writes the enqueued id, to the receiver, which
     * reads it to filter broadcasts.
     */
    public static final String APK_DOWNLOAD_ID = "apkDownloadId";
    public static final String DOWNLOAD_FILE_NAME = "睿单.apk";


    private Context context;
    private String url;//下载文件的URL地址
    private String notificationTitle;//DownloadManager.Request.setTitle()
    private String notificationDescription;//DownloadManager.Request.setDescription()
    private DownloadManager downloadManager;
    /**
     * Registered in the constructor and unregistered by the receiver itself once a final status is
     * seen.
     */
    private CompleteReceiver completeReceiver;
    private ApkDownloadListener apkDownloadListener;

    /**
     * @param context、url、notificationTitle、notificationDescription
     */
    public ApkDownLoadUtils(Context context, String url, String notificationTitle, String notificationDescription,
                            ApkDownloadListener apkDownloadListener) {
        this.context = context;
        this.url = url;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new CompleteReceiver();
        this.apkDownloadListener = apkDownloadListener;

        /** register download success broadcast **/
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * 外部调用 开启下载
     */
    public void execute() throws Exception {
        // Any stored id other than -1 is treated as an earlier download, which is removed from the
        // manager and forgotten before a new one starts.
        long downloadId = SharedPreferencesUtil.getLong(context, APK_DOWNLOAD_ID);

        if (downloadId != -1L) {
            downloadManager.remove(downloadId);
            SharedPreferencesUtil.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);

        File destinationFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!destinationFile.exists() || !destinationFile.isDirectory()) {
            destinationFile.mkdirs();
        }

        File localFile = null;
        try {
            // An existing file with the fixed name is deleted first, so the new download can take
            // that exact name, which the receiver later rebuilds.
            localFile = new File(destinationFile, DOWNLOAD_FILE_NAME);
            if (localFile.exists()) {
                localFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_FILE_NAME);

        // The MIME type comes from the URL's extension, for example "apk" in a URL ending in
        // ".apk". A URL with no known extension gives an empty result and falls back to the APK
        // type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeString)) {
            mimeString = "application/vnd.android.package-archive";
        }
        request.setMimeType(mimeString);

        long id = downloadManager.enqueue(request);
        // Saved so that the completion receiver can tell this download's broadcast apart from
        // those of other downloads.
        SharedPreferencesUtil.putLong(context, APK_DOWNLOAD_ID, id);
    }

    /**
     * 获取状态
     */
    public static int queryDownloadStatus(DownloadManager downloadManager, long id, String type) {
        // Stays -1 when no row matches the id or the query throws, so callers see -1 as an unknown
        // status.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // type names the integer column to read; this class passes COLUMN_STATUS and
                // COLUMN_REASON.
                int columnIndex = cursor.getColumnIndex(type);
                result = cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * install apk方法
     **/
    public static boolean install(Context context, String apkfile) throws Exception {
        LogUtil.e(TAG, "install file: " + apkfile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkfile);
        // Returns false without starting anything when the path is missing, is not a regular file,
        // or is empty.
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }
        Uri uri = Uri.parse("file://" + apkfile);
        // From Android N on, file URIs can't be handed to other apps, so a FileProvider content
        // URI is used, with the package name as authority, plus a read grant.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // 参数2 ：Manifests 文件中provider标签 中的authorities
            uri = FileProvider.getUriForFile(context,context.getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context may be the receiver's context and not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * download success broadcast.
     **/
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is absent, which won't match an id read from the stored
            // key.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long downloadId = SharedPreferencesUtil.getLong(context, APK_DOWNLOAD_ID);
            if (completeDownloadId == downloadId) {
                // Reads the status only for the download this object enqueued; other broadcasts
                // are ignored entirely.
                int status = queryDownloadStatus(downloadManager, downloadId, DownloadManager.COLUMN_STATUS);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    // The key is cleared only on success. After a failure the stale id stays
                    // stored, and the next execute removes it.
                    SharedPreferencesUtil.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
                    context.unregisterReceiver(completeReceiver);
                    try {
                        ToastUtil.showToast(context, "下载完成");
                        String filePath = Environment.getExternalStoragePublicDirectory
                                (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + DOWNLOAD_FILE_NAME;
                        LogUtil.i(TAG, "apkFilePath:" + filePath);
                        // The listener is told of success after install is called, whatever
                        // install returns. Only an exception leads to the failure callback.
                        install(context, filePath);

                        if (apkDownloadListener != null) {
                            apkDownloadListener.onApkDownloadFinished(true, filePath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (apkDownloadListener != null) {
                            apkDownloadListener.onApkDownloadFinished(false, null);
                        }
                    }

                } else if (status == DownloadManager.STATUS_RUNNING) {
                    // A running status only logs, and the receiver stays registered.
                    LogUtil.i(TAG, "下载中...");
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToastUtil.showToast(context, "下载失败");
                    context.unregisterReceiver(completeReceiver);
                    // COLUMN_REASON is read through the same helper, so an unreadable reason logs
                    // as -1.
                    LogUtil.i(TAG, "下载失败,reson:" + queryDownloadStatus(downloadManager, downloadId, DownloadManager.COLUMN_REASON));

                    if (apkDownloadListener != null) {
                        apkDownloadListener.onApkDownloadFinished(false, null);
                    }
                } else {
                    // Every other status, including -1 from a failed query, is treated as a
                    // failure.
                    ToastUtil.showToast(context, "下载失败");
                    context.unregisterReceiver(completeReceiver);
                    if (apkDownloadListener != null) {
                        apkDownloadListener.onApkDownloadFinished(false, null);
                    }
                }
            }
        }
    }

    // 回调接口
    public interface ApkDownloadListener {
        void onApkDownloadFinished(boolean success, String filePath);
    }
}
