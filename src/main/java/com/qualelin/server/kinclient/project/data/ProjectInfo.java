package com.qualelin.server.kinclient.project.data;

import java.io.Serializable;

/**
 * 项目信息: one project the user belongs to.
 */
public class ProjectInfo implements Serializable {
    private String projectId;
    private String projectName;
    private String beaconNamespaceId; // 项目的iBeacon命名空间

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBeaconNamespaceId() {
        return beaconNamespaceId;
    }
}
