/*
 * Saves plan work-order entries with method code 1 to the ConfigUtil.SERVER_PLAN_WORK_SAVE_SINGLE
 * path. setParams stores an order id and a list of PlanWorkSaveInfo. toString wraps them in
 * ParamInfo and serialises them as the JSON body. The body has the same shape as
 * PlanWorkSaveElement's; only the path and action name differ.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.PlanWorkSaveInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

/**
 * Description：保存计划工单
 */
public class PlanWorkSaveSingleElement extends BaseElement {

    private String woId;
    private List<PlanWorkSaveInfo> planWoParams;

    public PlanWorkSaveSingleElement() {
        // The millisecond suffix keeps action strings distinct between instances.
        mAction = "Action.PlanWorkSaveSingle" + System.currentTimeMillis();
    }

    /**
     * The list reference is stored as given, so caller edits made before sending will show in the
     * body.
     */
    public void setParams(String woId, List<PlanWorkSaveInfo> planWoParams) {
        this.woId = woId;
        this.planWoParams = planWoParams;
    }

    private final String TAG = "PlanWorkSaveSingle";
    private String mUrl;
    private String mAction;

    @Override
    public int getMethod() {
        return 1;
    }


    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_PLAN_WORK_SAVE_SINGLE, 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }

    /**
     * JSON request body
     */
    @Override
    public String toString() {
        // Fills a new wrapper on each call, so the body tracks the latest setParams values.
        PlanWorkSaveSingleElement.ParamInfo paramInfo = new PlanWorkSaveSingleElement.ParamInfo();
        paramInfo.planWoParams = planWoParams;
        paramInfo.woId = woId;
        Gson gson = new Gson();
        try {
            // Gson skips null fields by default. An unset woId or planWoParams is therefore
            // missing from the body rather than sent as null.
            return gson.toJson(paramInfo);
        }catch (Exception e){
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
     * Field names serve directly as the JSON keys, so they must match what the save endpoint
     * expects.
     */
    class ParamInfo{

        public String woId;

        public List<PlanWorkSaveInfo> planWoParams;


        public ParamInfo(){
        }
    }

}
