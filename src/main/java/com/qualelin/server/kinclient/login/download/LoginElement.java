/*
 * Describes a POST of a username and password to /app/serverUser/login and maps the reply into
 * LoginInfo with Gson. The reply's keys must match LoginInfo's access_token, userId and userName
 * fields. Within this package, URL argument 2 and header argument 0 are shared only with
 * RegisterElement.
 */
package com.qualelin.server.kinclient.login.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.LoginInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录 (旧服务)
 */
public class LoginElement extends BaseElement {

	private final String TAG = "Login";

	private String username;
	private String password;

	private String mAction;
	private String mUrl;

	public LoginElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String username, String password) {
		this.username = username;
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
	public LoginInfo parseResponse(String response) {
		LoginInfo info = null;
		try {
			Gson gson = new Gson();
			// A reply that is not valid JSON for LoginInfo is caught, its trace printed and null
			// returned, so the caller gets no login info.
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
		mUrl = ConfigUtil.getRequestUrl("/app/serverUser/login",
				2);
		return mUrl;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> map = ConfigUtil.getRequestHeaders(0);
		return map;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("password", password);
		return map;
	}

}
