/*
 * Describes a GET request asking the register service to send an activation code to a phone
 * number. parseResponse returns null, so no body object is produced. setParams must come first, or
 * the phone parameter is null.
 */
package com.qualelin.server.kinclient.login.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活界面-获取激活验证码 (被邀请的员工账号)
 */
public class GetAuthCodeElement extends BaseElement {

	private final String TAG = "GetAuthCode";

	private String mobile;

	private String mAction;
	private String mUrl;

	public GetAuthCodeElement() {
		super();
		// The millisecond suffix keeps the action name apart from instances built at other times.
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
		// The URL is rebuilt on every call and cached in mUrl, with argument 3 as in the other
		// /admin requests.
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/activeCode",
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
		map.put("phone", mobile);
		return map;
	}

}
