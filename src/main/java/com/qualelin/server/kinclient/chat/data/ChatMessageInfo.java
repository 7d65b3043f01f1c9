package com.qualelin.server.kinclient.chat.data;

import android.graphics.Bitmap;

import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;

/**
 * 聊天消息: one chat message as it goes over the socket and comes back in the history. msgType 1
 * text, 2 picture, 3 voice, 4 video; message holds the text or, for the others, the uploaded
 * file's URL with its size or duration as query values, and smallImg a video's thumbnail URL.
 * The rest is local state of a message being sent: the picture or thumbnail bitmap (transient, so
 * Gson never writes it), the recorded file, the upload statuses (1 uploading, 2 done, 3 failed),
 * the size/duration query to append to the upload result and the time label shown above it.
 */
public class ChatMessageInfo {
    private String id;
    private String fromUserId;
    private String toUserId;
    private String houseId;
    private String projectId;
    private String message;
    private int msgType;
    private String userType;
    private String type;
    private String os;
    private String edition;
    private String createTime;
    private String smallImg;
    private int voiceTime;

    private transient Bitmap bitmap;
    private String filePath;
    private int status;
    private int thumbStatus;
    private int thumbIndex;
    private String uploadParams;
    private String uploadParams2;
    private String timestamp;

    /**
     * A copy with only what goes over the socket (no bitmap, file or upload state), sent once the
     * uploads of a picture, voice or video message have finished.
     */
    public static ChatMessageInfo clone(ChatMessageInfo info) {
        ChatMessageInfo copy = new ChatMessageInfo();
        copy.fromUserId = info.fromUserId;
        copy.toUserId = info.toUserId;
        copy.houseId = info.houseId;
        copy.projectId = info.projectId;
        copy.message = info.message;
        copy.msgType = info.msgType;
        copy.userType = info.userType;
        copy.type = info.type;
        copy.os = info.os;
        copy.edition = info.edition;
        copy.createTime = info.createTime;
        copy.smallImg = info.smallImg;
        copy.voiceTime = info.voiceTime;
        return copy;
    }

    /**
     * The side the message is drawn on: 1 (right) when the logged-in user sent it, 0 (left) when
     * the other party did.
     */
    public int getDateType() {
        LoginInfo login = CacheUtil.getLoginInfo();
        return login != null && login.getUserId() != null && login.getUserId().equals(fromUserId) ? 1 : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    public void setThumbIndex(int thumbIndex) {
        this.thumbIndex = thumbIndex;
    }

    public String getUploadParams() {
        return uploadParams;
    }

    public void setUploadParams(String uploadParams) {
        this.uploadParams = uploadParams;
    }

    public String getUploadParams2() {
        return uploadParams2;
    }

    public void setUploadParams2(String uploadParams2) {
        this.uploadParams2 = uploadParams2;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
