/*
 * Carries the full interview form as one request that returns a string. setParams stores sixteen
 * string fields, getParams copies them into a fresh map under the server's field names each time
 * it is called, and parseResponse pulls the data string out of the wrapper. The id key is sent
 * only when an id is present, so the same element can go out with or without one. getMethod
 * returns 1 here, where the fetch elements return 0.
 */
package com.qualelin.server.kinclient.interview.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class InterviewElement extends BaseElement {

    private final String TAG = "Interview";

    private String mAction;

    private String mUrl;

    private String id;
    private String name;
    private String type;
    private String nonHomePlace;
    private String ownerId;
    private String clientName;
    private String cityName;
    private String projectName;
    private String houseId;
    private String houseInfo;
    private String interviewor;
    private String interviewTime;
    private String interviewTemplateId;
    private String interviewInfo;
    private String customerSignUrl;
    private String interviewStatus;

    public InterviewElement() {
        mAction = "Action.Interview" + System.currentTimeMillis();
    }

    /**
     * Arguments are stored as given with no checks, so the positional order of these sixteen
     * strings is the only thing tying each value to its field.
     */
    public void setParams(String id, String name, String type, String nonHomePlace, String ownerId, String clientName,
                          String cityName, String projectName, String houseId, String houseInfo, String interviewor,
                          String interviewTime, String interviewTemplateId, String interviewInfo, String customerSignUrl,
                          String interviewStatus) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.nonHomePlace = nonHomePlace;
        this.ownerId = ownerId;
        this.clientName = clientName;
        this.cityName = cityName;
        this.projectName = projectName;
        this.houseId = houseId;
        this.houseInfo = houseInfo;
        this.interviewor = interviewor;
        this.interviewTime = interviewTime;
        this.interviewTemplateId = interviewTemplateId;
        this.interviewInfo = interviewInfo;
        this.customerSignUrl = customerSignUrl;
        this.interviewStatus = interviewStatus;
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
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/bus/interview", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as empty, so id null or "" leaves the key out
        // entirely, while id "12" sends id=12.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // Every other field is put even when null, since HashMap accepts null values; how a null
        // is encoded is left to the request layer.
        params.put("cityName", cityName);
        params.put("clientName", clientName);
        params.put("houseId", houseId);
        params.put("houseInfo", houseInfo);
        params.put("interviewInfo", interviewInfo);
        params.put("interviewStatus", interviewStatus);
        params.put("interviewTemplateId", interviewTemplateId);
        params.put("interviewTime", interviewTime);
        params.put("interviewor", interviewor);
        params.put("name", name);
        params.put("nonHomePlace", nonHomePlace);
        params.put("ownerId", ownerId);
        params.put("projectName", projectName);
        params.put("type", type);
        params.put("customerSignUrl", customerSignUrl);
        return params;
    }

    @Override
    public String parseResponse(String response) {
        String result = null;
        try {
            // The reply payload is read as a plain string; any parse failure is caught and returns
            // null, and a null wrapper also leaves the result null.
            BaseInfo<String> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<String>>() {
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
