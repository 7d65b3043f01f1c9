/*
 * Describes a GET request that fetches the houses on one floor. setParams stores the floor id and
 * getParams sends it as "floorId". getUrl builds the address through ConfigUtil, and parseResponse
 * reads the JSON array reply into BuildInfo.HouseInfo objects.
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
 * 描述：获取楼层下房屋列表<br>
 */
public class GetHouseListElement extends BaseElement {
	private final String TAG = "GetHouseList";

	private String mAction;

	private String mUrl;

	private String floorId;

	public GetHouseListElement() {
		// The current milliseconds are appended so each instance carries its own action string;
		// instances created in the same millisecond would collide.
		this.mAction = "Action.GetHouseList"
				+ System.currentTimeMillis();
	}

	/**
	 * Must be called before queuing, or the request carries a null "floorId".
	 */
	public void setParams(String floorId) {
		this.floorId = floorId;
	}

	@Override
	public Map<String, String> getHeaders() {
		return ConfigUtil.getRequestHeaders(30);
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl(ConfigUtil.SERVER_GET_HOUSE_LIST,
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
		params.put("floorId", floorId);
		return params;
	}

	@Override
	public List<BuildInfo.HouseInfo> parseResponse(String response) {
		// Parse errors are printed and turned into a null return, so callers test for null.
		try {
			Gson gson = new Gson();
			return gson.fromJson(response,
					new TypeToken<List<BuildInfo.HouseInfo>>() {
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
