/*
 * Queries the selectQuarterIsInterview endpoint for one owner id, the only parameter, and reads an
 * Integer back from the wrapper's data field. setParams must be called first, or ownerId goes out
 * as null.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class InterviewExistElement extends BaseElement {

    private final String TAG = "InterviewExist";

    private String mAction;

    private String mUrl;

    private String ownerId;

    public InterviewExistElement() {
        mAction = "Action.InterviewExist" + System.currentTimeMillis();
    }

    public void setParams(String ownerId) {
        this.ownerId = ownerId;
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
        mUrl = ConfigUtil.getRequestUrl("/bus/interview/selectQuarterIsInterview", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("ownerId", ownerId);
        return params;
    }

    /**
     * A boxed Integer keeps the outcomes apart from a plain number: a value from the server, or
     * null when the data field is absent or the body cannot be parsed. Callers that unbox it must
     * check for null first.
     */
    @Override
    public Integer parseResponse(String response) {
        Integer result = null;
        try {
            BaseInfo<Integer> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<Integer>>() {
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
