/*
 * Describes a paged GET request for research records. setParams stores the page number and size as
 * text, getParams sends them as pageNum and pageSize, and parseResponse reads the rows list out of
 * a BaseInfo envelope. Unlike the detail request, the result comes from the list field rather than
 * the single data object.
 */
package com.qualelin.server.kinclient.interview.download;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.ResearchInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResearchListElement extends BaseElement {

    private final String TAG = "ResearchList";
    private String mUrl;
    private String pageNum;
    private String pageSize;
    private String mAction = "Action.ResearchList" + System.currentTimeMillis();
    private String ownerId;
    private String houseId;
    private String beginTime;
    private String endTime;
    private String searchValue;
    private int scoreSearch;

    /**
     * Both values are turned into text here. For example, setParams(2, 20) gives pageNum "2" and
     * pageSize "20". Before the first call, both are null and go into the map as null.
     */
    public void setParams(int number, int size) {
        this.pageNum = String.valueOf(number);
        this.pageSize = String.valueOf(size);
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/bus/call400/research/list", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // A fresh map is built on every call from whatever setParams last stored.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public List<ResearchInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            BaseInfo<ResearchInfo> baseInfo = gson.fromJson(response, new TypeToken<BaseInfo<ResearchInfo>>() {
            }.getType());
            // Gson yields null for empty input. That case and any parse exception return null
            // instead of an empty list, so callers must check for null.
            if (baseInfo == null) {
                return null;
            }
            return baseInfo.getRows();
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
}
