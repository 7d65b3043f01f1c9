/*
 * Asks for the current user's handled work orders using method code 1 and the shared headers, with
 * no parameters. The reply is parsed as a single WorkOrderInfo object, not a list. Nothing needs
 * to be set before sending.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * Description：获取我经办的工单列表
 */
public class InhandWorkElement extends BaseElement {

    public InhandWorkElement() {
        // The timestamp suffix keeps action strings separate between instances.
        mAction = "Action.InhandWork" + System.currentTimeMillis();
    }

    /**
     * Takes no arguments and stores nothing, so calling it changes nothing.
     */
    public void setParams() {
    }


    private final String TAG = "InhandWork";
    private String mUrl;
    private String mAction;

    @Override
    public int getMethod() {
        return 1;
    }


    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getMyHandWo", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns null because this element adds no parameters of its own.
        return null;
    }

    @Override
    public WorkOrderInfo parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // An empty response yields null. Malformed JSON is caught below and also yields null.
            return gson.fromJson(response, WorkOrderInfo.class);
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
