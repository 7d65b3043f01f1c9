/*
 * Describes a POST request that voids a user's certificate. setParams stores the username, and
 * getUrl, getHeaders and getParams build the endpoint, headers and body anew on each call. The
 * response body is ignored, since parseResponse always gives null.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

public class DeleteCertificateElement extends BaseElement {

	private final String TAG = "DeleteCertificate";

	private String username;

	private String os;

	private String mAction;
	private String mUrl;

	public DeleteCertificateElement() {
		super();
		// The action tag is the class tag followed by the creation time in milliseconds, so each
		// instance carries its own tag.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Must be called before the request is sent; otherwise the body carries a null username.
	 */
	public void setParams(String username) {
		this.username = username;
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
		// Rebuilt on every call and also stored in mUrl.
		mUrl = ConfigUtil.getRequestUrl("/admin/userAuth/voidCertificate",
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
		map.put("username", username);
		map.put("os", "1"); // 1 Android 2 IPHONE
		return map;
	}

}
