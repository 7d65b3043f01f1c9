/*
 * Sends an edited interview to the appEdit endpoint, with getMethod returning 1, the same value
 * InterviewElement returns. setParams takes the same sixteen strings as InterviewElement, in the
 * same order, and getParams copies them all into a new map. Unlike InterviewElement, it always
 * includes the id key, and it does not parse the reply body.
 */
package com.qualelin.server.kinclient.interview.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class InterviewUpdateElement extends BaseElement {

    private final String TAG = "InterviewUpdate";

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

    public InterviewUpdateElement() {
        mAction = "Action.InterviewUpdate" + System.currentTimeMillis();
    }

    /**
     * Parameter order matches InterviewElement.setParams exactly, so a caller can pass the same
     * sixteen values to either element; every value is stored as given.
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
        mUrl = ConfigUtil.getRequestUrl("/bus/interview/appEdit", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // id is put without the emptiness check InterviewElement applies, so null or "" is sent as
        // the id value itself.
        params.put("id", id);
        // The remaining keys mirror InterviewElement's map one for one; a field the caller left
        // null travels as a null entry.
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
    public Object parseResponse(String response) {
        return null;
    }

    @Override
    public String getAction() {
        return mAction;
    }
}
