/*
 * Builds the paged request for the owner list of one house and parses its reply. setParams must be
 * called before getParams, since getParams reads the stored house id, type, page number and page
 * size; fields left unset go out as null map values. parseResponse reads the records from the
 * wrapper's rows field and returns null when the body is missing or malformed.
 */
package com.qualelin.server.kinclient.interview.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.data.BaseInfo;
import com.qualelin.server.kinclient.interview.data.CustomerInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewCustomerElement extends BaseElement {

    private final String TAG = "InterviewCustomer";

    private String mAction;

    private String mUrl;

    private String houseId;
    private String type;
    private String pageNum;
    private String pageSize;
    private String searchValue;

    public InterviewCustomerElement() {
        mAction = "Action.InterviewCustomer" + System.currentTimeMillis();
    }

    /**
     * Page values arrive as ints and are kept as decimal strings, so setParams("h1", "0", 2, 20)
     * sends pageNum "2" and pageSize "20".
     */
    public void setParams(String houseId, String type, int pageNum, int pageSize) {
        this.houseId = houseId;
        this.type = type;
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
    }

    @Override
    public void clear() {
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(4);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/bus/customerManager/ownerList", 4);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return params;
    }

    @Override
    public List<CustomerInfo> parseResponse(String response) {
        List<CustomerInfo> result = null;
        try {
            // The type argument is the single CustomerInfo, not a list, because getRows already
            // yields the list of entries.
            BaseInfo<CustomerInfo> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<CustomerInfo>>() {
            }.getType());
            if (baseInfo != null) {
                result = baseInfo.getRows();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getAction() {
        return mAction;
    }
}
