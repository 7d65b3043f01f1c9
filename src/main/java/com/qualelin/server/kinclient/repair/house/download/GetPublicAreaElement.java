/*
 * Describes a GET request that fetches a project's public areas. setParams stores the project id
 * and getParams sends it as "projectId". getUrl builds the address from a fixed admin path, and
 * parseResponse reads the reply into BuildInfo.BlockInfo objects.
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
 * 描述：获取公共区域列表<br>
 */
public class GetPublicAreaElement extends BaseElement {
	private final String TAG = "GetPublicArea";

	private String mAction;

	private String mUrl;

	private String projectId;

	public GetPublicAreaElement() {
		// Adding the current milliseconds gives every instance its own action string, except
		// instances created in the same millisecond.
		this.mAction = "Action.GetPublicArea"
				+ System.currentTimeMillis();
	}

	/**
	 * Call this before queuing; an unset id is sent as a null "projectId".
	 */
	public void setParams(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(30);
	}

	@Override
	public int getMethod() {
		// 0 matches Volley's Request.Method.GET.
		return 0;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/admin/spatial/getPublicAreaList",
				3);
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("projectId", projectId);
		return params;
	}

	@Override
	public List<BuildInfo.BlockInfo> parseResponse(String response) {
		// Any exception thrown while Gson reads the reply is printed and yields null, so the
		// caller must handle a null list.
		try {
			Gson gson = new Gson();
			return gson.fromJson(response,
					new TypeToken<List<BuildInfo.BlockInfo>>() {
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
