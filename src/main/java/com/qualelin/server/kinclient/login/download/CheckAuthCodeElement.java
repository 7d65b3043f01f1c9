/*
 * Describes a GET request that sends a phone number and the activation code typed for it, then
 * hands the reply body back unparsed as a String. setParams must run before getParams, or both
 * values are sent as null.
 */
package com.qualelin.server.kinclient.login.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活界面-核对激活验证码, 返回邀请记录id (inviteId)
 */
public class CheckAuthCodeElement extends BaseElement {

	private final String TAG = "CheckAuthCode";

	private String mobile;
	private String volidCode;

	private String mAction;
	private String mUrl;

	public CheckAuthCodeElement() {
		super();
		// The millisecond suffix gives each instance its own action name, except when two are
		// built in the same millisecond.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String mobile, String volidCode) {
		this.mobile = mobile;
		this.volidCode = volidCode;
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
	public String parseResponse(String response) {
		return response;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/checkActiveCode",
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
		// The keys here are tel and telCode, unlike the phone key used by the code-sending
		// requests.
		map.put("tel", mobile);
		map.put("telCode", volidCode);
		return map;
	}

}
