package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 人员类型: one value of the "personType" dictionary; val is sent as appUserType, name is shown.
 */
public class StaffTypeInfo extends BaseDataInfo {
    private String val;
    private String name;

    public StaffTypeInfo(int type) {
        super(type);
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
