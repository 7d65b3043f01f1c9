package com.qualelin.server.kinclient.interview.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 空间: one node of a space tree (/bus/customerManager/spaceInfo: cities with parentId "0" holding
 * their projects; .../spaceInfo/project: a project's buildings, units and houses). The picked
 * house travels on as a SpaceInfo carrying the city and project names too.
 */
public class SpaceInfo extends BaseDataInfo {
    private String id;
    private String name;
    private String parentId;
    private String cityName;
    private String projectName;
    private List<SpaceInfo> children;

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

    public String getParentId() {
        return parentId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<SpaceInfo> getChildren() {
        return children;
    }
}
