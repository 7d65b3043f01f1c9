/*
 * Logs a user in with a username and password and turns the reply into a LoginInfo that carries
 * the token from the wrapper. setParams stores the credentials, getParams places them in the
 * request map, and parseResponse merges the wrapper's data object and its separate token into one
 * result. getHeaders passes 0 to ConfigUtil, where every other element here passes 4.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class LoginCrmElement extends BaseElement {

    private final String TAG = "LoginCrm";

    private String mAction;

    private String mUrl;

    private String username;
    private String password;

    public LoginCrmElement() {
        mAction = "Action.LoginCrm" + System.currentTimeMillis();
    }

    public void setParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(0);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/appLogin", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Override
    public LoginInfo parseResponse(String response) {
        LoginInfo result = null;
        try {
            BaseInfo<LoginInfo> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<LoginInfo>>() {
            }.getType());
            if (baseInfo != null) {
                // When data is missing, a blank LoginInfo is made so the token still has an object
                // to go into; result stays null only when the whole wrapper is null or parsing
                // throws.
                if (baseInfo.getData() != null) {
                    result = baseInfo.getData();
                } else {
                    result = new LoginInfo();
                }
                // the token comes outside the data object
                result.setAccess_token(baseInfo.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getAction() {
        return mAction;
    }
}
