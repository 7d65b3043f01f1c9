/*
 * Describes a GET for one page of the user's messages and parses the JSON array reply into a list
 * of MessageInfo. page and limit are ints that stay 0 until setParams runs. They are sent as boxed
 * numbers under the keys page and limit.
 */
package com.qualelin.server.kinclient.message.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.message.data.MessageInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表: one page of the user's messages, newest first.
 */
public class MessageListElement extends BaseElement {

    private final String TAG = "MessageList";
    private String mAction;
    private String mUrl;

    private int page;
    private int limit;

    public MessageListElement() {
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
        mUrl = ConfigUtil.getRequestUrl("/admin/appMessage/list", 3);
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
    public List<MessageInfo> parseResponse(String response) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type that List.class
            // would lose, so Gson builds MessageInfo objects rather than maps.
            Type type = new TypeToken<List<MessageInfo>>() {
            }.getType();
            // Gson creates each MessageInfo without running MessageInfo(int), so an entry's row
            // type comes from the JSON or the field default, never from a constructor argument.
            return new Gson().fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invalid JSON yields null after its stack trace is printed.
        return null;
    }

    @Override
    public int getMethod() {
        // 0 is GET, as the other elements note.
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
