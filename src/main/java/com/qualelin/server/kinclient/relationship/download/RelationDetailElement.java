/*
 * Describes one GET request that fetches a single invited user's detail by id and parses the body
 * with Gson into RelationDetailInfo. Each override supplies one piece of the request: headers,
 * URL, parameters, method and action name. setParams must run before getParams, or id is sent as
 * null.
 */
package com.qualelin.server.kinclient.relationship.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.relationship.data.RelationDetailInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class RelationDetailElement extends BaseElement {

    private final String TAG = "RelationDetail";
    private String mAction;
    private String mUrl;

    private String id;

    public RelationDetailElement() {
        // The action name embeds the creation time in milliseconds, so two instances made in the
        // same millisecond share one name.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/accountManager/inviteUserDetail", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The user id is read from the cached login info when params are built, not when the
        // element is created.
        params.put("userId", CacheUtil.getVRobotLoginInfo().getUserId());
        return params;
    }

    @Override
    public RelationDetailInfo parseResponse(String response) {
        RelationDetailInfo result;
        try {
            result = new Gson().fromJson(response, RelationDetailInfo.class);
        } catch (Exception e) {
            // Malformed JSON is logged and turned into a null result instead of an exception, so
            // callers must handle null.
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
