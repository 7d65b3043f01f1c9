/*
 * Read-only holder for one interview record. No field has a setter, so values can only be filled
 * from outside the class. The only constructor takes a row type and passes it to BaseDataInfo.
 */
package com.qualelin.server.kinclient.interview.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 客户访谈: one interview as /bus/interview/list and /bus/interview/{id} return it.
 * interviewStatus "1" is a draft, "2" submitted; interviewInfo is the answered TemplateInfo JSON.
 */
public class InterviewInfo extends BaseDataInfo {
    private String id;
    private String name;
    private String type;
    private String nonHomePlace;
    private String ownerId;
    private String clientName;
    private String phone;
    private String cityName;
    private String projectName;
    private String houseId;
    private String houseInfo;
    private String interviewor;
    /**
     * Kept as the text the server sent; nothing here parses it into a date.
     */
    private String interviewTime;
    private String interviewTemplateId;
    private String interviewTemplateName;
    private String interviewInfo;
    private String customerSignUrl;
    /**
     * A String, so checks against "1" or "2" must use equals, not == or an int comparison.
     */
    private String interviewStatus;

    /**
     * There is no no-argument constructor; every instance must be given a row type.
     */
    public InterviewInfo(int mType) {
        super(mType);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNonHomePlace() {
        return nonHomePlace;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public String getInterviewor() {
        return interviewor;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getInterviewTemplateId() {
        return interviewTemplateId;
    }

    public String getInterviewTemplateName() {
        return interviewTemplateName;
    }

    public String getInterviewInfo() {
        return interviewInfo;
    }

    public String getCustomerSignUrl() {
        return customerSignUrl;
    }

    public String getInterviewStatus() {
        return interviewStatus;
    }
}
