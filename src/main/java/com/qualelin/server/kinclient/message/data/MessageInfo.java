package com.qualelin.server.kinclient.message.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 消息: one entry of the message centre. isRead "1" means read, anything else unread. Entries
 * built with type 1 are the list's foot row.
 */
public class MessageInfo extends BaseDataInfo {
    private String id;
    private String message;
    private String createTime;
    private String isRead;

    public MessageInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }
}
