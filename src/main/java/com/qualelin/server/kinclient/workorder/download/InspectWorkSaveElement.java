/*
 * Submits a filled-in inspection work order with method code 1. setParams stores seven values.
 * toString copies them into a ParamInfo and serialises it with Gson into the JSON body. getParams
 * supplies no map, and parseResponse ignores the reply. setParams should run before toString:
 * otherwise the strings and lists are left out of the body, and the ints are sent as 0.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.InspectWorkDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

/**
 * Description：提交巡检工单
 */
public class InspectWorkSaveElement extends BaseElement {


    private String woId;
    /**
     * Being ints, operating, score and skipped are always written to the body. They are 0 until
     * setParams sets them.
     */
    private int operating;
    private List<InspectWorkDetailInfo.PointInfo> pointParams;
    private int score;
    private int skipped;
    private String skipReason;
    private List<InspectWorkDetailInfo.HashImageInfo> skipImgs;


    public InspectWorkSaveElement() {
        // The timestamp suffix keeps the action strings of separate instances apart.
        mAction = "Action.InspectWorkSave" + System.currentTimeMillis();
    }

    /**
     * The two lists are stored by reference. Changes the caller makes to them before toString runs
     * will appear in the body.
     */
    public void setParams(String woId, int operating, List<InspectWorkDetailInfo.PointInfo> pointParams, int score, int skipped, String skipReason, List<InspectWorkDetailInfo.HashImageInfo> skipImgs) {
        this.woId = woId;
        this.operating = operating;
        this.pointParams = pointParams;
        this.score = score;
        this.skipped = skipped;
        this.skipReason = skipReason;
        this.skipImgs = skipImgs;
    }

    private final String TAG = "InspectWorkSave";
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
        mUrl = ConfigUtil.getRequestUrl("/wo/inspectionWo/submitInspectionWo", 3);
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
        // Builds a new ParamInfo on every call, so the body always reflects the most recent
        // setParams values.
        ParamInfo info = new ParamInfo();
        info.operating = operating;
        info.pointParams = pointParams;
        info.score = score;
        info.skipImgs = skipImgs;
        info.skipReason = skipReason;
        info.skipped = skipped;
        info.woId = woId;
        // By default Gson leaves out null fields. A null skipReason or skipImgs therefore drops
        // that key from the body entirely.
        Gson gson = new Gson();
        try {
            return gson.toJson(info);
        }catch (Exception e){
            // If serialisation fails, the error is printed and the body comes back as null.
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
     * Gson writes each public field under its own name. Renaming a field here changes the key the
     * server receives.
     */
    class ParamInfo{
        public String woId;
        public int operating;
        public List<InspectWorkDetailInfo.PointInfo> pointParams;
        public int score;
        public int skipped;
        public String skipReason;
        public List<InspectWorkDetailInfo.HashImageInfo> skipImgs;
        public ParamInfo(){}
    }


}
