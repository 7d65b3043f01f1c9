/*
 * Requests a list of business records with no parameters and parses the JSON array reply into
 * BusinessInfo objects. The overrides supply the action string, ConfigUtil headers and a URL built
 * from a service path.
 */
package com.qualelin.server.kinclient.repair.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.BusinessInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

/**
 * 介绍：获取商家类型
 */
public class BusinessListElement extends BaseElement {

    private final String TAG = "BusinessList";
    private String mUrl;
    /**
     * Fixed from the clock when the object is built, so every call on one instance returns the
     * same action.
     */
    private String mAction = "Action.BusinessList" + System.currentTimeMillis();

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/getBusinessList", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Sends no parameters, and returns null rather than an empty map.
        return null;
    }

    public void setParams() {

    }

    @Override
    public List<BusinessInfo> parseResponse(String response) {
        try {
            // The anonymous TypeToken keeps the List<BusinessInfo> element type that erasure
            // drops; any parse failure is printed and mapped to null.
            return new Gson().fromJson(response, new TypeToken<List<BusinessInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
