/*
 * Fetches the space entries for one project and type, sending both as parameters and parsing a
 * list of SpaceInfo from the reply's data field. setParams stores the inputs, getUrl, getHeaders
 * and getParams supply the request, and parseResponse converts the body.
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

public class InterviewSpaceElement extends BaseElement {

    private final String TAG = "InterviewSpace";

    private String mAction;

    private String mUrl;

    private String projectId;
    private String type;

    public InterviewSpaceElement() {
        mAction = "Action.InterviewSpace" + System.currentTimeMillis();
    }

    /**
     * Both values are kept as strings without checks; a null projectId still produces a map entry,
     * carrying null.
     */
    public void setParams(String projectId, String type) {
        this.projectId = projectId;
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
        mUrl = ConfigUtil.getRequestUrl("/bus/customerManager/spaceInfo/project", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        params.put("type", type);
        return params;
    }

    @Override
    public List<SpaceInfo> parseResponse(String response) {
        List<SpaceInfo> result = null;
        try {
            // A wrapper that parses but has no data returns null, the same as a parse failure, so
            // callers cannot tell the two apart from the result alone.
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
