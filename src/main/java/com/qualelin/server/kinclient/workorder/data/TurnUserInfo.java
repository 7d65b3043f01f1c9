/*
 * Holds one user's id, name, phone and photo as read from the server, plus a select flag that,
 * being transient, is skipped by serialization and starts false.
 */
package com.qualelin.server.kinclient.workorder.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 可转单/指派/协作的人员。select 只在本地记录列表里的勾选状态。
 */
public class TurnUserInfo extends BaseDataInfo {
    private String userId;
    private String userName;
    private String phone;
    private String profilePhoto;
    private transient boolean select;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
