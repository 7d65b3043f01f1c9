/*
 * Fetches per-type work-order counts for the current project and parses the JSON array reply into
 * a list of WoTypeCountInfo. No caller input is needed, because getParams reads the project id
 * from CacheUtil each time it runs.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WoTypeCountInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoTypeCountElement extends BaseElement {
    private final String TAG = "WoTypeCount";
    private String mAction;
    private String mUrl;

    private String projectId;

    public WoTypeCountElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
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
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/selectMyWoListCountByWoType", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("projectId", CacheUtil.getProjectId());

        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public List<WoTypeCountInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // A TypeToken subclass is needed because List.class alone loses the element type.
            // Without it, Gson would build generic maps instead of WoTypeCountInfo objects.
            return gson.fromJson(response, new TypeToken<List<WoTypeCountInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON is caught here and reported as null, which is the same result Gson
            // gives for a null response.
            return null;
        }
    }

    public void setParams() {

    }
}
