/*
 * Describes the request for the OSS bucket configuration: the URL, the headers, the isPub query
 * value and a Gson parse of the reply into OSSBucketBean.
 */
package com.velbelia.tools.upload.OSSUpload;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询阿里OSS存储桶配置; isPub "1" asks for the public bucket.
 */
public class GetOSSUrlElement extends BaseElement<OSSBucketBean> {
    private final String TAG = "GetOSSUrl";
    private String mAction;
    private String mUrl;
    private String isPub;

    public GetOSSUrlElement() {
        // The creation time in milliseconds makes the action string different for each instance.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Call this before the request is queued; otherwise getParams maps isPub to null.
     */
    public void setParams(String isPub) {
        this.isPub = isPub;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("isPub", isPub);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/config/getOssConfig", 3);
        return mUrl;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getMethod() {
        // 0 is the value of Volley's Request.Method.GET.
        return 0;
    }

    @Override
    public OSSBucketBean parseResponse(String response) {
        try {
            // Malformed JSON is printed and yields null, so callers must handle a null bucket.
            return new Gson().fromJson(response, OSSBucketBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
