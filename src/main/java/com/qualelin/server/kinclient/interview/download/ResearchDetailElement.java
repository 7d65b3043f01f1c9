/*
 * Describes one GET request that fetches a single research record by id and turns its JSON reply
 * into a ResearchInfo. The caller sets the id with setParams before the request reads getUrl,
 * because the id becomes the last path segment. parseResponse unwraps the data field of a BaseInfo
 * envelope.
 */
package com.qualelin.server.kinclient.interview.download;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.ResearchInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

public class ResearchDetailElement extends BaseElement {

    private final String TAG = "ResearchDetail";
    private String mUrl;
    /**
     * Fixed once per instance from the creation time in milliseconds, so instances created in
     * different milliseconds report different actions.
     */
    private String mAction = "Action.ResearchDetail" + System.currentTimeMillis();
    private String id;

    public void setParams(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        // Without a prior setParams call, id is null and string concatenation appends the text
        // null to the path.
        mUrl = ConfigUtil.getRequestUrl("/bus/call400/research/", 4) + id;
        return mUrl;
    }

    @Override
    public ResearchInfo parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to
            // build the nested ResearchInfo.
            BaseInfo<ResearchInfo> baseInfo = gson.fromJson(response, new TypeToken<BaseInfo<ResearchInfo>>() {
            }.getType());
            if (baseInfo == null) {
                return null;
            }
            return baseInfo.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
        return Request.Method.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }
}
