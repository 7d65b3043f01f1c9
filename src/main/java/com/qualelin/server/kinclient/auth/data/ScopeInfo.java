package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 服务范围: a node of the project tree (getPBBList). level 1 is a project, 2 a block (分期; an
 * empty name means no block), 3 a building. id and name are the node's own; projectId,
 * projectName and projectCode name the project the entry belongs to once picked.
 */
public class ScopeInfo extends BaseDataInfo {
    private String id;
    private String name;
    private int level;
    private String projectId;
    private String projectName;
    private String projectCode;
    private boolean select;
    private List<ScopeInfo> children;

    public ScopeInfo(int type) {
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ScopeInfo> getChildren() {
        return children;
    }
}
