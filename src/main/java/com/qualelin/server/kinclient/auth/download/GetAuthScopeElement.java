/*
 * Fetches scope entries for one project id. Unlike the other elements here, parseResponse reads
 * the reply as a bare JSON array of ScopeInfo and not as a BaseData wrapper. A reply that is a
 * JSON object makes Gson throw, and the method then returns null.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthScopeElement extends BaseElement{

    private String mAction = "Action.GetAuthScope" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthScope";
    private String projectId;

    public void setParams(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The id is taken from setParams, and null is sent if that was never called.
        params.put("projectId", projectId);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/getPBBList", 3);
        return mUrl;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<ScopeInfo> parseResponse(String s) {
        try {
            if (s != null) {
                // There is no rows step here: Gson returns the list itself, or null for an empty
                // string.
                return new Gson().fromJson(s, new TypeToken<List<ScopeInfo>>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
