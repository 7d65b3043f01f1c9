package com.qualelin.server.kinclient.interview.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 访谈客户: an owner (or other resident) of a house, a row of /bus/customerManager/ownerList.
 */
public class CustomerInfo extends BaseDataInfo {
    private String id;
    private String name;
    private String phone;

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

    public String getPhone() {
        return phone;
    }
}
