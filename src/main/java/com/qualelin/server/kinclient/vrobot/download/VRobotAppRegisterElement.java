/*
 * Describes a POST registration request. setParams stores the phone number, the SMS code and the
 * password, and getParams maps them to the server's keys, adding fixed registOs and os values. A
 * successful reply is parsed by Gson into a UserInfo, and parsing failures give null. Its headers
 * use ConfigUtil argument 10, the same as the code requests, where most other elements here use
 * 30.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class VRobotAppRegisterElement extends BaseElement {

	private final String TAG = "VRobotAppRegister";

	private String mobilePhone;
	private String volidCode;
	private String password;
	private String registOs;
	private String os;

	private String mAction;
	private String mUrl;

	public VRobotAppRegisterElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * All three values must be set before sending; any that are missing are sent as null.
	 */
	public void setParams(String mobilePhone, String volidCode, String password) {
		this.mobilePhone = mobilePhone;
		this.volidCode = volidCode;
		this.password = password;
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
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/register",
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
		// The server keys differ from the field names: mobilePhone is sent as tel and volidCode as
		// telCode.
		map.put("tel", mobilePhone);
		map.put("password", password);
		map.put("telCode", volidCode);
		map.put("registOs", "1"); // 注册设备 1 安卓 2苹果 , 现在是vrobot，默认1
		map.put("os", "2"); // apns 厂商标识区分 1小米 2苹果
		return map;
	}

}
