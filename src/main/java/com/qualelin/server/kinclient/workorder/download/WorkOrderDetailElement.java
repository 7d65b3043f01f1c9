/*
 * Fetches the detail of one work order and parses it into IncidentDetailInfo. When the detail part
 * carries extendJson text, that part is replaced with the parsed contents of the text. Callers
 * choose between the plain id overload and the one that also sends an isPlanWO flag, and the flag
 * key is left out when unset.
 */
package com.qualelin.server.kinclient.workorder.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class WorkOrderDetailElement extends BaseElement {
    private final String TAG = "WorkOrderDetail";
    private String mAction;
    private String mUrl;
    private String id;
    private String isPlanWO;
    public WorkOrderDetailElement() {
        mAction = "Action." + TAG + System.currentTimeMillis();
    }

    public void setParams(String id) {
        this.id = id;
    }

    public void setParams(String id, boolean isPlanWO, boolean isExtra) {
        this.id = id;
        // The flag becomes 1 or 0 from isPlanWO, and isExtra overrides both with 2. So (id, true,
        // false) sends 1, and (id, false, true) sends 2.
        this.isPlanWO = isPlanWO ? "1" : "0";
        if(isExtra) {
            this.isPlanWO = "2";
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/wo/orderEngine/getWoDetailByService", 3);
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // TextUtils.isEmpty also treats null as empty, so the flag is omitted after only the
        // one-argument setParams. On a reused instance, the flag keeps any value set earlier.
        if(!TextUtils.isEmpty(isPlanWO)) {
            params.put("isPlanWO", isPlanWO);
        }
        return params;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public IncidentDetailInfo parseResponse(String response) {
        try {
            Gson gson = new Gson();
            IncidentDetailInfo info = gson.fromJson(response, IncidentDetailInfo.class);
            // Detail data may come as embedded JSON; re-parse it but keep the original status
            if (info != null && info.getDetailInfo() != null && !TextUtils.isEmpty(info.getDetailInfo().getExtendJson())) {
                // The status is read before the detail object is replaced and is written back onto
                // the new one just after. If the embedded text parses to null, setWoStatus throws
                // and the catch turns the whole result into null.
                String status = info.getDetailInfo().getWoStatus();
                info.setDetailInfo(gson.fromJson(info.getDetailInfo().getExtendJson(), IncidentDetailInfo.DetailInfo.class));
                info.getDetailInfo().setWoStatus(status);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
