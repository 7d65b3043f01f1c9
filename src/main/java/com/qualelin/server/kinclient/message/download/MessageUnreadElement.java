package com.qualelin.server.kinclient.message.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * 未读消息数: the reply's data is the user's unread count; parseResponse tells whether any is
 * unread (the badge on the lobby's message icon).
 */
public class MessageUnreadElement extends BaseElement {

    private final String TAG = "MessageUnread";
    private String mAction;
    private String mUrl;

    public MessageUnreadElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/appMessage/unreadCount", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public Boolean parseResponse(String response) {
        try {
            return Integer.parseInt(response.trim()) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getMethod() {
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
