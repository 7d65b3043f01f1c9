/*
 * Describes a GET request for the current user's information within one project and turns the JSON
 * reply into a UserInfo with Gson. It sends header argument 30, as the message requests do, where
 * the register-flow requests send 10. The project id must be set first, or projectId goes out as
 * null.
 */
package com.qualelin.server.kinclient.login.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.login.data.UserInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前用户在项目下的信息 (角色标志等)
 */
public class GetUserInfoElement extends BaseElement {

	private final String TAG = "GetUserInfo";

	private String projectId;

	private String mAction;
	private String mUrl;

	public GetUserInfoElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public int getMethod() {
		return 0; // GET
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public UserInfo parseResponse(String response) {
		// Malformed JSON is caught, its stack trace printed and null returned, so callers must
		// handle a null UserInfo.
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
		mUrl = ConfigUtil.getRequestUrl("/admin/userHome/app/getUserInfo",
				3);
		return mUrl;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> map = ConfigUtil.getRequestHeaders(30);
		return map;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectId", projectId);
		return map;
	}

}
