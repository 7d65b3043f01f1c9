/*
 * Describes a GET request with no parameters that fetches the house list. Its address is built
 * from a fixed path and its reply is read into BuildInfo.HouseInfo objects.
 */
package com.qualelin.server.kinclient.repair.house.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualelin.server.kinclient.config.ConfigUtil;
import com.qualelin.server.kinclient.repair.house.data.BuildInfo;
import com.velbelia.tools.volley.BaseElement;

import java.util.List;
import java.util.Map;

/**
 * 描述：获取房屋列表<br>
 */
public class GetHomeHouseElement extends BaseElement {
	private final String TAG = "GetHomeHouse";

	private String mAction;

	private String mUrl;

	private String projectId;

	public GetHomeHouseElement() {
		// The millisecond suffix gives each instance a distinct action string, except for
		// instances created in the same millisecond.
		this.mAction = "Action.GetHomeHouse"
				+ System.currentTimeMillis();
	}

	public void setParams() {

	}

	@Override
	public Map<String, String> getHeaders() {
		// This request passes 3 to ConfigUtil for headers and 2 for the URL, where most sibling
		// elements pass 30 and 3.
		return ConfigUtil.getRequestHeaders(3);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtil.getRequestUrl("/app/house/getHomesHouses",
				2);
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		// No query parameters are sent; this returns null rather than an empty map.
		return null;
	}

	@Override
	public List<BuildInfo.HouseInfo> parseResponse(String response) {
		// On any parse failure the stack trace is printed and null is returned, so an empty list
		// and a failure look different to the caller.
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
