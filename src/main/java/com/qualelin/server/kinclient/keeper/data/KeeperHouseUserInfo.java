package com.qualelin.server.kinclient.keeper.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 住户: one user of a house, the party of a steward chat (passed to ChatActivity as
 * "key_house_user_info"). identityType "1" family member, "2" tenant, "3" property owner. Entries
 * built with type 1 are the list's foot row.
 */
public class KeeperHouseUserInfo extends BaseDataInfo {
    private String userId;
    private String userName;
    private String profilePhoto;
    private String houseId;
    private String identityType;

    public KeeperHouseUserInfo() {
    }

    public KeeperHouseUserInfo(int type) {
        super(type);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getIdentityType() {
        return identityType;
    }
}
