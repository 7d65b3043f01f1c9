package com.qualelin.server.kinclient.login.data;

/**
 * 登录信息: the token a login hands out and the account it belongs to (VRobot login and CRM login).
 */
public class LoginInfo {
    private String access_token; // 访问令牌
    private String userId; // 用户id
    private String userName; // 用户名

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
