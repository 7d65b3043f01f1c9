package com.qualelin.server.kinclient.repair.data;

import java.io.Serializable;
import java.util.List;

/**
 * 报修/投诉类型，可带子类型（类型树）
 */
public class IncidentTypeInfo implements Serializable {
    private String id;
    private String code;
    private String name;
    private String val;
    private List<IncidentTypeInfo> children;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }

    public List<IncidentTypeInfo> getChildren() {
        return children;
    }
}
