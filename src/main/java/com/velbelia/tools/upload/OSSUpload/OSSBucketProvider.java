package com.velbelia.tools.upload.OSSUpload;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Supplies the OSS bucket configuration. getBucketBean fetches it (blocking); getValidBucketBean
 * hands out the one already fetched, or fetches it on a worker thread, and reports the result
 * (null when none could be had) to the listener on the main thread. After destroy nothing more
 * is reported.
 */
public abstract class OSSBucketProvider {

    public interface OnBucketListener {
        void onBucketResult(OSSBucketBean bucketBean);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private volatile OSSBucketBean mBucketBean;
    private volatile boolean mDestroyed;

    public abstract OSSBucketBean getBucketBean();

    public void getValidBucketBean(final OnBucketListener listener) {
        if (mDestroyed) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mBucketBean == null) {
                    mBucketBean = getBucketBean();
                }
                final OSSBucketBean bucketBean = mBucketBean;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed) {
                            listener.onBucketResult(bucketBean);
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mExecutor.shutdownNow();
    }
}
