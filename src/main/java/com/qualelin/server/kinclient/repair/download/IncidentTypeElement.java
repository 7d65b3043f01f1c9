/*
 * Fetches the selectable classifications for an incident type and parses the JSON array into
 * IncidentTypeInfo objects. setParams sets the type that getParams sends.
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.IncidentTypeInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 介绍：获取可选类型
 */
public class IncidentTypeElement extends BaseElement {

    private final String TAG = "IncidentType";
    private String incidentType;
    private String mUrl;
    private String mAction = "Action.IncidentType" + System.currentTimeMillis();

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
        // Passes 3 here, where the other elements in this package pass 30.
        return ConfigUtil.getRequestHeaders(3);
    }

    @Override
    public String getUrl() {
        // Uses an /app path with 2 as the second argument, unlike the /wo paths built with 3
        // elsewhere in the package.
        mUrl = ConfigUtil.getRequestUrl("/app/incident/getIncidentClassify", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("incidentType", incidentType);
        return map;
    }

    public void setParams(String incidentType) {
        this.incidentType = incidentType;
    }

    @Override
    public List<IncidentTypeInfo> parseResponse(String response) {
        try {
            // The TypeToken preserves the list element type; a parse failure prints the stack
            // trace and returns null.
            return new Gson().fromJson(response, new TypeToken<List<IncidentTypeInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
