/*
 * Fetches the selectable classifications for an incident type, as IncidentTypeElement does, and
 * parses the reply into a list of IncidentTypeInfo. It differs only in its headers argument and
 * the source of its URL. setParams must be called before the request.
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
public class IncidentTypeNewElement extends BaseElement {

    private final String TAG = "IncidentTypeNew";
    private String incidentType;
    private String mUrl;
    private String mAction = "Action.IncidentTypeNew" + System.currentTimeMillis();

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
        // Passes 30, where IncidentTypeElement passes 3.
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The path is taken from a ConfigUtil constant and combined with 3.
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_INCIDENT_TYPE, 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // If setParams was never called, the type is sent as a null value under "incidentType".
        map.put("incidentType", incidentType);
        return map;
    }

    public void setParams(String incidentType) {
        this.incidentType = incidentType;
    }

    @Override
    public List<IncidentTypeInfo> parseResponse(String response) {
        try {
            // Errors during parsing are printed and yield null.
            return new Gson().fromJson(response, new TypeToken<List<IncidentTypeInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
