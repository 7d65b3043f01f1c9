/*
 * Requests one page of repair orders of a given type and parses the JSON array reply into a list
 * of IncidentInfo. setParams sets the type and the paging values, which getParams sends each time
 * it runs.
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.IncidentInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 介绍：获取保修单列表
 */
public class IncidentListElement extends BaseElement {

    private final String TAG = "IncidentList";
    private String mUrl;
    private String mAction = "Action.IncidentList" + System.currentTimeMillis();
    private String incidentType;
    /**
     * Both page and limit default to 0 until setParams is called.
     */
    private int page;
    private int limit;

    @Override
    public int getMethod() {
        return 1;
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
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getIncidentList", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("incidentType", incidentType);
        // The int values are autoboxed to Integer; for example, setParams("1", 2, 10) yields
        // incidentType "1", page 2 and limit 10.
        map.put("limit", limit);
        map.put("page", page);
        return map;
    }

    public void setParams(String incidentType, int page, int limit) {
        this.incidentType = incidentType;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public List<IncidentInfo> parseResponse(String response) {
        try {
            // The TypeToken keeps the List<IncidentInfo> element type through erasure; failures
            // are printed and return null.
            return new Gson().fromJson(response, new TypeToken<List<IncidentInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
