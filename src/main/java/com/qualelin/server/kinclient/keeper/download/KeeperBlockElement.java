/*
 * Describes one request for the block list. The network layer reads the method code, headers, URL
 * and parameters from it, then hands the response text to parseResponse, which turns a JSON array
 * into a list of block records. getAction returns the action string fixed in the constructor, so
 * the caller can tell this request's result apart from others.
 */
package com.qualelin.server.kinclient.keeper.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.keeper.data.KeeperBuildingInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 获取区块元素
 * Action.KeeperBlock
 */

public class KeeperBlockElement extends BaseElement {
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperBlock";

    public KeeperBlockElement() {
        // For example, an instance created at millisecond 123 gets "Action.KeeperBlock123"; two
        // instances built in the same millisecond get the same action.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams() {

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
        // Rebuilt from ConfigUtil on every call and kept in mUrl, which only this method and
        // nothing else reads.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getBlockList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // No parameter map is supplied for this request.
        return null;
    }

    @Override
    public List<KeeperBuildingInfo.BlockInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the element type List<BlockInfo>, which
            // List.class would lose to erasure, so Gson builds BlockInfo objects instead of maps.
            Type listType = new TypeToken<List<KeeperBuildingInfo.BlockInfo>>() {
            }.getType();
            List<KeeperBuildingInfo.BlockInfo> result = gson.fromJson(s, listType);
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
