package com.qualelin.server.kinclient.repair.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 业务（工单业务类型），一棵树：children 为下级业务。
 * type "1" 计划业务，"2" 临时业务；isflow "0" 表示业务没有配置流程。
 */
public class BusinessInfo extends BaseDataInfo implements Serializable {
    private String id;
    private String busName;
    private String type;
    private String isflow;
    private List<BusinessInfo> children;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getBusName() {
        return busName;
    }

    public String getType() {
        return type;
    }

    public String getIsflow() {
        return isflow;
    }

    public List<BusinessInfo> getChildren() {
        return children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 计划业务
     */
    public boolean isPlan() {
        return "1".equals(type);
    }

    /**
     * 选临时工单业务时要滤掉的业务（计划业务）
     */
    public boolean filterPlan() {
        return isPlan();
    }
}
