/*
 * Builds a POST request for a work-order list and turns its JSON reply into WorkOrderInfo objects.
 * Callers set filters through the setParams overloads and setInhandWoId, then the request
 * framework reads getUrl, getHeaders and getParams from the same instance. Each overload writes
 * its own fields and never resets the others, so earlier values stay in every later request. A
 * timeout flag of "1" switches the endpoint, and optional filters left null are not sent.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkOrderListElement extends BaseElement {
    private final String TAG = "WorkOrderList";

    private String mAction;
    private String mUrl;

    private String isToday;
    private String isOver;
    private String isCheck;

    private String woType;
    private String woStatus;
    private String position;
    private String projectId;
    private String isTimeout;
    private String woId;

    private int page;
    private int limit;

    public WorkOrderListElement() {
        super();
        // The action string carries the creation time, so instances made in different milliseconds
        // get different actions.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(String woType, String woStatus, String position, int page, int limit) {
        this.woType = woType;
        this.woStatus = woStatus;
        this.page = page;
        this.limit = limit;
        this.position = position;
    }

    public void setParams(String isToday, String isOver, String isCheck) {
        this.isToday = isToday;
        this.isOver = isOver;
        this.isCheck = isCheck;
    }

    public void setParams(String isTimeout) {
        this.isTimeout = isTimeout;
    }

    public void setInhandWoId(String woId) {
        this.woId = woId;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // The path is worked out on every call, so changing isTimeout between requests switches
        // endpoints: after setParams("1") the next request goes to selectTodayWo, and any other
        // value, or null, gives selectMyWoList.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/selectMyWoList",3);
        if ("1".equals(isTimeout)) {
            mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/selectTodayWo",3);
        }
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // woType, woStatus and position are put in even when null, while the four optional filters
        // below are added only when set.
        Map<String, Object> params = new HashMap<>();
        params.put("woType", woType);
        params.put("woStatus", woStatus);
        params.put("limit",limit);
        params.put("page",page);
        params.put("projectId", CacheUtil.getProjectId());
        params.put("position",position);
        if (isCheck != null) {
            params.put("isCheck", isCheck);
        }

        if (isOver != null) {
            params.put("isOver",isOver);
        }

        if (isToday != null) {
            params.put("isToday",isToday);
        }

        if(woId!=null){
            params.put("woId",woId);
        }
        return params;
    }

    @Override
    public List<WorkOrderInfo> parseResponse(String response) {
        List<WorkOrderInfo> list = null;
        try {
            // Returns null when the text fails to parse, after printing the stack trace, and also
            // when Gson is given an empty reply, so callers must handle a null list.
            list = new Gson().fromJson(response, new TypeToken<List<WorkOrderInfo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // do nothing
    }
}
