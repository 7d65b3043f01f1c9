package com.qualelin.server.kinclient.keeper.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 管家聊天人员: a user the steward chats with, with the last message of that chat (msgType "1" text,
 * "2" picture, "3" voice, "4" video), its time and the count of messages still unread. Entries
 * built with type 1 are the list's foot row, type 2 the search row.
 */
public class KeeperChatUserInfo extends BaseDataInfo {
    private String userId;
    private String userName;
    private String profilePhoto;
    private String houseId;
    private String houseInfos;
    private String lastMsg;
    private String msgType;
    private String createTime;
    private String unReadNum;

    public KeeperChatUserInfo(int type) {
        super(type);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseInfos() {
        return houseInfos;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    /**
     * One page of the search reply: rows holds the page's users.
     */
    public static class KeeperChatInfo {
        private List<KeeperChatUserInfo> rows;

        public List<KeeperChatUserInfo> getRows() {
            return rows;
        }
    }
}
