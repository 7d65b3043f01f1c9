/*
 * Fetches the business entries for one tenant. setParams stores the tenant id, getParams sends it
 * as the only parameter, and parseResponse turns the reply into a list. The reply is read as a
 * BaseData wrapper and only its rows are returned. A null input, a null parse result or any
 * exception gives null instead of a list.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.auth.data.BaseData;
import com.qualelin.server.kinclient.auth.data.BusinessInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthBusinessElement extends BaseElement{

    private String mAction = "Action.GetAuthBusiness" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthBusiness";
    private String tenantId;

    public void setParams(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // If setParams was never called, the key is still present and maps to null.
        params.put("tenantId", tenantId);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/getBusList", 3);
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
    public List<BusinessInfo> parseResponse(String s) {
        try {
            if (s != null) {
                // The anonymous TypeToken keeps the generic argument that erasure would drop, so
                // Gson builds BusinessInfo rows instead of plain maps.
                BaseData<BusinessInfo> info = new Gson().fromJson(s, new TypeToken<BaseData<BusinessInfo>>(){}.getType());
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
