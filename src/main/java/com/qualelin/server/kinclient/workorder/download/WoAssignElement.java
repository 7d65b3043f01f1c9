/*
 * Builds the request that posts a work order to the doAssign endpoint with a list of handlers.
 * setParams must run before getParams, which copies the stored values into a fresh map on each
 * call. Headers and URL come from ConfigUtil with the same arguments the sibling elements use, and
 * parseResponse returns null.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoAssignElement extends BaseElement {
    private final String TAG = "WoAssign";
    private String mAction;
    private String mUrl;
    private String woId;
    /**
     * Unlike the sibling elements, this class holds handlers as a list. The map receives that list
     * object itself, not a joined string.
     */
    private List<String> handleBy;
    private String description;
    private String imgId;

    public WoAssignElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String woId, List<String> handleBy, String description, String imgId) {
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
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doAssign", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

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
