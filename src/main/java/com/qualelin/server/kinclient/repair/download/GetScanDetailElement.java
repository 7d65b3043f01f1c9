/*
 * Sends a URL string to the work-order QR service and parses the JSON reply into a ScanInfo.
 * setParams stores the URL that getParams later sends under the key "url".
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.ScanInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：获取二维码数据
 */
public class GetScanDetailElement extends BaseElement {

    private final String TAG = "GetScanDetail";
    private String mUrl;
    private String mAction = "Action.GetScanDetail" + System.currentTimeMillis();
    /**
     * A request parameter, separate from mUrl, which holds the service address built in getUrl.
     */
    private String url;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // Rebuilt from the path on every call and cached in mUrl before returning.
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/qrForWo", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        return map;
    }

    public void setParams(String url) {
        this.url = url;
    }

    @Override
    public ScanInfo parseResponse(String response) {
        try {
            // Parse errors are printed and yield null, so callers must check for null.
            return new Gson().fromJson(response, ScanInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
