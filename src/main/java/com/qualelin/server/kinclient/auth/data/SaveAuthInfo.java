package com.qualelin.server.kinclient.auth.data;

import java.util.List;

/**
 * 认证提交的服务范围: the two list shapes AuthElement sends, whole projects (projectInfoVos) and
 * buildings grouped by project (pidBIds). Gson writes the field names as the JSON keys.
 */
public class SaveAuthInfo {

    public static class AuthProjectInfo {
        private String projectId;
        private String projectName;
        private String projectCode;

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }
    }

    public static class AuthBuildingInfo {
        private String projectId;
        private List<String> buildId;

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public List<String> getBuildId() {
            return buildId;
        }

        public void setBuildId(List<String> buildId) {
            this.buildId = buildId;
        }
    }
}
