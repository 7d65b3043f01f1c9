/*
 * Describes a POST request that checks an SMS code during registration. The phone number and code
 * are sent as tel and telCode, the same keys the register request uses, and the reply is
 * discarded. Its headers use ConfigUtil argument 10, like the other registration-step requests.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面-获取验证码-核对验证码
 */
public class VRobotCheckRegisterCodeElement extends BaseElement {

	private final String TAG = "VRobotCheckRegisterCode";

	private String mobile;
	private String volidCode;

	private String mAction;
	private String mUrl;

	public VRobotCheckRegisterCodeElement() {
		super();
		// Tag plus creation millis gives a separate action string per instance.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Call before sending; unset values go out as null.
	 */
	public void setParams(String mobile, String volidCode) {
		this.mobile = mobile;
		this.volidCode = volidCode;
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
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/checkCode",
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
		// Keys must stay tel and telCode to match the register request's naming.
		map.put("tel", mobile);
		map.put("telCode", volidCode);
		return map;
	}

}
