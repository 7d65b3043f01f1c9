/*
 * Describes a feedback-submission request. setParams stores the text and the optional project and
 * house ids, and getParams builds the body from them plus a fixed source value. parseResponse
 * yields null for every response, so callers get no parsed data back.
 */
package com.qualelin.server.kinclient.setting.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class FeedbackElement extends BaseElement {

    private final String TAG = "Feedback";
    /**
     * Unique per instance by creation millisecond, as "Action.Feedback" followed by that count.
     */
    private String mAction = "Action." + TAG + System.currentTimeMillis();
    private String mUrl;

    // projectId	项目ID
    // hourseId	房间ID
    // content	意见内容
    // source	来源
    private String content, projectId, hourseId, source;

    /**
     * Ids may be null; getParams then leaves them out of the body.
     */
    public void setParams(String content, String projectId, String hourseId) {
        this.content = content;
        this.projectId = projectId;
        this.hourseId = hourseId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/bizFeedback/saveFeedback", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Null ids are omitted instead of being sent as null values, while content is always put,
        // even when null.
        if (hourseId != null)
            params.put("hourseId", hourseId);
        if (projectId != null)
            params.put("projectId", projectId);
        // Source is the fixed string "4", whatever fields the caller set.
        params.put("source", "4");
        return params;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
