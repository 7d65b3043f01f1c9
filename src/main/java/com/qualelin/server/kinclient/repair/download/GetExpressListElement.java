/*
 * Fetches dictionary values for one code and parses the JSON reply into a single ExpressInfo.
 * setParams must be called before the request so that getParams has the code to send.
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.ExpressInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：获取快递公司数据
 */
public class GetExpressListElement extends BaseElement {

    private final String TAG = "GetExpressList";
    private String mUrl;
    private String mAction = "Action.GetExpressList" + System.currentTimeMillis();
    private String code;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    /**
     * Leaves code untouched, so a reused instance sends the last code again.
     */
    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getDictValueByCode", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // If setParams was never called, the map still holds the key "code" with a null value,
        // which HashMap allows.
        map.put("code", code);
        return map;
    }

    public void setParams(String code) {
        this.code = code;
    }

    @Override
    public ExpressInfo parseResponse(String response) {
        try {
            // A malformed reply is printed and returned as null instead of thrown.
            return new Gson().fromJson(response, ExpressInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
