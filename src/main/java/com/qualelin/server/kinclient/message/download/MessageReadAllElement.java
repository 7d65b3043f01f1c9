/*
 * Describes a POST to the readAll path that marks the user's messages read. It takes no
 * parameters, so no setParams call is needed before use. parseResponse returns null, so nothing is
 * parsed from the reply.
 */
package com.qualelin.server.kinclient.message.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 全部标记已读: marks every message of the user read.
 */
public class MessageReadAllElement extends BaseElement {

    private final String TAG = "MessageReadAll";
    private String mAction;
    private String mUrl;

    public MessageReadAllElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/appMessage/readAll", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // An empty map rather than null is returned, so the request carries no parameters.
        return new HashMap<>();
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public void clear() {

    }

    @Override
    public String getAction() {
        return mAction;
    }
}
