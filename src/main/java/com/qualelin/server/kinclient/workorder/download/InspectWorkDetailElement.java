/*
 * Loads one inspection work order's detail by woId, using method code 0 and the shared headers,
 * and parses the reply into InspectWorkDetailInfo. Two static helpers work without an instance.
 * They convert JSON text to and from PlanWorkDetailInfo, each with a new Gson, and each prints and
 * swallows any failure.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.InspectWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：获取巡检工单详情
 */
public class InspectWorkDetailElement extends BaseElement {

    private String woId;

    public InspectWorkDetailElement() {
        // The millisecond suffix gives each instance its own action string.
        mAction = "Action.InspectWorkDetail" + System.currentTimeMillis();
    }

    public void setParams(String woId) {
        this.woId = woId;
    }

    private final String TAG = "InspectWorkDetail";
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
        // Rebuilt on every call, and the result is stored in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/wo/inspectionWo/getInspectionWoDetailById", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("woId",woId);
        return params;
    }

    @Override
    public InspectWorkDetailInfo parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // Returns null for an empty response. A mismatched shape is caught below and also
            // returns null.
            return gson.fromJson(response, InspectWorkDetailInfo.class);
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
     * Parses text into a PlanWorkDetailInfo. It returns null when json is null or empty, or when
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
     * Turns a PlanWorkDetailInfo back into JSON text. A null detailInfo gives the text "null", and
     * any null field is left out of the output.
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
