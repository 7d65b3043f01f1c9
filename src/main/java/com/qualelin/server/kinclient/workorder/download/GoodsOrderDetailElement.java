/*
 * Loads the detail of one service work order. setParams stores an id, which is sent as "id" with
 * method code 0 and the shared headers. parseResponse reads the reply into SubscibeDetailInfo.
 * When the detail's extendJson string is non-empty, that string is parsed as a second document and
 * replaces the detail.
 */
package com.qualelin.server.kinclient.workorder.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.workorder.data.SubscibeDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：获取服务工单详情
 */
public class GoodsOrderDetailElement extends BaseElement {

    private String id;

    public GoodsOrderDetailElement() {
        // A timestamp suffix makes the action string differ between instances.
        mAction = "Action.GoodsOrderDetail" + System.currentTimeMillis();
    }

    public void setParams(String id) {
        this.id = id;
    }

    private final String TAG = "GoodsOrderDetail";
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
        // Recomputed on each call, and the result is kept in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getWoDetailByService", 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        return params;
    }

    @Override
    public SubscibeDetailInfo parseResponse(String response) {
        try {
            Gson gson = new Gson();
            SubscibeDetailInfo info = gson.fromJson(response, SubscibeDetailInfo.class);
            // the detail is carried in extendJson; parse it and keep the outer status
            if (info != null && info.getDetailInfo() != null && !TextUtils.isEmpty(info.getDetailInfo().getExtendJson())) {
                // The status has to be read before the detail is replaced, because the old detail
                // object is unreachable afterwards.
                String woStatus = info.getDetailInfo().getWoStatus();
                // If extendJson is invalid JSON, or is the literal null, the next line or this one
                // throws. The catch then makes the method return null rather than the outer info.
                info.setDetailInfo(gson.fromJson(info.getDetailInfo().getExtendJson(), SubscibeDetailInfo.DetailInfo.class));
                // Example: the outer detail has woStatus "2", and extendJson has no woStatus. The
                // new detail starts with null, and this line sets it back to "2".
                info.getDetailInfo().setWoStatus(woStatus);
            }
            return info;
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
