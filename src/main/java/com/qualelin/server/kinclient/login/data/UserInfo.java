/*
 * Holds the current user's profile and role flags for a project. Gson fills it from the
 * GetUserInfoElement reply by matching JSON keys to these field names, so renaming a field changes
 * which key it reads. Being Serializable, it can be passed in an Intent or Bundle. The id, company
 * and role fields have only getters and are set only by deserialisation, while the editable
 * profile fields also have setters.
 */
package com.qualelin.server.kinclient.login.data;

import java.io.Serializable;

/**
 * 用户信息. The role flags are "1" for yes and "0" for no; sex is "1" male, "2" female.
 */
public class UserInfo implements Serializable {
    /**
     * Every field is a String, including the sex code and the role flags, so callers compare
     * against "1" instead of reading booleans or numbers.
     */
    private String id;
    private String name; // 姓名
    private String sex; // 性别: 1男 2女
    private String mobilePhone;
    private String email;
    private String profilePhoto; // 头像
    private String idNumber; // 身份证号
    private String address;
    private String description; // 备注
    private String companyName;
    /**
     * A flag is null when the reply omits its key, and a check such as "1".equals(getIsHr()) then
     * reads it as no.
     */
    private String isHr; // 是否是HR
    private String isCustomer; // 是否是客户
    private String isService; // 是否是客服
    private String isBusiness; // 是否是商务
    private String isSupervision; // 是否是监督
    private String isHousekeeper; // 是否物业管家
    private String isAssign; // 是否可指派

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIsHr() {
        return isHr;
    }

    public String getIsCustomer() {
        return isCustomer;
    }

    public String getIsService() {
        return isService;
    }

    public String getIsBusiness() {
        return isBusiness;
    }

    public String getIsSupervision() {
        return isSupervision;
    }

    public String getIsHousekeeper() {
        return isHousekeeper;
    }

    public String getIsAssign() {
        return isAssign;
    }
}
