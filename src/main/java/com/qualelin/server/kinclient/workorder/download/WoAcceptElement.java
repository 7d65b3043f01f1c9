/*
 * Builds the request for the doAccpet work-order endpoint. A caller fills the fields through one
 * or both setParams overloads, and then the request layer reads the headers, URL, method and body
 * from this object. The two overloads write different fields, so calling both on one instance
 * merges their values into a single body. The response body is not converted, so parseResponse
 * gives null.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoAcceptElement extends BaseElement {
    private final String TAG = "WoAccept";
    private String mAction;
    private String mUrl;
    private String woId;
    private String handleBy;
    private String description;
    private String imgId;

    private String resName;
    private String resTel;

    public WoAcceptElement() {
        // Combines the tag with the creation time in milliseconds. getAction returns this string
        // unchanged for the life of the element.
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String woId, String handleBy, String description, String imgId) {
        this.woId = woId;
        this.handleBy = handleBy;
        this.description = description;
        this.imgId = imgId;
    }

    public void setParams(String resName, String resTel) {
        this.resName = resName;
        this.resTel = resTel;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/woService/doAccpet", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("woId", woId);
        params.put("handleBy", handleBy);
        params.put("description", description);
        params.put("imgId", imgId);

        // Only the second setParams overload fills these two, and each is left out of the map
        // while null. The four keys above are always present, even when their values are null.
        if(resName != null) {
            params.put("resName", resName);
        }

        if(resTel != null) {
            params.put("resTel", resTel);
        }

        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }
}
