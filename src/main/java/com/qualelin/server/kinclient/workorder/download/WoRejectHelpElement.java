/*
 * Builds the request that rejects a collaboration on a work order. It has the same shape as the
 * accept element: one id, set through setParams and sent as the only body key. Headers and URL
 * come from ConfigUtil, and parseResponse returns null without reading the reply.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoRejectHelpElement extends BaseElement {
    private final String TAG = "WoRejectHelp";
    private String mAction;
    private String mUrl;
    private String id;
    public WoRejectHelpElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt and stored in mUrl on every call rather than once in the constructor.
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/rejectCollaboration", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("id", id);

        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }
}
