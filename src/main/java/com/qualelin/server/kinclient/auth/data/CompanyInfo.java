package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 公司信息: a company (tenant) the staff member can belong to. Its id is the tenant id the auth
 * request and the pickers send.
 */
public class CompanyInfo extends BaseDataInfo {
    private String id;
    private String name;

    public CompanyInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
