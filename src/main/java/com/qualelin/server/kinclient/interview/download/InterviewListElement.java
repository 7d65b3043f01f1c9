/*
 * Requests one page of the interview list and parses the entries from the wrapper's rows field
 * into InterviewInfo objects. Only the page number and page size are sent; setParams sets just
 * these two, and getParams builds a new map from them on each call. Without setParams both values
 * go out as null.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.InterviewInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewListElement extends BaseElement {

    private final String TAG = "InterviewList";

    private String mAction;

    private String mUrl;

    private String houseId;
    private String ownerId;
    private String pageNum;
    private String pageSize;
    private String searchValue;

    public InterviewListElement() {
        mAction = "Action.InterviewList" + System.currentTimeMillis();
    }

    /**
     * Page values are converted with String.valueOf, so setParams(1, 10) sends pageNum "1" and
     * pageSize "10"; no range check is made, so 0 or negative numbers pass through unchanged.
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
        mUrl = ConfigUtil.getRequestUrl("/bus/interview/list", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public List<InterviewInfo> parseResponse(String response) {
        List<InterviewInfo> result = null;
        try {
            // The generic argument is a single InterviewInfo because the list comes from getRows,
            // unlike the detail request, which reads one InterviewInfo from getData.
            BaseInfo<InterviewInfo> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<InterviewInfo>>() {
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
