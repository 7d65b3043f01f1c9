/*
 * Describes the request for the units of one building. setParams stores the building id, getParams
 * sends it as "buildId", and parseResponse turns the JSON array reply into UnitInfo records.
 * Headers, URL and method code come from the same ConfigUtil calls as the sibling elements, and
 * getAction returns the timestamped action from the constructor.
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
 * 获取单元元素
 * Action.KeeperUnit
 */

public class KeeperUnitElement extends BaseElement {
    private String buildId;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperUnit";

    public KeeperUnitElement() {
        // For example, millisecond 123 yields "Action.KeeperUnit123"; two instances created in the
        // same millisecond share that action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Call this before getParams is read; otherwise "buildId" goes out with a null value.
     */
    public void setParams(String buildId) {
        this.buildId = buildId;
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
        // Recomputed on every call and cached in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getUnitList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // A new map is built on each call, so it reflects buildId at the time of the read.
        Map<String, Object> params = new HashMap<>();
        params.put("buildId", buildId);
        return params;
    }

    @Override
    public List<KeeperBuildingInfo.UnitInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps List<UnitInfo> at runtime so that Gson builds
            // UnitInfo objects.
            Type listType = new TypeToken<List<KeeperBuildingInfo.UnitInfo>>() {
            }.getType();
            List<KeeperBuildingInfo.UnitInfo> result = gson.fromJson(s, listType);
            return result;
        } catch (Exception e) {
            // Any failure is printed and returned as null, which is also what an empty body gives.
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
