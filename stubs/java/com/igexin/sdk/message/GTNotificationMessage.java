package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk.message), which no
 * registry serves: a notification message (title, content) as the push service delivered it.
 */
public class GTNotificationMessage extends GTPushMessage {
    private final String taskId;
    private final String messageId;
    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId, String title, String content) {
        super(appid, pkgName, clientId);
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return super.toString() + ", taskId=" + taskId + ", messageId=" + messageId + ", title=" + title + ", content=" + content + "}";
    }
}
