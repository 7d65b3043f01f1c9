/*
 * Describes one GET request that fetches a project's block list. setParams stores the project id,
 * getParams sends it as "projectId", getUrl builds the address through ConfigUtil, and
 * parseResponse reads the JSON array reply into BuildInfo.BlockInfo objects.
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
 * 描述：获取楼栋列表<br>
 */
public class GetBlockBuildListElement extends BaseElement {
	private final String TAG = "GetBlockBuildList";

	private String mAction;

	private String mUrl;

	private String projectId;

	public GetBlockBuildListElement() {
		// Appending the current milliseconds gives each instance its own action string, e.g. 1234
		// gives "Action.GetBlockBuildList1234"; two instances made in the same millisecond share
		// one.
		this.mAction = "Action.GetBlockBuildList"
				+ System.currentTimeMillis();
	}

	/**
	 * Call this before the request is queued; until then getParams maps "projectId" to null.
	 */
	public void setParams(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(30);
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_GET_BLOCK_BUILD_LIST,
				3);
		return mUrl;
	}

	@Override
	public int getMethod() {
		// 0 is the value of Volley's Request.Method.GET.
		return 0;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("projectId", projectId);
		return params;
	}

	@Override
	public List<BuildInfo.BlockInfo> parseResponse(String response) {
		// Any Gson failure is printed and becomes a null return, so callers check for null instead
		// of catching.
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
