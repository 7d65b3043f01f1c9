/*
 * Fetches a work-order summary for the current project and turns the JSON reply into a
 * WoCompleteCountInfo with Gson. The only query value is the project id. getParams reads it from
 * CacheUtil, so it reflects the cached project at the moment the request is built, not when the
 * element was created.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WoCompleteCountInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoCompleteCountElement extends BaseElement {
    private final String TAG = "WoCompleteCount";
    private String mAction;
    private String mUrl;

    private String projectId;

    public WoCompleteCountElement() {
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
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getWoSumByUserId", 3);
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
    public WoCompleteCountInfo parseResponse(String response) {
        // Any parse failure, including malformed JSON, is printed and becomes a null result, and
        // Gson also returns null for a null response string. Callers must therefore treat null as
        // no data.
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, WoCompleteCountInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setParams() {

    }
}
