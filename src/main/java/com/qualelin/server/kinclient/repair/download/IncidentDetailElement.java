/*
 * Fetches one repair order's details by id and parses the JSON reply into an IncidentDetailInfo.
 * setParams supplies the id before the request.
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：获取报修单详情
 */
public class IncidentDetailElement extends BaseElement {

    private final String TAG = "IncidentDetail";
    private String mUrl;
    private String mAction = "Action.IncidentDetail" + System.currentTimeMillis();
    private String id;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    /**
     * Does not reset id, so a reused instance asks for the same order again.
     */
    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The path comes from a ConfigUtil constant rather than a literal and is combined with the
        // same 3 that the other elements here use.
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_INCIDENT_DETAIL, 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // A missing id is sent as a null value under "id".
        map.put("id", id);
        return map;
    }

    public void setParams(String id) {
        this.id = id;
    }

    @Override
    public IncidentDetailInfo parseResponse(String response) {
        try {
            // Any exception while parsing is printed and results in null.
            return new Gson().fromJson(response, IncidentDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
