package com.qualelin.server.kinclient.interview.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 报事分类: one node of the incident classify tree (/bus/wo/incidentClassify). isSelect is the
 * picker's own mark; children are the next level.
 */
public class ClassifyInfo extends BaseDataInfo {
    private String id;
    private String name;
    private List<ClassifyInfo> children;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ClassifyInfo> getChildren() {
        return children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
