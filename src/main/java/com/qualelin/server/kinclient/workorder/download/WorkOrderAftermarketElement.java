/*
 * Fetches one page of work orders from the selectMyAfterAuditWoList endpoint, filtered by type,
 * audit status and position, and parses the JSON array reply into a list of WorkOrderInfo. The
 * caller sets the filters and paging through setParams before the request is built. The project id
 * comes from CacheUtil at build time.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkOrderAftermarketElement extends BaseElement {
    private final String TAG = "WorkOrderAftermarket";
    private String mAction;
    private String mUrl;

    private String woType;
    private String auditStatus;
    private int limit;
    private int page;
    private String projectId;
    private String position;

    public WorkOrderAftermarketElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    /**
     * The argument order is type, audit status, position, page, limit. For example, setParams("1",
     * "0", "A", 2, 20) sends page 2 and limit 20. Without this call, page and limit stay at 0.
     */
    public void setParams(String woType, String auditStatus, String position, int page, int limit) {
        this.woType = woType;
        this.auditStatus = auditStatus;
        this.page = page;
        this.limit = limit;
        this.position = position;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/selectMyAfterAuditWoList", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("woType", woType);
        params.put("auditStatus", auditStatus);
        params.put("limit", limit);
        params.put("page", page);
        // The project id is taken from CacheUtil here, not from any setter.
        params.put("projectId", CacheUtil.getProjectId());
        params.put("position", position);

        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public List<WorkOrderInfo> parseResponse(String response) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, new TypeToken<List<WorkOrderInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are printed and reported as null, so a failed parse stays
            // distinguishable from an empty list.
            return null;
        }
    }
}
