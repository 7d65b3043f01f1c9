/*
 * Describes a GET request that fetches house information for a project. setParams stores the
 * project id and getParams sends it as "projectId". getUrl builds the address through ConfigUtil,
 * and parseResponse reads the reply as a list of BuildInfo.BlockInfo objects.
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
 * 描述：获取房屋信息列表<br>
 */
public class GetHouseInfoListElement extends BaseElement {
	private final String TAG = "GetHouseInfoList";

	private String mAction;

	private String mUrl;

	private String projectId;

	public GetHouseInfoListElement() {
		// The millisecond suffix keeps action strings of separate instances apart unless they are
		// created in the same millisecond.
		this.mAction = "Action.GetHouseInfoList"
				+ System.currentTimeMillis();
	}

	/**
	 * Set this before queuing the request; otherwise "projectId" is sent as null.
	 */
	public void setParams(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(3);
	}

	@Override
	public int getMethod() {
		// 0 matches Volley's Request.Method.GET.
		return 0;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_GET_HOUSE_INFO_LIST,
				2);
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
		// There is no try/catch here, so a Gson exception on malformed JSON reaches the caller
		// instead of becoming null.
		Gson gson = new Gson();
		return gson.fromJson(response,
				new TypeToken<List<BuildInfo.BlockInfo>>() {
				}.getType());
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {

	}
}
