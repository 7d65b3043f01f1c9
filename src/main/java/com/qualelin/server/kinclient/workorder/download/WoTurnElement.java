/*
 * Builds the request for the doTurnWo endpoint from a work-order id, a single handler string, a
 * description and an image id. setParams stores the four values, and getParams copies all of them
 * into a new map on each call, nulls included. Headers come from ConfigUtil, and parseResponse
 * returns null.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoTurnElement extends BaseElement {
    private final String TAG = "WoTurn";
    private String mAction;
    private String mUrl;
    private String woId;
    private String handleBy;
    private String description;
    private String imgId;

    public WoTurnElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String woId, String handleBy, String description, String imgId) {
        this.woId = woId;
        this.handleBy = handleBy;
        this.description = description;
        this.imgId = imgId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doTurnWo", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        // These are the same four keys the assign element sends, but here handleBy is a single
        // string rather than a list.
        params.put("woId", woId);
        params.put("handleBy", handleBy);
        params.put("description", description);
        params.put("imgId", imgId);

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
