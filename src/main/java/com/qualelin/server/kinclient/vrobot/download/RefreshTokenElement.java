/*
 * Describes a GET request to the token refresh endpoint. Its only parameter is a token made by
 * AES-encrypting the mobile number joined to a fixed suffix, using the key and IV held in the
 * fields. The reply comes back as the raw response string.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.qualelin.server.kinclient.config.ConfigUtil;
import com.velbelia.tools.crypto.AESUtil;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 机器人下刷新token
 */
public class RefreshTokenElement extends BaseElement {

	private final String TAG = "RefreshToken";

	private String mobile;
	/**
	 * The key and IV are passed unchanged to AESUtil.Encrypt on every getParams call.
	 */
	private String aesKey = "YOUR_AES_KEY_16B";
	private String aesIv = "YOUR_AES_IV_16BY";

	private String mAction;
	private String mUrl;

	public RefreshTokenElement() {
		super();
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Call before sending; a null mobile gives the plaintext "null##new_token".
	 */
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
	public String parseResponse(String response) {
		// Returns the body unchanged, so callers parse it themselves.
		return response;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/auth/oauth/referesh",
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
		// For mobile "12345" the plaintext is "12345##new_token", which AESUtil.Encrypt turns into
		// the token value.
		map.put("token", AESUtil.Encrypt(mobile + "##" + "new_token", aesKey, aesIv));
		return map;
	}

}
