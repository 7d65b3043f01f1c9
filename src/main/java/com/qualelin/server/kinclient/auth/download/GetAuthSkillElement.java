/*
 * Fetches the skills for one tenant. setParams stores the tenant id, getParams sends it as the
 * only parameter, and parseResponse returns the rows of the BaseData reply. A null input, a null
 * parse result or any exception gives null instead of a list.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.auth.data.BaseData;
import com.qualelin.server.kinclient.auth.data.SkillInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthSkillElement extends BaseElement{

    private String mAction = "Action.GetAuthSkill" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthSkill";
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
        // The key is still sent with a null value if setParams was never called.
        params.put("tenantId", tenantId);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/getSkillList", 3);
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
    public List<SkillInfo> parseResponse(String s) {
        try {
            if (s != null) {
                // The TypeToken keeps the SkillInfo type argument after erasure, so Gson builds
                // SkillInfo rows instead of plain maps.
                BaseData<SkillInfo> info = new Gson().fromJson(s, new TypeToken<BaseData<SkillInfo>>(){}.getType());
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
