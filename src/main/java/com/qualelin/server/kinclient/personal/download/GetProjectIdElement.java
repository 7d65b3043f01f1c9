/*
 * Describes a GET request for the owner's current project id, built from ConfigUtil headers and
 * URL with the same arguments as the change-password element. It sends no parameters.
 * parseResponse hands back the raw response text, so any decoding is left to the caller.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * 获取业主当前所属project
 */

public class GetProjectIdElement extends BaseElement<String> {

    /**
     * Tag
     */
    private final String TAG = "GetProjectId";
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
    public GetProjectIdElement() {
        mAction = "Action.GetProjectId" + System.currentTimeMillis();
    }

    public void setParams() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(3);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/app/serverUser/getProjectId",
                2);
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
        // The JSON text is returned unchanged rather than mapped to an object.
        return json;
    }
}
