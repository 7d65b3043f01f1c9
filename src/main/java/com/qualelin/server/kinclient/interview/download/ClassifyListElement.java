/*
 * Describes one request that fetches the incident classification list. getUrl and getHeaders build
 * the endpoint and headers through ConfigUtil, and getParams returns null, so no parameters are
 * sent. parseResponse turns the JSON body into a list of ClassifyInfo taken from the wrapper's
 * data field.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.ClassifyInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

public class ClassifyListElement extends BaseElement {

    private final String TAG = "ClassifyList";

    private String mAction;

    private String mUrl;

    public ClassifyListElement() {
        // Appending the current time makes the action key differ between instances created in
        // different milliseconds; two instances created within the same millisecond share one key.
        mAction = "Action.ClassifyList" + System.currentTimeMillis();
    }

    public void setParams() {
    }

    @Override
    public void clear() {
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/bus/wo/incidentClassify", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public List<ClassifyInfo> parseResponse(String response) {
        List<ClassifyInfo> result = null;
        try {
            // The token wraps the whole list because this endpoint puts the array in data; a body
            // that fails to parse is caught and leaves the result null.
            BaseInfo<List<ClassifyInfo>> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<List<ClassifyInfo>>>() {
            }.getType());
            if (baseInfo != null) {
                result = baseInfo.getData();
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
