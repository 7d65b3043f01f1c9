/*
 * Describes one GET request that fetches the floors of a unit. setParams stores the unit id,
 * getParams sends it as "unitId", getUrl builds the address through ConfigUtil, and parseResponse
 * reads the JSON array reply into BuildInfo.FloorInfo objects.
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
 * 描述：获取单元下楼层列表<br>
 */
public class GetFloorListElement extends BaseElement {
	private final String TAG = "GetFloorList";

	private String mAction;

	private String mUrl;

	private String unitId;

	public GetFloorListElement() {
		// The millisecond suffix makes the action string differ between instances unless two are
		// created in the same millisecond.
		this.mAction = "Action.GetFloorList"
				+ System.currentTimeMillis();
	}

	/**
	 * Must run before the request is queued, or "unitId" is sent as null.
	 */
	public void setParams(String unitId) {
		this.unitId = unitId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(30);
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_GET_FLOOR_LIST,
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
		params.put("unitId", unitId);
		return params;
	}

	@Override
	public List<BuildInfo.FloorInfo> parseResponse(String response) {
		// Malformed JSON or a type mismatch is printed and turns into a null return instead of an
		// exception.
		try {
			Gson gson = new Gson();
			return gson.fromJson(response,
					new TypeToken<List<BuildInfo.FloorInfo>>() {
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
