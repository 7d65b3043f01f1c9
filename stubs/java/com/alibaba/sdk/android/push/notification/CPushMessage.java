package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba cloud push SDK's CPushMessage
 * (com.alibaba.sdk.android.push.notification), which no registry serves: a message (not a
 * notification) as the push service delivered it.
 */
public class CPushMessage {
    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
