/*
 * Sends a partial profile update as a POST, where the body holds the user id plus only the fields
 * that are not null. Two setParams overloads fill two groups: basic profile fields (birthday,
 * email, name, nickname, photo, sex) and identity details (id number, address, description).
 * Calling both on one instance merges the groups, since neither overload clears the other's
 * fields. The URL path comes from a ConfigUtil constant instead of a literal, and the response is
 * not parsed.
 */
package com.qualelin.server.kinclient.personal.download;

import com.android.volley.Request;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息
 */

public class UpdateUserInfoElement extends BaseElement<Object> {

    /**
     * Tag
     */
    private final String TAG = "UpdateUserInfo";
    /**
     * Action
     */
    private String mAction;
    /**
     * URL
     */
    private String mUrl;

    /**
     * 请求参数
     * userId: 业主表Id,
     * birthday: 生日,
     * email: 邮箱地址,
     * mobilePhone: 手机号,
     * name: 名字,
     * nickname: 昵称,
     * profilePhoto: 头像地址,
     * sex: 性别,
     * idNumber: 身份证,
     * address: 地址,
     * description: 个人简介
     */
    private String userId;
    private String birthday;
    private String email;
    private String mobilePhone;
    private String name;
    private String nickname;
    private String profilePhoto;
    private String sex;

    private String idNumber;
    private String address;
    private String description;


    /**
     * 构造函数
     */
    public UpdateUserInfoElement() {
        mAction = "Action.UpdateUserInfo" + System.currentTimeMillis();
    }

    /**
     * This overload leaves idNumber, address and description as they were, and a null argument
     * means that key is left out of the next body.
     */
    public void setParams(String userId, String birthday, String email, String name, String nickname, String profilePhoto, String sex) {
        this.userId = userId;
        this.birthday = birthday;
        this.email = email;
        this.name = name;
        this.nickname = nickname;
        this.profilePhoto = profilePhoto;
        this.sex = sex;
    }

    /**
     * Passing an empty string rather than null still sends the key with an empty value, which is
     * not the same as leaving it out.
     */
    public void setParams(String userId, String idNumber, String address, String description) {
        this.userId = userId;
        this.idNumber = idNumber;
        this.address = address;
        this.description = description;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ConfigUtil.getRequestHeaders(30);
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_UPDATE_USER_INFO,
                3);
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // userId is put unconditionally, even when null, while every other key below depends on
        // its null check.
        map.put("userId", userId);
        // Worked example: on a fresh instance, setParams("7", "x", "addr", null) gives a map with
        // userId, idNumber and address but no description key.
        if (birthday != null) {
            map.put("birthday", birthday);
        }
        if (email != null) {
            map.put("email", email);
        }
        if (name != null) {
            map.put("name", name);
        }
        if (nickname != null) {
            map.put("nickname", nickname);
        }
        if (profilePhoto != null) {
            map.put("profilePhoto", profilePhoto);
        }
        if (sex != null) {
            map.put("sex", sex);
        }
        if (idNumber != null) {
            map.put("idNumber", idNumber);
        }
        if (address != null) {
            map.put("address", address);
        }
        if (description != null) {
            map.put("description", description);
        }
        return map;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public Object parseResponse(String json) {
        return null;
    }
}
