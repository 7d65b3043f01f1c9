/*
 * Builds the request for the doUpdateWo endpoint from a work order's id, operation code, room,
 * category code, description and image ids. setParams takes the six values in that order, and all
 * are Strings, so swapped arguments still compile. getParams writes each value under a key of the
 * same name, nulls included. The reply is not converted.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoUpdateElement extends BaseElement {
    private final String TAG = "WoUpdate";
    private String mAction;
    private String mUrl;

    private String description;
    private String id;
    private String imgIds;
    private String operateId;
    private String roomId;
    private String threeCategoryCode;

    public WoUpdateElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String id, String operateId, String roomId, String threeCategoryCode,
                          String description, String imgIds) {
        this.id = id;
        this.operateId = operateId;
        this.roomId = roomId;
        this.threeCategoryCode = threeCategoryCode;
        this.description = description;
        this.imgIds = imgIds;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doUpdateWo", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        // The key order here differs from the setParams order. This has no effect, because the
        // result is a HashMap and keeps no order.
        params.put("description", description);
        params.put("id", id);
        params.put("imgIds", imgIds);
        params.put("operateId", operateId);
        params.put("roomId", roomId);
        params.put("threeCategoryCode", threeCategoryCode);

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
