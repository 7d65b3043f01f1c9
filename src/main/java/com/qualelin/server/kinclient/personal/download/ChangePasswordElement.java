/*
 * Describes one POST request that sends an old and a new password to the change-password endpoint
 * through the shared Volley request base. A caller creates the element and calls setParams before
 * the request is built. The base request then reads the headers, URL, method and body from the
 * overrides here, and parseResponse returns null instead of a parsed result.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */

public class ChangePasswordElement extends BaseElement<Object> {

    /**
     * Tag
     */
    private final String TAG = "ChangePassword";
    /**
     * Action
     */
    private String mAction;
    /**
     * URL
     */
    private String mUrl;
    /**
     * 请求参数
     */
    private String oldPassword;
    private String newPassword;

    /**
     * 构造函数
     */
    public ChangePasswordElement() {
        // The action name gets the creation time in milliseconds as a suffix, so two instances
        // created in different milliseconds have different actions.
        mAction = "Action.ChangePassword" + System.currentTimeMillis();
    }

    public void setParams(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(3);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/app/serverUser/changePassword", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // Both keys are put even if setParams was never called, in which case they stay in the map
        // with null values.
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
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
