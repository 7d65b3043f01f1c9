/*
 * Uploads bitmaps and files to an OSS bucket and reports each result to a listener, keyed by the
 * caller's index. init builds the OSS client with a credential provider that fetches STS tokens
 * synchronously over HTTP. It also builds a bucket provider backed by getBucket, and it must run
 * before any addUploadTask call because those calls use that provider. Each addUploadTask queues
 * an UploadTask and asks the provider for a bucket; the provider's callback drains the shared
 * queue and starts an async put per task, or reports status 2 when there is no bucket. Put
 * callbacks report status 0 with a URL or status 1, and taskCount tracks puts that are still in
 * flight.
 */
package com.velbelia.tools.upload.OSSUpload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.utils.ConvertUtil;
import com.velbelia.tools.utils.LogUtil;
import com.velbelia.tools.utils.MD5;
import com.velbelia.tools.volley.ListStringRequest;
import com.velbelia.tools.volley.VolleyUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class OSSUploadUtil {
    private static final String TAG = "OSSUpload";
    /**
     * Read once per instance from config and handed to OSSClient in init.
     */
    private final String endpoint = ConfigUtil.OSS_ENDPOINT;

    private OSS oss;

    /**
     * Holds tasks waiting for a bucket result; it is a raw queue, so entries are cast back to
     * UploadTask when polled.
     */
    private ConcurrentLinkedQueue taskQueue = new ConcurrentLinkedQueue();

    /**
     * Refers only to the most recently added task; destroy clears it.
     */
    private UploadTask mUploadTask;

    /**
     * Number of puts started but not yet completed, changed under the instance lock; volatile lets
     * isTaskFinished read it without locking.
     */
    private volatile int taskCount = 0;

    /**
     * Only the most recently started put is kept, so destroy can cancel that one alone.
     */
    private OSSAsyncTask task;

    private GetOSSUrlElement mGetOSSUrlElement;

    private OSSBucketProvider mBucketProvider;

    private GetSTSTokenElement mGetSTSTokenElement;

    /**
     * Written by the getOssUrl response and overwritten by every bucket provider result;
     * startUploadTask reads bucket, key and domain from it.
     */
    private OSSBucketBean mOssBucketBean;

    /**
     * Filled only by getStsToken's response; the OSS client takes its credentials from getSTSToken
     * instead.
     */
    private OSSTokenBean mOssTokenBean;

    private OSSUploadListener mListener;

    /**
     * Status 0 means success with a URL, 1 means the put failed, and 2 means no bucket config; the
     * url is null for 1 and 2.
     */
    public interface OSSUploadListener {
        // 上传完毕
        void onOSSUploadFinished(int index, int status, String url);
    }

    /**
     * Neither the OSS client nor the bucket provider exists yet, so init must be called before
     * uploading.
     */
    public OSSUploadUtil(OSSUploadListener listener) {
        mGetOSSUrlElement = new GetOSSUrlElement();
        mGetSTSTokenElement = new GetSTSTokenElement();
        mListener = listener;
    }

    /**
     * type selects the source that is read: 0 uses bitmap and 1 uses filePath; key is filled in
     * when the put request is built.
     */
    private class UploadTask {
        private int index;
        private Bitmap bitmap;
        private String filePath;
        private String key;
        // 0:Bitmap 1:FilePath
        private int type;
    }

    // 查询获取阿里Oss参数配置
    public void getOssUrl() {
        mGetOSSUrlElement.setParams("1");
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetOSSUrlElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mOssBucketBean = mGetOSSUrlElement.parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    // Errors are dropped, so mOssBucketBean keeps its previous value.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }

    // 获取上传阿里OSS的授权秘钥及签名
    public void getStsToken() {
        VolleyUtil.getInstance().addToRequestQueue(new ListStringRequest(mGetSTSTokenElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mOssTokenBean = mGetSTSTokenElement.parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));

    }

    public void init(Context context) {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                LogUtil.e(TAG, "getFederationToken!!!!!!");
                // The SDK calls this whenever it needs credentials; a null return leaves it
                // without a token.
                return getSTSToken();
            }
        };
        mBucketProvider = new OSSBucketProvider() {
            @Override
            public OSSBucketBean getBucketBean() {
                LogUtil.e(TAG, "getBucketBean!!!!!!");
                return getBucket();
            }
        };
        // The application context is passed so the client keeps no reference to a shorter-lived
        // context.
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * 同步获取STS临时授权凭证
     *
     * @return OSSFederationToken，失败时为null
     */
    private OSSFederationToken getSTSToken() {
        try {
            // This is a blocking request that runs on whatever thread the SDK invokes the provider
            // from.
            String responseData = HttpConnectionUtil.get(ConfigUtil.getRequestUrl("/admin/config/getSTSToken", 3),
                    ConfigUtil.getRequestHeaders(30), null);
            LogUtil.e(TAG, "getSTSToken text received");
            // Expects a body of the form {"data":{accessKeyId, accessKeySecret, securityToken,
            // expiration}}; bad JSON or any missing field throws and lands in the catch, which
            // returns null.
            JSONObject dataObject = new JSONObject(responseData).getJSONObject("data");
            String accessKeyId = dataObject.getString("accessKeyId");
            String accessKeySecret = dataObject.getString("accessKeySecret");
            String securityToken = dataObject.getString("securityToken");
            String expiration = dataObject.getString("expiration");
            return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 同步获取OSS存储桶配置
     *
     * @return OSSBucketBean，失败时为null
     */
    private OSSBucketBean getBucket() {
        String url = ConfigUtil.getRequestUrl("/admin/config/getOssConfig", 3);
        Map<String, String> headers = ConfigUtil.getRequestHeaders(30);
        Map<String, String> params = new HashMap<>();
        // Sent as the isPub=1 query parameter.
        params.put("isPub", "1");
        String text = HttpConnectionUtil.get(url, headers, params);
        LogUtil.e(TAG, "getBucketBean: " + text);
        try {
            // A parse failure, including any of the four fields missing, falls through and returns
            // null.
            JSONObject jsonObject = new JSONObject(text);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            OSSBucketBean bucketBean = new OSSBucketBean();
            bucketBean.setBucket(dataObject.getString("bucket"));
            bucketBean.setKey(dataObject.getString("key"));
            bucketBean.setLogUrl(dataObject.getString("logUrl"));
            bucketBean.setDomain(dataObject.getString("domain"));
            return bucketBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listener is cleared first so callbacks that still arrive report nothing. Only the last
     * put is cancelled, and earlier puts run on.
     */
    public void destroy() {
        mListener = null;
        VolleyUtil.getInstance().cancelPendingRequests(mGetOSSUrlElement);
        if (mBucketProvider != null) {
            mBucketProvider.destroy();
        }
        if (task != null && !task.isCompleted()) {
            task.cancel();
        }
        mUploadTask = null;
    }

    public void addUploadTask(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A null bitmap is dropped without any listener callback.
        mUploadTask = new UploadTask();
        mUploadTask.index = index;
        mUploadTask.bitmap = bitmap;
        mUploadTask.type = 0;
        taskQueue.add(mUploadTask);
        // Every call registers its own listener, and the first result to arrive drains all queued
        // tasks. A task can therefore be started by an earlier call's callback, and later
        // callbacks find the queue empty.
        mBucketProvider.getValidBucketBean(new OSSBucketProvider.OnBucketListener() {
            @Override
            public void onBucketResult(OSSBucketBean bucketBean) {
                mOssBucketBean = bucketBean;
                // 执行上传任务
                while (!taskQueue.isEmpty()) {
                    UploadTask uploadTask = (UploadTask) taskQueue.poll();
                    if (mOssBucketBean != null) {
                        startUploadTask(uploadTask);
                    } else {
                        if (mListener != null) {
                            mListener.onOSSUploadFinished(uploadTask.index, 2, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as the bitmap overload with type 1; a null or empty path is dropped without a
     * callback.
     */
    public void addUploadTask(int index, final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        mUploadTask = new UploadTask();
        mUploadTask.index = index;
        mUploadTask.type = 1;
        mUploadTask.filePath = filePath;
        taskQueue.add(mUploadTask);
        mBucketProvider.getValidBucketBean(new OSSBucketProvider.OnBucketListener() {
            @Override
            public void onBucketResult(OSSBucketBean bucketBean) {
                mOssBucketBean = bucketBean;
                // 执行上传任务
                while (!taskQueue.isEmpty()) {
                    UploadTask uploadTask = (UploadTask) taskQueue.poll();
                    if (mOssBucketBean != null) {
                        startUploadTask(uploadTask);
                    } else {
                        if (mListener != null) {
                            mListener.onOSSUploadFinished(uploadTask.index, 2, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns with no listener callback, and without touching taskCount, when the task, the bucket
     * or the source is missing or the type is unknown.
     */
    private void startUploadTask(UploadTask uploadTask) {
        if (uploadTask == null) {
            return;
        }
        if (mOssBucketBean == null) {
            return;
        }
        LogUtil.e(TAG, "endpoint: " + endpoint);
        LogUtil.e(TAG, "bucket: " + mOssBucketBean.getBucket() + ", " + mOssBucketBean.getKey() + ", " +
                mOssBucketBean.getDomain());
        PutObjectRequest put = null;
        switch (uploadTask.type) {
            case 0:
                if (uploadTask.bitmap == null) {
                    return;
                }
                // 用随机UUID的md5值作为文件名
                UUID uuid = UUID.randomUUID();
                // With bucket key "img" this gives "img/" + MD5(uuid) + ".jpg". A fresh UUID per
                // upload keeps names from colliding.
                String key = mOssBucketBean.getKey() + "/" + MD5.getMD5(uuid.toString()) + ".jpg";
                uploadTask.key = key;
                LogUtil.e(TAG, "key: " + key + ", " + uuid.toString());
                put = new PutObjectRequest(mOssBucketBean.getBucket(), key, ConvertUtil.bitmap2Bytes(uploadTask
                        .bitmap));
                // Index and domain travel with the request so the completion callbacks read them
                // from it; the index is stored as a string and parsed back with Integer.parseInt.
                put.setCallbackVars(new HashMap<String, String>() {
                    {
                        put("index", "" + uploadTask.index);
                        put("domain", mOssBucketBean.getDomain());
                    }
                });
                break;
            case 1:
                if (TextUtils.isEmpty(uploadTask.filePath)) {
                    return;
                }
                // 用随机UUID的md5值加原文件名作为文件名
                UUID uuid1 = UUID.randomUUID();
                // No separator is added before the file name: key "img" and path "/sd/a.png" give
                // "img/" + MD5(uuid) + "a.png".
                String key1 = mOssBucketBean.getKey() + "/" + MD5.getMD5(uuid1.toString()) + new File(uploadTask
                        .filePath).getName();
                uploadTask.key = key1;
                LogUtil.e(TAG, "key: " + key1 + ", " + uploadTask.filePath);
                // 构造上传请求。
                put = new PutObjectRequest(mOssBucketBean.getBucket(), key1, uploadTask.filePath);
                put.setCallbackVars(new HashMap<String, String>() {
                    {
                        put("index", "" + uploadTask.index);
                        put("domain", mOssBucketBean.getDomain());
                    }
                });
                break;
            default:
                return;
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtil.e(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The count rises before the put starts, so a fast completion cannot decrement it first
        // and send it below zero.
        synchronized (this) {
            taskCount++;
        }
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e(TAG, "UploadSuccess");
                LogUtil.e(TAG, result.getETag());
                LogUtil.e(TAG, result.getRequestId());
                LogUtil.e(TAG, "PutObjectRequest: " + request.getBucketName() + ", " + request.getObjectKey());
                String index = (String) request.getCallbackVars().get("index");
                String domain = (String) request.getCallbackVars().get("domain");
                // Without a domain the URL is the bare object key; with domain "d" and key
                // "img/x.jpg" it becomes "d/img/x.jpg".
                String url = request.getObjectKey();
                if (!TextUtils.isEmpty(domain)) {
                    url = domain + "/" + request.getObjectKey();
                }
                LogUtil.e(TAG, "UploadTask: " + index + ", " + url);
                synchronized (OSSUploadUtil.this) {
                    taskCount--;
                }
                if (mListener != null) {
                    mListener.onOSSUploadFinished(Integer.parseInt(index), 0, url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                }
                LogUtil.e(TAG, "UploadFailure");
                String index = (String) request.getCallbackVars().get("index");
                LogUtil.e(TAG, "PutObjectRequest: " + request.getBucketName() + ", " + request.getObjectKey());
                LogUtil.e(TAG, "UploadTask: " + index + ", " + request.getObjectKey());
                // The success and failure paths both decrement, so every started put is counted
                // down exactly once.
                synchronized (OSSUploadUtil.this) {
                    taskCount--;
                }
                if (mListener != null) {
                    mListener.onOSSUploadFinished(Integer.parseInt(index), 1, null);
                }
            }
        });
    }

    /**
     * Also true before any upload, and while tasks still wait in the queue for a bucket, since
     * only started puts are counted.
     */
    public boolean isTaskFinished() {
        return taskCount == 0;
    }
}
