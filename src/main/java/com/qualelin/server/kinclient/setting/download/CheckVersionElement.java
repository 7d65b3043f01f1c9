/*
 * Describes one version-check request for the shared request framework. The caller stores its
 * current version with setParams. The framework then reads the method code, headers, URL and body
 * params from the overrides below and passes the response text to parseResponse, which turns it
 * into a VersionUpdateInfo. setParams must run before getParams, otherwise cVersion is sent as
 * null.
 */
package com.qualelin.server.kinclient.setting.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.setting.data.VersionUpdateInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionElement extends BaseElement {

    private final String TAG = "CheckVersion";
    /**
     * Built once per instance from the creation time in milliseconds, as "Action.CheckVersion"
     * followed by that count, so two instances made in the same millisecond share one action.
     */
    private String mAction = "Action." + TAG + System.currentTimeMillis();
    private String mUrl;

    // 版本类型
    private String cType;
    // 当前版本
    private String cVersion;

    public CheckVersionElement() {
    }

    /*
     * @params cVersion 当前版本
     */
    public void setParams(String cVersion) {
        this.cVersion = cVersion;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(0);
    }

    @Override
    public String getUrl() {
        // mUrl is recomputed from ConfigUtil on every call rather than cached.
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_CHECK_VERSION, 3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // cType is always the literal "C4", whatever the caller passed in.
        params.put("cType", "C4");
        params.put("cVersion", cVersion);
        return params;
    }

    @Override
    public VersionUpdateInfo parseResponse(String response) {
        Gson gson = new Gson();
        try {
            // Any parse exception is caught and logged, and the method then returns null, so
            // callers must handle a null result.
            VersionUpdateInfo mInfo = gson.fromJson(response, VersionUpdateInfo.class);
            return mInfo;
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
