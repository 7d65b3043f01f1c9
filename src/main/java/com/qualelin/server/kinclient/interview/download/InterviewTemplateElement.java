/*
 * Requests one page of interview templates, sending the page number and size, and parses the
 * templates from the wrapper's rows field. getParams rebuilds its map from the stored strings each
 * time, so calling setParams again between requests changes what the next getParams returns.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.InterviewTemplateInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewTemplateElement extends BaseElement {

    private final String TAG = "InterviewTemplate";

    private String mAction;

    private String mUrl;

    private String pageNum;
    private String pageSize;
    private String searchValue;

    public InterviewTemplateElement() {
        mAction = "Action.InterviewTemplate" + System.currentTimeMillis();
    }

    /**
     * The ints are stored in decimal form, so setParams(3, 15) yields pageNum "3" and pageSize
     * "15".
     */
    public void setParams(int pageNum, int pageSize) {
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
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
        mUrl = ConfigUtil.getRequestUrl("/bus/interview/template/list", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Only the two paging keys are sent; no other filter is placed in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public List<InterviewTemplateInfo> parseResponse(String response) {
        List<InterviewTemplateInfo> result = null;
        try {
            // rows holds the page of templates, so the type argument is the single
            // InterviewTemplateInfo; on a parse error the exception is printed and null comes
            // back.
            BaseInfo<InterviewTemplateInfo> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<InterviewTemplateInfo>>() {
            }.getType());
            if (baseInfo != null) {
                result = baseInfo.getRows();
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
