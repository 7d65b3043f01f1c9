/*
 * Fetches one page of work orders for the current project using method code 1. Unlike the save
 * elements, it sends its values as a parameter map rather than a JSON body. setParams sets type,
 * status, page and page size, and setFilterParams can narrow the result by time range, title,
 * business type, source and isVrt. getParams collects all eleven entries, reading projectId from
 * CacheUtil at send time. The reply is parsed as a JSON array of WorkOrderInfo.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：获取工单列表
 */
public class SaloonListElement extends BaseElement {

    private String woType;      //工单类型
    private String woStatus;    //工单状态
    private int page;           //页码
    private int limit;          //每页条数

    /**
     * Together with the five fields below, these are filled only by setFilterParams and stay null
     * until it is called.
     */
    private String startTime;
    private String endTime;
    private String woTitle;
    private String businessType;
    private String woSource;
    private String isVrt;


    public SaloonListElement() {
        // The timestamp suffix gives each instance its own action string.
        mAction = "Action.SaloonList" + System.currentTimeMillis();
    }

    /**
     * Must be called before getParams; otherwise page and limit stay 0, and the type and status
     * stay null.
     */
    public void setParams(String woType, String woStatus, int page, int limit) {
        this.woType = woType;
        this.woStatus = woStatus;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Optional. If it is never called, all six filter entries still go into the map, with null
     * values.
     */
    public void setFilterParams(String startTime, String endTime, String woTitle, String businessType, String woSource,
                                String isVrt) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.woTitle = woTitle;
        this.businessType = businessType;
        this.woSource = woSource;
        this.isVrt = isVrt;
    }

    private final String TAG = "SaloonList";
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
        // Rebuilt and stored in mUrl on every call.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/woSaloon", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("woType", woType);
        params.put("woStatus",woStatus);
        // The int page and limit are boxed to Integer here. The other entries are strings or null.
        params.put("limit",limit);
        params.put("page",page);
        // Read on each getParams call, so the project current at send time is used, not the one at
        // construction.
        params.put("projectId", CacheUtil.getProjectId());
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("woTitle",woTitle);
        params.put("businessType",businessType);
        params.put("woSource",woSource);
        params.put("isVrt",isVrt);
        return params;
    }

    @Override
    public List<WorkOrderInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            // The captured List type lets Gson build WorkOrderInfo elements instead of maps.
            Type type = new TypeToken<List<WorkOrderInfo>>() {
            }.getType();
            // An empty response yields null. A non-array reply throws, and the catch below makes
            // the method return null.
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
}
