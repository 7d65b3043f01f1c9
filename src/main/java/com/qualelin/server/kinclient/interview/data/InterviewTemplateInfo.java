/*
 * Template row: id and name have setters, while info has only a getter, so its text comes only
 * from outside the class.
 */
package com.qualelin.server.kinclient.interview.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 访谈模型: a template of /bus/interview/template/list; info is the TemplateInfo JSON text.
 */
public class InterviewTemplateInfo extends BaseDataInfo {
    private String id;
    private String name;
    private String info;

    public InterviewTemplateInfo(int mType) {
        super(mType);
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

    public String getInfo() {
        return info;
    }
}
