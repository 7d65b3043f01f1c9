/*
 * Describes a GET request that fetches the units of a building. setParams stores the building id
 * and getParams sends it as "buildId". getUrl builds the address through ConfigUtil, and
 * parseResponse reads the JSON array reply into BuildInfo.UnitInfo objects.
 */
package com.qualelin.server.kinclient.repair.house.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：获取单元集合列表<br>
 */
public class GetUnitListElement extends BaseElement {
	private final String TAG = "GetUnitList";

	private String mAction;

	private String mUrl;

	private String buildId;

	public GetUnitListElement() {
		// The millisecond suffix gives each instance a separate action string unless two are made
		// in the same millisecond.
		this.mAction = "Action.GetUnitList"
				+ System.currentTimeMillis();
	}

	/**
	 * Must run before queuing, or "buildId" is sent as null.
	 */
	public void setParams(String buildId) {
		this.buildId = buildId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(30);
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_GET_UNIT_LIST,
				3);
		return mUrl;
	}

	@Override
	public int getMethod() {
		// 0 matches Volley's Request.Method.GET.
		return 0;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("buildId", buildId);
		return params;
	}

	@Override
	public List<BuildInfo.UnitInfo> parseResponse(String response) {
		// Gson errors are printed and turned into a null return rather than an exception, so
		// callers check for null.
		try {
			Gson gson = new Gson();
			return gson.fromJson(response,
					new TypeToken<List<BuildInfo.UnitInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {

	}
}
