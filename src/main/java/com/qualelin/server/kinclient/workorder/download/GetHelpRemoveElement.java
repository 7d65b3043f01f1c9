/*
 * Requests the removable helper-user list for one work order. setParams stores woId, and getParams
 * sends it as "woId" with method code 0 and the shared headers. parseResponse reads the reply as a
 * BaseInfo envelope, not a bare array, and returns that envelope's rows as TurnUserInfo objects.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.workorder.data.TurnUserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：可协作用户移除列表获取
 */
public class GetHelpRemoveElement extends BaseElement {

    private String woId;

    public GetHelpRemoveElement() {
        // The timestamp suffix keeps this instance's action string apart from others.
        mAction = "Action.GetHelpRemove" + System.currentTimeMillis();
    }

    public void setParams(String woId) {
        this.woId = woId;
    }

    private final String TAG = "GetHelpRemove";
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
        // Rebuilt and cached in mUrl each time it is asked for.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/removeHelpUserList", 3);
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
            // The full generic type BaseInfo<TurnUserInfo> is captured, so Gson fills the rows
            // with TurnUserInfo objects rather than maps.
            Type type = new TypeToken<BaseInfo<TurnUserInfo>>() {
            }.getType();
            BaseInfo<TurnUserInfo> info = gson.fromJson(response, type);
            // If the response is empty, Gson returns no envelope, and the check gives null instead
            // of throwing.
            return (info != null ? info.getRows() : null);
        } catch (Exception e) {
            // Malformed JSON is printed here, and the method falls through to return null.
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
