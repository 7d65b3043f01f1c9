/*
 * Describes a paged search for chat users. setParams stores the search text, page number and page
 * size, getParams sends them as "searchVal", "page" and "limit", and parseResponse maps the JSON
 * reply onto a single KeeperChatInfo object rather than a list. Headers, URL and method code come
 * from the same ConfigUtil calls as the other elements, and getAction returns the timestamped
 * action set in the constructor.
 */
package com.qualelin.server.kinclient.keeper.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.keeper.data.KeeperChatUserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取管家聊天人员列表
 * Action.KeeperChatUser
 */

public class KeeperChatUserElement extends BaseElement {
    /**
     * page and limit stay 0, and searchVal stays null, until setParams is called.
     */
    private int page;
    private int limit;
    private String searchVal;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperChatUser";

    public KeeperChatUserElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * For example, setParams("abc", 2, 20) makes the next getParams return searchVal=abc, page=2,
     * limit=20.
     */
    public void setParams(String searchVal, int page, int limit) {
        this.searchVal = searchVal;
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
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getUserInfoList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("searchVal", searchVal);
        // The int values are boxed to Integer to fit the Object-valued map.
        params.put("limit", limit);
        params.put("page", page);
        return params;
    }

    @Override
    public KeeperChatUserInfo.KeeperChatInfo parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // A plain class literal is enough here because the target type has no type parameters.
            KeeperChatUserInfo.KeeperChatInfo result = gson.fromJson(s, KeeperChatUserInfo.KeeperChatInfo.class);
            return result;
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
