/*
 * Submits a new repair work order and does not parse the reply. The three setParams overloads fill
 * the order fields, the valet flag and an optional related order id, and getParams flattens them
 * into one parameter map. All setParams calls must come before the request, since getParams reads
 * the fields only when it runs.
 */
package com.qualelin.server.kinclient.repair.download;

import android.text.TextUtils;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：提交报修工单
 */
public class IncidentCreateElement extends BaseElement {

    private final String TAG = "IncidentCreate";
    private String mUrl;
    private String mAction = "Action.IncidentCreate" + System.currentTimeMillis();
    private String incidentType;

    private String roomId;
    private String addr;
    private String expectedServiceTimeStr;
    private String description;
    private String imgId;
    private String contactName;
    private String contactTel;
    private String contactUserId;

    /**
     * Defaults to false, so unless setParams(boolean) is called the order is sent with valet "0".
     */
    private boolean isValet;
    private String valet;

    private String threeCategoryCode;
    private String threeCategoryName;

    private String eqId;

    private String busId;

    private String comeFrom;
    private String relevanceWoId;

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
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/createWo", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();

        map.put("incidentType", incidentType);
        map.put("roomId", roomId);
        map.put("addr", addr);
        map.put("expectedServiceTimeStr", expectedServiceTimeStr);
        map.put("description", description);
        map.put("imgId", imgId);
        // Always sends the literal "2" here; the comeFrom field is not read.
        map.put("comeFrom", "2");
        map.put("contactName", contactName);
        map.put("contactTel", contactTel);
        map.put("contactUserId", contactUserId);
        // Converted to the string "1" or "0"; for example, setParams(true) sends valet=1.
        map.put("valet", isValet ? "1" : "0");
        map.put("eqId", eqId);
        map.put("busId", busId);

        // TextUtils.isEmpty is true for both null and "", so in either case the key is left out
        // instead of being sent empty.
        if (!TextUtils.isEmpty(relevanceWoId)) {
            map.put("relevanceWoId", relevanceWoId);
        }

        return map;
    }

    /**
     * Watch the argument order: busId comes second, right after incidentType, which differs from
     * the field order.
     */
    public void setParams(String incidentType, String busId, String roomId,
                          String addr, String expectedServiceTimeStr,
                          String description, String imgId, String contactName,
                          String contactTel, String contactUserId, String eqId) {
        this.incidentType = incidentType;
        this.roomId = roomId;
        this.addr = addr;
        this.expectedServiceTimeStr = expectedServiceTimeStr;
        this.description = description;
        this.imgId = imgId;
        this.contactName = contactName;
        this.contactTel = contactTel;
        this.contactUserId = contactUserId;
        this.eqId = eqId;
        this.busId = busId;
    }

    public void setParams(boolean isValet) {
        this.isValet = isValet;
    }

    /**
     * A single String argument resolves to this overload, including a null literal, because null
     * cannot match the boolean one.
     */
    public void setParams(String relevanceWoId) {
        this.relevanceWoId = relevanceWoId;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }

}
