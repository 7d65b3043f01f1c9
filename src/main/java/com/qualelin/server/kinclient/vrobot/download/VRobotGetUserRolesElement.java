/*
 * Describes a parameterless GET request for the current user's roles, parsed by Gson into a
 * UserRolesInfo. getParams returns null and setParams does nothing, so the caller only builds the
 * element and sends it. Headers come from ConfigUtil with argument 30.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.vrobot.data.UserRolesInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.Map;

/**
 * 获取用户是否为系统管理员或者物业管家
 */
public class VRobotGetUserRolesElement extends BaseElement {

	private final String TAG = "VRobotGetUserRoles";
	private String mAction;
	private String mUrl;

	public VRobotGetUserRolesElement() {
		super();
		// Tag plus creation millis makes each instance's action string distinct.
		mAction = "Action." + TAG + System.currentTimeMillis();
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
	public UserRolesInfo parseResponse(String response) {
		UserRolesInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(response, UserRolesInfo.class);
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
		mUrl = ConfigUtil.getRequestUrl("/admin/sysUser/app/getUserRoles",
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
		// Returns null rather than an empty map, since the request takes no parameters.
		return null;
	}

	/**
	 * Empty, so it can be called in the same way as the other elements' setParams without changing
	 * anything.
	 */
	public void setParams() {
	}

}
