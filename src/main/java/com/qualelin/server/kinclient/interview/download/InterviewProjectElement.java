/*
 * Fetches space information filtered by one type value and returns it as a list of SpaceInfo read
 * from the reply's data field. It shares its result type and parsing with InterviewSpaceElement,
 * which differs only in calling the /project sub-path and sending a projectId as well.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.SpaceInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewProjectElement extends BaseElement {

    private final String TAG = "InterviewProject";

    private String mAction;

    private String mUrl;

    private String type;

    public InterviewProjectElement() {
        mAction = "Action.InterviewProject" + System.currentTimeMillis();
    }

    /**
     * type is the only parameter; it is stored unchecked and sent as given, including null when
     * setParams is skipped.
     */
    public void setParams(String type) {
        this.type = type;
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
        mUrl = ConfigUtil.getRequestUrl("/bus/customerManager/spaceInfo", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return params;
    }

    @Override
    public List<SpaceInfo> parseResponse(String response) {
        List<SpaceInfo> result = null;
        try {
            // The list sits directly in data here, so the token wraps List<SpaceInfo>; any
            // exception while parsing is printed, and the method returns null instead of throwing.
            BaseInfo<List<SpaceInfo>> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<List<SpaceInfo>>>() {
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
