/*
 * Looks up a user's status by mobile number. setParams stores the number, getParams sends it, and
 * parseResponse maps the whole reply onto one AuthStatusInfo with no wrapper or rows step.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.auth.data.AuthStatusInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class GetAuthStatusElement extends BaseElement{

    private String mAction = "Action.GetAuthStatus" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthStatus";
    private String mobile;

    public void setParams(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The mobile number is the only lookup key, and null is sent if setParams was never
        // called.
        params.put("mobile", mobile);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/getUserInfo", 3);
        return mUrl;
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
        return 0;
    }

    @Override
    public AuthStatusInfo parseResponse(String s) {
        try {
            // No null check is needed here: Gson returns null for a null or empty string, and a
            // malformed body throws and is caught below.
            return new Gson().fromJson(s, AuthStatusInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
