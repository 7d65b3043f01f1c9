/*
 * Holds the server's reply about a staff member's authentication. It has no setters, so its fields
 * are filled only by deserialization. It is Serializable so it can travel as an Intent extra. The
 * three nested types are the saved selections: skills, business lines and service-scope entries.
 * They are separate from this package's top-level picker classes of the same names and have no
 * check state, so anything prefilling a picker must copy their values across.
 */
package com.qualelin.server.kinclient.auth.data;

import java.io.Serializable;
import java.util.List;

/**
 * 认证状态 (/admin/register/app/getUserInfo): the staff member's last authentication submission and
 * its audit state. auditStatus: "1" not submitted, "2" passed, "3" refused (reasons says why),
 * "4" under review. Passed to AuthActivity as "key_auth_info" to prefill the form.
 */
public class AuthStatusInfo implements Serializable {
    private String name;
    private String email;
    private String sex; // 1男 2女
    private String isDirector; // 是否主管: 0否 1是
    private String appUserType; // 人员类型
    private String appUserTypeStr;
    private String tenantId; // 公司id
    private String companyName;
    private String auditStatus;
    private String reasons; // 拒绝原因
    /**
     * None of the lists has an initializer, so each stays null when the reply leaves it out.
     * Callers must check before iterating.
     */
    private List<SkillInfo> skillInfoVos;
    private List<BusinessInfo> bussInfoVos;
    private List<ScopeInfo> ssbVos;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public String getIsDirector() {
        return isDirector;
    }

    public String getAppUserType() {
        return appUserType;
    }

    public String getAppUserTypeStr() {
        return appUserTypeStr;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getReasons() {
        return reasons;
    }

    public List<SkillInfo> getSkillInfoVos() {
        return skillInfoVos;
    }

    public List<BusinessInfo> getBussInfoVos() {
        return bussInfoVos;
    }

    public List<ScopeInfo> getSsbVos() {
        return ssbVos;
    }

    /**
     * This shares its name with the top-level SkillInfo of the package. Where both are imported,
     * refer to it as AuthStatusInfo.SkillInfo, and do the same for BusinessInfo and ScopeInfo.
     */
    public static class SkillInfo implements Serializable {
        private String id;
        private String skillsCode;
        private String skillsName;

        public String getId() {
            return id;
        }

        public String getSkillsCode() {
            return skillsCode;
        }

        public String getSkillsName() {
            return skillsName;
        }
    }

    /**
     * It has the same id, name and code fields as the picker's BusinessInfo, but is read-only.
     */
    public static class BusinessInfo implements Serializable {
        private String id;
        private String busName;
        private String busCode;

        public String getId() {
            return id;
        }

        public String getBusName() {
            return busName;
        }

        public String getBusCode() {
            return busCode;
        }
    }

    /**
     * A scope entry: an empty buildId is a whole project, else one building of it.
     */
    public static class ScopeInfo implements Serializable {
        private String projectId;
        private String projectName;
        private String blockName;
        private String buildId;
        private String buildName;

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getBlockName() {
            return blockName;
        }

        public String getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }
    }
}
