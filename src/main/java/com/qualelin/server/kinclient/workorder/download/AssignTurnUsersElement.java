/*
 * Fetches the users a work order can be reassigned to. setParams stores the order id. getParams
 * then sends that id as the only "woId" entry, using method code 0 and the shared request headers.
 * parseResponse reads the reply as a bare JSON array and turns it into TurnUserInfo objects.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.TurnUserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:获取工单转派用户
 */

public class AssignTurnUsersElement extends BaseElement {

    private String woId;

    public AssignTurnUsersElement() {
        // The millisecond timestamp gives each instance its own action string, which getAction
        // returns. Two instances built in the same millisecond would share one.
        mAction = "Action.AssignTurnUsers" + System.currentTimeMillis();
    }

    public void setParams(String woId) {
        this.woId = woId;
    }

    private final String TAG = "AssignTurnUsers";
    private String mUrl;
    private String mAction;

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call, and the latest value is kept in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getAssignUserList", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("woId",woId);
        return params;
    }

    @Override
    public List<TurnUserInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the list's element type, so Gson builds TurnUserInfo objects
            // instead of generic maps.
            Type type = new TypeToken<List<TurnUserInfo>>() {
            }.getType();
            // An empty response gives null. Text that is not an array of users throws, and the
            // catch below makes the method return null as well.
            return gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
