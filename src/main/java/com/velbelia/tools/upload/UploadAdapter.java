/*
 * Chooses one of two upload back ends at construction and sends every task, teardown and result
 * through it, so callers deal with a single listener. The TYPE value fixed in a constructor
 * decides whether OSSUploadUtil or UploadUtils is built. addUploadTask and destroy branch on that
 * same value, so they always reach the helper that exists. Results come back through the two
 * callback methods, which forward each task's outcome and then signal completion when the active
 * helper reports no tasks left.
 */
package com.velbelia.tools.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.upload.OSSUpload.OSSUploadUtil;

public class UploadAdapter implements OSSUploadUtil.OSSUploadListener, UploadUtils.OnUploadFinishedListener {
    private int TYPE = 0;
    private OSSUploadUtil ossUploadUtil;
    private UploadUtils uploadUtils;
    private UploadFinishedListener mListener;

    public UploadAdapter(Context context, UploadFinishedListener listener) {
        mListener = listener;
        // TYPE still holds its initial 0 at this point, so this constructor sets up the
        // OSSUploadUtil helper.
        if (TYPE == 0) {
            ossUploadUtil = new OSSUploadUtil(this);
            ossUploadUtil.init(context);
        } else {
            uploadUtils = new UploadUtils(this);
            uploadUtils.init(ConfigUtil.getUploadUrl(3), ConfigUtil.getRequestHeaders(30));
        }
    }

    public UploadAdapter(Context context, int type, UploadFinishedListener listener) {
        TYPE = type;
        mListener = listener;
        if (TYPE == 0) {
            ossUploadUtil = new OSSUploadUtil(this);
            ossUploadUtil.init(context);
        } else if (TYPE != 2) {
            uploadUtils = new UploadUtils(this);
            uploadUtils.init(ConfigUtil.getUploadUrl(3), ConfigUtil.getRequestHeaders(30));
        } else if (TYPE == 2) {
            uploadUtils = new UploadUtils(this);
            uploadUtils.init(ConfigUtil.getUploadUrl(4), ConfigUtil.getRequestHeaders(4));
        }
    }

    public int addUploadTask(int id, Bitmap bitmap) {
        if (TYPE == 0) {
            ossUploadUtil.addUploadTask(id, bitmap);
        } else {
            uploadUtils.addUploadTask(id, bitmap);
        }
        // Returns 0 no matter which helper takes the task.
        return 0;
    }

    public int addUploadTask(int id, String filePath) {
        if (TYPE == 0) {
            ossUploadUtil.addUploadTask(id, filePath);
        } else {
            uploadUtils.addUploadTask(id, filePath);
        }
        return 0;
    }

    public void destroy() {
        if (TYPE == 0) {
            ossUploadUtil.destroy();
        } else {
            uploadUtils.destroy();
        }
    }

    @Override
    public void onOSSUploadFinished(int id, int status, String url) {
        if (mListener != null) {
            mListener.onUploadFinished(id, status, url);
            // Completion is checked after each forwarded result, so the last outstanding task
            // fires onUploadCompleted right after its own result.
            if (ossUploadUtil.isTaskFinished()) {
                mListener.onUploadCompleted();
            }
        }
    }

    @Override
    public void onUploadFinished(int id, boolean succeed, String url) {
        if (mListener != null) {
            // Turns the helper's boolean into an int status: success becomes 0 and failure becomes
            // 1, with a null url on failure.
            mListener.onUploadFinished(id, (succeed ? 0 : 1), url);
            if (uploadUtils.isTaskFinished()) {
                mListener.onUploadCompleted();
            }
        }
    }

    public interface UploadFinishedListener {
        void onUploadFinished(int id, int status, String url);

        void onUploadCompleted();
    }

}
