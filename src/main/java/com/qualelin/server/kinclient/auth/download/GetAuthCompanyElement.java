/*
 * Runs a paged search of companies. setParams sets the search text, the page and the page size,
 * getParams sends all three, and parseResponse returns the rows of the BaseData wrapper. A null
 * input, a null parse result or a thrown exception each give null rather than an empty list.
 */
package com.qualelin.server.kinclient.auth.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.auth.data.BaseData;
import com.qualelin.server.kinclient.auth.data.CompanyInfo;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthCompanyElement extends BaseElement{

    private String mAction = "Action.GetAuthCompany" + System.currentTimeMillis();
    private String mUrl;
    private final String TAG = "GetAuthCompany";
    private String searchVal;
    /**
     * page and limit stay 0 until setParams runs, and in that case 0 is sent for both.
     */
    private int page;
    private int limit;

    public void setParams(String searchVal, int page, int limit) {
        this.searchVal = searchVal;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("searchVal", searchVal);
        // The int values are boxed to Integer so they fit the Object-valued map. The keys limit
        // and page then carry them as request parameters.
        params.put("limit", limit);
        params.put("page", page);
        return params;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl("/admin/register/app/getAccountList", 3);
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
    public List<CompanyInfo> parseResponse(String s) {
        try {
            if (s != null) {
                // The TypeToken keeps the CompanyInfo type argument at runtime, so each row is
                // built as a CompanyInfo.
                BaseData<CompanyInfo> info = new Gson().fromJson(s, new TypeToken<BaseData<CompanyInfo>>(){}.getType());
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
