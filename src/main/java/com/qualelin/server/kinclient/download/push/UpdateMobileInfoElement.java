/*
 * Describes one POST request, made through the Volley-based BaseElement, that reports this
 * device's push and app details. setParams and setAliDeviceId fill the fields, and getParams reads
 * them when the request is built, so the setters must run before the request is queued.
 */
package com.qualelin.server.kinclient.download.push;

import android.os.Build;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class UpdateMobileInfoElement extends BaseElement {

    private final String TAG = "UpdateMobileInfo";
    private String mUrl;
    private String mAction;

    private String id;
    private String userId;
    private String cid;
    private String clientType;
    private String macId;
    private String os;
    private String osVersion;
    private String version;
    private String aliDeviceId;

    public UpdateMobileInfoElement() {
        // The timestamp suffix gives each instance its own action string.
        mAction = "Action.UpdateMobileInfo" + System.currentTimeMillis();
    }

    public void setParams(String cid, String userId, String macId, String version) {
        this.userId = userId;
        this.cid = cid;
        this.macId = macId;
        this.version = version;
    }

    public void setAliDeviceId(String aliDeviceId) {
        this.aliDeviceId = aliDeviceId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    /**
     * clientType and os are fixed values. osVersion is read from the platform when this runs, not
     * taken from a setter.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cid", cid);
        params.put("clientType", "4");
        params.put("macId", macId);
        params.put("os", "1");
        params.put("osVersion", Build.VERSION.RELEASE);

        params.put("version", version);// version : 当前版本号
        params.put("aliDeviceId", aliDeviceId);

        return params;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt from ConfigUtil on every call rather than cached once.
        mUrl = ConfigUtil.getRequestUrl("/admin/userHome/updateMobileInfo", 3);
        return mUrl;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    /**
     * The response body is never parsed, so callers learn only success or error.
     */
    @Override
    public Object parseResponse(String jsonData) {
        return null;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public void clear() {

    }
}
