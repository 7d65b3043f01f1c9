/*
 * Describes a POST of phone, code, password and nick name to /app/serverUser/register, with the
 * same URL argument 2 and header argument 0 as LoginElement. The reply is not parsed. All four
 * values come from setParams, which must run before getParams.
 */
package com.qualelin.server.kinclient.login.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活注册 (旧服务)
 */
public class RegisterElement extends BaseElement {

	private final String TAG = "Register";

	private String mobilePhone;
	private String volidCode;
	private String password;
	private String nickName;

	private String mAction;
	private String mUrl;

	public RegisterElement() {
		super();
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
	public Object parseResponse(String response) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/app/serverUser/register",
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
		// The keys are mobilePhone and volidCode, not the tel and telCode sent by the /admin
		// register-service requests.
		map.put("mobilePhone", mobilePhone);
		map.put("volidCode", volidCode);
		map.put("password", password);
		map.put("nickName", nickName);
		return map;
	}

}
