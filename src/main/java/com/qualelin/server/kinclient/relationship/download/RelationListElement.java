/*
 * Builds a GET request for one page of work relations, sending page and limit. The JSON array in
 * the body is parsed with Gson into a list of RelationInfo. Call setParams before the params are
 * read; otherwise both numbers are sent as 0.
 */
package com.qualelin.server.kinclient.relationship.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.relationship.data.RelationInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationListElement extends BaseElement {

    private final String TAG = "RelationList";
    private String mAction;
    private String mUrl;

    private int page;
    private int limit;

    public RelationListElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call, and mUrl only keeps the most recent result.
        mUrl = ConfigUtil.getRequestUrl("/admin/userHome/findWorkRelation", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("page", page);
        return params;
    }

    @Override
    public List<RelationInfo> parseResponse(String response) {
        List<RelationInfo> result;
        try {
            // The anonymous TypeToken subclass keeps the element type that generics erase. With
            // plain List.class, Gson would fill the list with maps instead of RelationInfo
            // objects.
            Type type = new TypeToken<List<RelationInfo>>() {
            }.getType();
            result = new Gson().fromJson(response, type);
        } catch (Exception e) {
            // A parse failure gives null, not an empty list, so callers must check for null before
            // iterating.
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getMethod() {
        // 0: GET
        return 0;
    }

    @Override
    public void clear() {

    }

    @Override
    public String getAction() {
        return mAction;
    }
}
