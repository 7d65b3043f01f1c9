/*
 * Builds one of three work-order requests, choosing the endpoint from the operation code given to
 * setParams while the body carries only the order id. setParams must run before getUrl, because
 * the code decides the path.
 */
package com.qualelin.server.kinclient.workorder.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WoSysOperateElement extends BaseElement {
    private final String TAG = "WoSysOperate";
    private String mAction;
    private String mUrl;

    private String id;
    private String operateId;

    public WoSysOperateElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    @Override
    public void clear() {

    }

    public void setParams(String id, String operateId) {
        this.id = id;
        this.operateId = operateId;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        // Code 001 selects quitCollaboration, 002 selects doRestore and 003 selects doSuspend, so
        // an operateId of 002 yields the doRestore URL. Any other code, or null, matches no branch
        // and leaves mUrl as it was, which is null on a new instance.
        if("001".equals(operateId)) {
            mUrl = ConfigUtil.getRequestUrl("/wo/woService/quitCollaboration", 3);
        } else if("002".equals(operateId)) {
            mUrl = ConfigUtil.getRequestUrl("/wo/woService/doRestore", 3);
        } else if("003".equals(operateId)) {
            mUrl = ConfigUtil.getRequestUrl("/wo/woService/doSuspend", 3);
        }

        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("id", id);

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
