/*
 * Describes the request for the household contacts of one house. The house id stored by setParams
 * is sent under "houseId", and the JSON array reply becomes a list of KeeperHouseUserInfo objects.
 * The method code, headers and URL are taken from ConfigUtil in the same way as the other
 * elements, and getAction returns the action built in the constructor.
 */
package com.qualelin.server.kinclient.keeper.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.keeper.data.KeeperHouseUserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取房屋联系人元素
 * Action.KeeperHouseUser
 */

public class KeeperHouseUserElement extends BaseElement {
    private String houseId;
    private String mUrl;
    private String mAction;
    private final String TAG = "KeeperHouseUser";

    public KeeperHouseUserElement() {
        // For example, millisecond 123 gives "Action.KeeperHouseUser123"; instances created in the
        // same millisecond share it.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    /**
     * Required before getParams; without it the map carries "houseId" mapped to null.
     */
    public void setParams(String houseId) {
        this.houseId = houseId;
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
        // Recomputed from ConfigUtil on each call and kept in mUrl.
        mUrl = ConfigUtil.getRequestUrl("/im/houseKeeperChat/getHouseholdList", 2);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Built anew on each call, so it always holds the latest houseId.
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        return params;
    }

    @Override
    public List<KeeperHouseUserInfo> parseResponse(String s) {
        try {
            Gson gson = new Gson();
            // TypeToken keeps List<KeeperHouseUserInfo> at runtime, so Gson creates
            // KeeperHouseUserInfo elements instead of maps.
            Type listType = new TypeToken<List<KeeperHouseUserInfo>>() {
            }.getType();
            List<KeeperHouseUserInfo> result = gson.fromJson(s, listType);
            return result;
        } catch (Exception e) {
            // Parse errors are printed and returned as null; Gson also returns null for an empty
            // body.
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
