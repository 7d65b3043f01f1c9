/*
 * Describes the request for the houses on one floor. setParams records the floor id, getParams
 * sends it as "floorId", and parseResponse converts the JSON array reply into HouseInfo records.
 * Headers, URL and method code come from ConfigUtil exactly as in the sibling elements, and
 * getAction hands back the timestamped action from the constructor.
 */
package com.qualelin.server.kinclient.keeper.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.keeper.data.KeeperBuildingInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取房屋元素
 * Action.KeeperHouse
 */

public class KeeperHouseElement extends BaseElement {
    private String floorId;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperHouse";

    public KeeperHouseElement() {
        // For example, millisecond 123 yields "Action.KeeperHouse123"; two instances created in
        // one millisecond get the same action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Set this before the request reads getParams, or "floorId" is sent as null.
     */
    public void setParams(String floorId) {
        this.floorId = floorId;
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(3);
    }


    @Override
    public String getUrl() {
        // Recomputed and cached in mUrl on every call.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getHouseList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // A fresh map is built per call, so changing floorId later affects only later reads.
        Map<String, Object> params = new HashMap<>();
        params.put("floorId", floorId);
        return params;
    }

    @Override
    public List<KeeperBuildingInfo.HouseInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // TypeToken carries the generic type List<HouseInfo>, which a class literal cannot
            // express.
            Type listType = new TypeToken<List<KeeperBuildingInfo.HouseInfo>>() {
            }.getType();
            List<KeeperBuildingInfo.HouseInfo> result = gson.fromJson(s, listType);
            return result;
        } catch (Exception e) {
            // Failures are printed and give null, the same as an empty response.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
