/*
 * Describes a GET request that generates a certificate for a username and device code. After
 * setParams fills both values, getParams sends them together with the os value, and parseResponse
 * turns the JSON reply into a CertificateInfo. The URL and headers are rebuilt from ConfigUtil
 * each time they are asked for.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.vrobot.data.CertificateInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备的v证书信息
 */
public class GetCertificateElement extends BaseElement {

	private final String TAG = "GetCertificate";

	private String username;
	private String uniqueCode; // CUID

	private String os;

	private String mAction;
	private String mUrl;

	public GetCertificateElement() {
		super();
		// The tag plus the creation millis identifies this particular request instance.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Both values go into the parameters unchanged; either one left unset is sent as null.
	 */
	public void setParams(String username, String uniqueCode) {
		this.username = username;
		this.uniqueCode = uniqueCode;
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
	public CertificateInfo parseResponse(String response) {
		CertificateInfo info = null;
		try {
			Gson gson = new Gson();
			info = gson.fromJson(response, CertificateInfo.class);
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
		// Rebuilt on each call and cached in mUrl.
		mUrl = ConfigUtil.getRequestUrl("/admin/userAuth/generateCertificate",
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
		// The keys must match the server's names: username, uniqueCode and os.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("uniqueCode", uniqueCode);
		map.put("os", "1"); // 1 Android 2 IPHONE
		return map;
	}

}
