/*
 * Describes a GET request to the questionnaire-link endpoint and has the same shape as the
 * project-id element, but uses header argument 30 and URL argument 3. No parameters are sent, and
 * parseResponse returns the raw response text so the caller extracts the link.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * 查詢問卷星連接
 */

public class GetSoJumpUrlElement extends BaseElement<String> {

    /**
     * Tag
     */
    private final String TAG = "GetSoJumpUrl";
    /**
     * Action
     */
    private String mAction;
    /**
     * URL
     */
    private String mUrl;

    /**
     * 构造函数
     */
    public GetSoJumpUrlElement() {
        // A timestamp suffix gives each instance created at a different millisecond its own action
        // name.
        mAction = "Action.GetSoJumpUrl" + System.currentTimeMillis();
    }

    public void setParams() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/wjx/url",
                3);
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
        return Request.Method.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public String parseResponse(String json) {
        // The response is passed through as plain text.
        return json;
    }
}
