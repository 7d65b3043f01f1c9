/*
 * Describes a GET request that sends a phone number to the register service's mobileStatus path.
 * parseResponse returns null, so this class produces no status object of its own.
 */
package com.qualelin.server.kinclient.login.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面-查询手机号状态 (是否已注册/激活), 登录前调用
 */
public class MobileStatusElement extends BaseElement {

	private final String TAG = "MobileStatus";

	private String mobile;

	private String mAction;
	private String mUrl;

	public MobileStatusElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String mobile) {
		this.mobile = mobile;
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
	public Object parseResponse(String response) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/mobileStatus",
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
		// The phone must be set through setParams first. An unset field goes into the map as null,
		// which HashMap accepts.
		map.put("phone", mobile);
		return map;
	}

}
