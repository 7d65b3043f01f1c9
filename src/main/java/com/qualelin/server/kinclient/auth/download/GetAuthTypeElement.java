/*
 * Fetches staff type entries for a code. setParams stores the code, getParams sends it, and
 * parseResponse returns the rows of a BaseData reply. A null input, a null parse result or any
 * exception gives null instead of a list.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.auth.data.BaseData;
import com.qualelin.server.kinclient.auth.data.StaffTypeInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthTypeElement extends BaseElement{

    private String mAction = "Action.GetAuthType" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthType";
    private String code;

    public void setParams(String code) {
        this.code = code;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The code is the only parameter, and null is sent if setParams was never called.
        params.put("code", code);
        return params;
    }

    @Override
    public String getUrl() {
        // This is the only element here whose path lies outside /admin/register/app, so moving
        // that prefix does not move this endpoint.
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getDictValueByCode", 3);
        return mUrl;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<StaffTypeInfo> parseResponse(String s) {
        try {
            if (s != null) {
                // The TypeToken keeps the StaffTypeInfo type argument after erasure, so Gson
                // builds StaffTypeInfo rows instead of plain maps.
                BaseData<StaffTypeInfo> info = new Gson().fromJson(s, new TypeToken<BaseData<StaffTypeInfo>>(){}.getType());
                if (info != null) {
                    return info.getRows();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
