/*
 * Describes a POST request to the account-closing endpoint that carries no body parameters, with
 * header argument 30 and URL argument 3. setParams takes nothing and does nothing, so the element
 * needs no setup before use. parseResponse returns null, so callers get no parsed result from a
 * response.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销账户
 */

public class CloseAccountElement extends BaseElement<Object> {

    /**
     * Tag
     */
    private final String TAG = "CloseAccount";
    /**
     * Action
     */
    private String mAction;
    /**
     * URL
     */
    private String mUrl;

    /**
     * 构造函数
     */
    public CloseAccountElement() {
        // A millisecond timestamp suffix keeps the action name distinct for instances created at
        // different times.
        mAction = "Action.CloseAccount" + System.currentTimeMillis();
    }

    public void setParams() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/user/close",
                3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // An empty map is returned here, whereas the GET elements return null.
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Object parseResponse(String json) {
        return null;
    }
}
