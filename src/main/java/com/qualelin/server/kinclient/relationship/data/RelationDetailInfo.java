package com.qualelin.server.kinclient.relationship.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 工作关系详情: the invited account's personal data, the company and department, the roles, skills,
 * businesses and projects it is invited to, and auditStatus ("1" activated, "2" rejected, anything
 * else waiting).
 */
public class RelationDetailInfo {
    private String id;
    private String account;
    private String name;
    private String sex;
    private String email;
    private String idNumber;
    private String address;
    private String description;
    private String companyName;
    private String departmentName;
    private String auditStatus;
    private List<RelationItemInfo> roles;
    private List<RelationItemInfo> skills;
    private List<RelationItemInfo> busines;
    private List<RelationItemInfo> workScopeNamesList;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public List<RelationItemInfo> getRoles() {
        return roles;
    }

    public List<RelationItemInfo> getSkills() {
        return skills;
    }

    public List<RelationItemInfo> getBusines() {
        return busines;
    }

    public List<RelationItemInfo> getWorkScopeNamesList() {
        return workScopeNamesList;
    }

    /**
     * One named entry (role, skill, business or project) shown as a chip.
     */
    public static class RelationItemInfo extends BaseDataInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
