/*
 * Describes a GET request that sends only the device code and receives the latest certificate as a
 * CertificateInfo. No username is sent, unlike the generate request. Parsing, URL building and
 * headers follow the same pattern as GetCertificateElement.
 */
package com.qualelin.server.kinclient.vrobot.download;

import com.google.gson.Gson;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.vrobot.data.CertificateInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交设备的cuid，获取最新的v证书
 */
public class RefreshCertificateElement extends BaseElement {

	private final String TAG = "RefreshCertificate";

	private String uniqueCode; // cuid
	
	private String os;

	private String mAction;
	private String mUrl;

	public RefreshCertificateElement() {
		super();
		// Tag plus creation millis gives each instance its own action string.
		mAction = "Action." + TAG + System.currentTimeMillis();
	}

	/**
	 * Call before sending; if it is skipped, uniqueCode goes out as null.
	 */
	public void setParams(String uniqueCode) {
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
		mUrl = ConfigUtil.getRequestUrl("/admin/userAuth/getLastCertificate",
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
		// The device code travels under the server key uniqueCode, next to the fixed os value.
		map.put("uniqueCode", uniqueCode);
		map.put("os", "1"); // 1 Android 2 IPHONE
		return map;
	}

}
