package com.qualelin.server.kinclient.message.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 标记一条消息已读.
 */
public class MessageReadElement extends BaseElement {

    private final String TAG = "MessageRead";
    private String mAction;
    private String mUrl;

    private String recordId;

    public MessageReadElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/appMessage/read", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        return params;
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
