/*
 * Performs an action on an existing repair order and ignores the reply. The five-argument
 * setParams fills the id, operation, description, images and rating, the two-argument one
 * optionally adds express shipping data, and getParams builds the map from both.
 */
package com.qualelin.server.kinclient.repair.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：对报修单进行相关操作
 */
public class IncidentOperateElement extends BaseElement {

    private final String TAG = "IncidentOperate";
    private String id;
    private String operateId;
    private String description;
    private String imgIds;
    /**
     * A primitive, so it is sent as 0 when never set.
     */
    private int appraisalVal;
    private String mUrl;
    private String mAction = "Action.IncidentOperate" + System.currentTimeMillis();

    private String expressCompany;
    private String expressNum;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doOperate", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("operateId", operateId);
        map.put("description", description);
        map.put("imgIds", imgIds);
        map.put("appraisalVal", appraisalVal);
        // The express keys are added only when they are non-null, so an empty string is still
        // sent.
        if (expressCompany != null) {
            map.put("expressCompany", expressCompany);
        }
        if (expressNum != null) {
            map.put("expressNum", expressNum);
        }
        return map;
    }

    /**
     * Does not touch the express fields, so values set earlier stay in place.
     */
    public void setParams(String id, String operateId, String description, String imgIds, int appraisalVal) {
        this.id = id;
        this.operateId = operateId;
        this.description = description;
        this.imgIds = imgIds;
        this.appraisalVal = appraisalVal;
    }

    /**
     * Values persist across requests because clear resets nothing; passing null for both drops the
     * keys from later requests.
     */
    public void setParams(String expressCompany, String expressNum) {
        this.expressCompany = expressCompany;
        this.expressNum = expressNum;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }

}
