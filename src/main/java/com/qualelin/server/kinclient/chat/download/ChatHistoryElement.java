/*
 * Describes one chat-history request. setParams stores the peer id, the page and the page size,
 * getUrl, getHeaders and getParams build the request, and parseResponse turns the reply into a
 * list of ChatMessageInfo. getParams reads the fields when it is called, so setParams must run
 * before each request is queued.
 */
package com.qualelin.server.kinclient.chat.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.chat.data.ChatMessageInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取聊天记录元素: one page of the messages between the logged-in user and userId, newest first.
 * Reading the first page also marks that user's messages as read.
 * Action.ChatHistory
 */

public class ChatHistoryElement extends BaseElement {
    private String userId;
    private int page;
    private int limit;
    private String mUrl;
    private String mAction;
    private final String TAG = "ChatHistory";

    public ChatHistoryElement() {
        // The current milliseconds make the action differ between instances, for example
        // "Action.ChatHistory" followed by the time. Two elements created at different moments
        // therefore never share an action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(String userId, int page, int limit) {
        this.userId = userId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(3);
    }

    @Override
    public String getUrl() {
        // Rebuilt on every call and kept in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getChatHistory", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page);
        params.put("limit", limit);
        return params;
    }

    @Override
    public List<ChatMessageInfo> parseResponse(String s) {
        try {
            Type listType = new TypeToken<List<ChatMessageInfo>>() {
            }.getType();
            // Expects the reply to be a bare JSON array. Any parse error is printed and returns
            // null, so callers must handle null as well as an empty list.
            return new Gson().fromJson(s, listType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
