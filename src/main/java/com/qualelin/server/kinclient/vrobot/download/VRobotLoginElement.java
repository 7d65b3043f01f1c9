/*
 * Describes the token request for login. The caller fills in the credentials and the mode through
 * the two setParams overloads, and the request layer reads the method, URL, headers and params
 * from the getters. parseResponse turns the JSON reply into LoginInfo with Gson.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 机器人登录, 获取access_token. 密码登录或验证码登录 (验证码放在password里)
 */
public class VRobotLoginElement extends BaseElement {

	private final String TAG = "VRobotLogin";

	private String username;
	private String password;
	private boolean isCodeLogin;

	private String mAction;
	private String mUrl;

	public VRobotLoginElement() {
		super();
		// The action is fixed per instance from the creation time, so instances made in the same
		// millisecond share it.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setParams(boolean isCodeLogin) {
		this.isCodeLogin = isCodeLogin;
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
	public LoginInfo parseResponse(String response) {
		// Returns null when Gson throws on the body.
		LoginInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(response, LoginInfo.class);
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
		mUrl = ConfigUtil.getRequestUrl("/auth/oauth/token",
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
		map.put("username", username);
		map.put("password", password);
		// A code login sends the code in password with grant_type mobile, and fields that were
		// never set go in as null values.
		map.put("grant_type", isCodeLogin ? "mobile" : "password");
		return map;
	}

}
