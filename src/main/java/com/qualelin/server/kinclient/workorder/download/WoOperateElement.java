/*
 * Builds the request for the doOperateNew endpoint, one element type serving several work-order
 * operations. Each setter stores a different subset of fields, and fields survive between calls,
 * so two setters on the same instance combine their values. getParams then writes every field into
 * the map under its own key, whether null or not. The response is not converted.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoOperateElement extends BaseElement {
    private final String TAG = "WoOperate";
    private String mAction;
    private String mUrl;
    private String id;
    private String operateId;
    private String description;
    private String imgIds;
    /**
     * This is a primitive int, so it is sent as 0 unless the first setParams overload sets it.
     */
    private int appraisalVal;

    private String busId;
    private String woContent;
    private String woImgId;
    private String handleBy;
    private String isArriveOntime;
    private String resName;
    private String resTel;
    private String reviewId;
    private String userId;
    private String visibleIds;

    private String faceSuccess;

    public WoOperateElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String id, String operateId, String description, String imgIds, int appraisalVal) {
        this.id = id;
        this.operateId = operateId;
        this.description = description;
        this.imgIds = imgIds;
        this.appraisalVal = appraisalVal;
    }

    /**
     * This overload differs from the first only in the type of its last parameter, String here and
     * int there. That difference is what lets Java choose between them.
     */
    public void setParams(String id, String operateId, String busId, String woContent, String woImgId) {
        this.id = id;
        this.operateId = operateId;
        this.busId = busId;
        this.woContent = woContent;
        this.woImgId = woImgId;
    }

    /**
     * This setter has its own name because a setParams with four String parameters already exists
     * below. Java cannot overload two methods that have the same parameter types.
     */
    public void setTurnParams(String id, String operateId, String handleBy, String description) {
        this.id = id;
        this.operateId = operateId;
        this.handleBy = handleBy;
        this.description = description;
    }

    public void setParams(String id, String operateId, String visibleIds, String description) {
        this.id = id;
        this.operateId = operateId;
        this.visibleIds = visibleIds;
        this.description = description;
    }

    /**
     * Sets only the face result; the other fields keep whatever earlier setters stored.
     */
    public void setParams(String success) {
        faceSuccess = success;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doOperateNew", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        // Every key is written even when its field is null, so the map always holds sixteen
        // entries.
        params.put("id", id);
        params.put("operateId", operateId);
        params.put("description", description);
        params.put("imgIds", imgIds);
        params.put("appraisalVal", appraisalVal);
        params.put("busId", busId);
        params.put("handleBy", handleBy);
        params.put("isArriveOntime", isArriveOntime);
        params.put("resName", resName);
        params.put("resTel", resTel);
        params.put("reviewId", reviewId);
        params.put("userId", userId);
        params.put("visibleIds", visibleIds);
        params.put("woContent", woContent);
        params.put("woImgId", woImgId);
        params.put("faceSuccess", faceSuccess);

        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }
}
