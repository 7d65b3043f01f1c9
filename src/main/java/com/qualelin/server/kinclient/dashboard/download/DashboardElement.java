/*
 * Describes one GET request for dashboard data, taking the URL and headers from ConfigUtil. The
 * only query parameter is the project id stored by setParams. The response body is turned into a
 * DashboardInfo by Gson, and null is returned when parsing throws.
 */
package com.qualelin.server.kinclient.dashboard.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.dashboard.data.DashboardInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class DashboardElement extends BaseElement {
    private final String TAG = "Dashboard";
    private String mUrl;
    private String projectId;
    private String mAction;

    public DashboardElement() {
        // Fixed once per instance from the current time, so each element gets its own action name
        // unless two are created in the same millisecond.
        mAction = "Action.Dashboard" + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    /**
     * Must be called before the request is built, otherwise getParams sends a null projectId.
     */
    public void setParams(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/analysis/indexAnalysis/appIndex", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        return params;
    }

    @Override
    public DashboardInfo parseResponse(String response) {
        try {
            // Any parsing exception is printed and swallowed, so callers must treat null as a
            // failed response.
            return new Gson().fromJson(response, DashboardInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String getAction() {
        return mAction;
    }
}
