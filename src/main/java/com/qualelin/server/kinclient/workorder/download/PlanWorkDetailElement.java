/*
 * Loads plan work-order detail for one woId, using method code 0, the shared headers and the path
 * in ConfigUtil.SERVER_PLAN_WORK_DETAIL. The reply is parsed as a JSON array of
 * PlanWorkDetailInfo. Two static helpers convert a single PlanWorkDetailInfo to and from JSON
 * text, independent of any request.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：获取计划工单详情
 */
public class PlanWorkDetailElement extends BaseElement {

    private String woId;

    public PlanWorkDetailElement() {
        // Appending the current milliseconds gives each instance a separate action string.
        mAction = "Action.PlanWorkDetail" + System.currentTimeMillis();
    }

    public void setParams(String woId) {
        this.woId = woId;
    }

    private final String TAG = "PlanWorkDetail";
    private String mUrl;
    private String mAction;

    @Override
    public int getMethod() {
        return 0;
    }


    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The path comes from a ConfigUtil constant and is rebuilt on each call.
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_PLAN_WORK_DETAIL, 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("woId",woId);
        return params;
    }

    @Override
    public List<PlanWorkDetailInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // The captured List type makes Gson build PlanWorkDetailInfo elements instead of maps.
            Type type = new TypeToken<List<PlanWorkDetailInfo>>() {
            }.getType();
            // An empty response gives null. A single JSON object where an array is expected
            // throws, and the catch makes the method return null.
            return gson.fromJson(response, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    /**
     * Reads one PlanWorkDetailInfo from text. It gives null for null or empty input, or when
     * parsing throws.
     */
    public static PlanWorkDetailInfo parseData(String json){
        Gson gson =new Gson();
        try {
            return gson.fromJson(json, PlanWorkDetailInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a PlanWorkDetailInfo as JSON text. A null argument becomes the text "null", and null
     * fields are left out.
     */
    public static String parseJson(PlanWorkDetailInfo detailInfo){
        Gson gson =new Gson();
        try {
            return gson.toJson(detailInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
