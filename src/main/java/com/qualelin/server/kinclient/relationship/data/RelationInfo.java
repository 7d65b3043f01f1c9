package com.qualelin.server.kinclient.relationship.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 工作关系: one invitation of the user into a company. status is the text shown, statusValue the
 * code: "1" accepted, "2" rejected, anything else still waiting. Entries built with type 1 are the
 * list's foot row.
 */
public class RelationInfo extends BaseDataInfo {
    private String id;
    private String createTime;
    private String status;
    private String statusValue;
    private String companyName;
    private String roleName;

    public RelationInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRoleName() {
        return roleName;
    }
}
