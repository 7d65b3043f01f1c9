/*
 * Describes a POST request that changes the password. Only the old and new passwords are sent in
 * the body, under the keys oldPass and newPass, and the reply is discarded because parseResponse
 * returns null. The URL and headers are rebuilt through ConfigUtil on each call.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 机器人SDK密码修改
 */
public class VRobotChangePasswordElement extends BaseElement {

	private final String TAG = "VRobotChangePassword";

	private String oldPassword;
	private String newPassword;

	private String mAction;
	private String mUrl;

	public VRobotChangePasswordElement() {
		super();
		// Tag plus creation millis makes each instance's action string distinct.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Both passwords go into the body exactly as given; no checks are made here.
	 */
	public void setParams(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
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
	public Object parseResponse(String response) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/userHome/changePassword",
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
		// The key names are the server's own: oldPass and newPass.
		map.put("oldPass", oldPassword);
		map.put("newPass", newPassword);
		return map;
	}

}
