/*
 * Describes the account activation request. setParams stores the phone, verification code,
 * password and nickname, and getParams maps them to the server's field names along with a fixed
 * registOs. parseResponse turns the JSON reply into UserInfo with Gson and gives null if parsing
 * throws.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活 (被邀请的员工账号设置密码)
 */
public class VRobotRegisterElement extends BaseElement {

	private final String TAG = "VRobotRegister";

	private String mobilePhone;
	private String volidCode;
	private String password;
	private String nickName;

	private String mAction;
	private String mUrl;

	public VRobotRegisterElement() {
		super();
		// The action comes from the creation time, so instances made in the same millisecond share
		// it.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String mobilePhone, String volidCode, String password, String nickName) {
		this.mobilePhone = mobilePhone;
		this.volidCode = volidCode;
		this.password = password;
		this.nickName = nickName;
	}

	@Override
	public int getMethod() {
		return 1; // POST
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public UserInfo parseResponse(String response) {
		UserInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(response, UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/activate",
				3);
		return mUrl;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> map = ConfigUtil.getRequestHeaders(10);
		return map;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The code field volidCode is sent as telCode and the phone as tel; fields never set go in
		// as null.
		map.put("tel", mobilePhone);
		map.put("telCode", volidCode);
		map.put("password", password);
		map.put("nickName", nickName);
		map.put("registOs", "1"); // 注册设备 1 安卓 2苹果
		return map;
	}

}
