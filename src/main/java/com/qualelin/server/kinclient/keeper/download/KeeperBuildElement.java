/*
 * Describes the request for the buildings under one block. setParams stores the block id,
 * getParams sends it under "blockId", and parseResponse turns the JSON array reply into a list of
 * building records. The method code, headers and URL come from the same ConfigUtil calls as the
 * sibling elements, and getAction returns the timestamped action set in the constructor.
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
 * 获取楼栋元素
 * Action.KeeperBuild
 */

public class KeeperBuildElement extends BaseElement {
    private String blockId;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperBuild";

    public KeeperBuildElement() {
        // The millisecond suffix separates instances created at different times; instances created
        // in the same millisecond share one action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Call this before getParams is read; otherwise the map holds "blockId" mapped to null.
     */
    public void setParams(String blockId) {
        this.blockId = blockId;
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
        // Recomputed on each call and cached in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getBuildList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // A fresh map is built on every call, so a later setParams affects only the next read.
        Map<String, Object> params = new HashMap<>();
        params.put("blockId", blockId);
        return params;
    }

    @Override
    public List<KeeperBuildingInfo.BuildInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // TypeToken keeps the generic element type, so Gson creates BuildInfo objects rather
            // than maps.
            Type listType = new TypeToken<List<KeeperBuildingInfo.BuildInfo>>() {
            }.getType();
            List<KeeperBuildingInfo.BuildInfo> result = gson.fromJson(s, listType);
            return result;
        } catch (Exception e) {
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
