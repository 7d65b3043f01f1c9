/*
 * Describes the request for temporary STS credentials used for OSS uploads; it sends no parameters
 * and parses the reply into OSSTokenBean with Gson.
 */
package com.velbelia.tools.upload.OSSUpload;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * 获取上传阿里OSS的STS临时授权凭证
 */
public class GetSTSTokenElement extends BaseElement<OSSTokenBean> {
    private final String TAG = "GetSTSToken";
    private String mAction;
    private String mUrl;

    public GetSTSTokenElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        // This request supplies no parameters.
        return null;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on each call and cached in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/admin/config/getSTSToken", 3);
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
        return 0;
    }

    @Override
    public OSSTokenBean parseResponse(String response) {
        try {
            // Any parse failure is printed and turned into null.
            return new Gson().fromJson(response, OSSTokenBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
