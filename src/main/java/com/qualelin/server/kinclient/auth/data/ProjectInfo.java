package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 项目: one project of a company in the service-scope picker. select is the row's check state.
 */
public class ProjectInfo extends BaseDataInfo {
    private String projectId;
    private String projectName;
    private String projectCode;
    private boolean select;

    public ProjectInfo(int type) {
        super(type);
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
