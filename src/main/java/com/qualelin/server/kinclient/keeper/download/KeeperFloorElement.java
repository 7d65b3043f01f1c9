/*
 * Describes the request for the floors of one unit. The unit id stored by setParams goes out under
 * "unitId", and the JSON array reply is parsed into FloorInfo records. The method code, headers
 * and URL come from the same ConfigUtil calls as the sibling elements, and getAction returns the
 * action fixed at construction.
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
 * 获取楼层元素
 * Action.KeeperFloor
 */

public class KeeperFloorElement extends BaseElement {
    private String unitId;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperFloor";

    public KeeperFloorElement() {
        // For example, an instance created at millisecond 123 gets "Action.KeeperFloor123";
        // instances created in the same millisecond share one action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Must run before getParams; if it has not, the request sends "unitId" with a null value.
     */
    public void setParams(String unitId) {
        this.unitId = unitId;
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
        // Recomputed on each call and stored in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getFloorList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // A new map is built on each call, so it reflects the unitId current at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("unitId", unitId);
        return params;
    }

    @Override
    public List<KeeperBuildingInfo.FloorInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps List<FloorInfo> at runtime, so Gson creates
            // FloorInfo elements.
            Type listType = new TypeToken<List<KeeperBuildingInfo.FloorInfo>>() {
            }.getType();
            List<KeeperBuildingInfo.FloorInfo> result = gson.fromJson(s, listType);
            return result;
        } catch (Exception e) {
            // A bad body is printed and reported as null; an empty body also yields null from
            // Gson.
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
