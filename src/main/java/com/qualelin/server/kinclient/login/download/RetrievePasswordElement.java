/*
 * Describes a POST that resets a password by sending the phone, the code the user received and the
 * new password to the resetPassword path. No parsed body is returned. setParams must run first, or
 * all three values are sent as null.
 */
package com.qualelin.server.kinclient.login.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码界面-凭验证码重设密码
 */
public class RetrievePasswordElement extends BaseElement {

	private final String TAG = "RetrievePassword";

	private String mobilePhone;
	private String volidCode;
	private String password;

	private String mAction;
	private String mUrl;

	public RetrievePasswordElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	public void setParams(String mobilePhone, String volidCode, String password) {
		this.mobilePhone = mobilePhone;
		this.volidCode = volidCode;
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
	public Object parseResponse(String response) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/userRegister/resetPassword",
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
		// The field names and request keys differ here, as mobilePhone goes out as tel and
		// volidCode as telCode, matching CheckAuthCodeElement.
		map.put("tel", mobilePhone);
		map.put("telCode", volidCode);
		map.put("password", password);
		return map;
	}

}
