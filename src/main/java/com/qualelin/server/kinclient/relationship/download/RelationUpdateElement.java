/*
 * Builds a POST request that changes the status of one work relation, sending its id and the new
 * status string as parameters.
 */
package com.qualelin.server.kinclient.relationship.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class RelationUpdateElement extends BaseElement {

    private final String TAG = "RelationUpdate";
    private String mAction;
    private String mUrl;

    private String id;
    private String status;

    public RelationUpdateElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Both values are stored as given. Call this before the params are read, or nulls are sent for
     * id and status.
     */
    public void setParams(String id, String status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/userHome/updateWorkRelationStatus", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        return params;
    }

    @Override
    public Object parseResponse(String response) {
        // The response body is ignored, and null is returned for any input, so no server data
        // reaches the caller through this method.
        return null;
    }

    @Override
    public int getMethod() {
        // 1: POST
        return 1;
    }

    @Override
    public void clear() {

    }

    @Override
    public String getAction() {
        return mAction;
    }
}
