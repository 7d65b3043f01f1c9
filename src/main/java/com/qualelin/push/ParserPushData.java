package com.qualelin.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbelia.tools.utils.LogUtil;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析数据
 */

public class ParserPushData {

	/**
	 * Never returns null. optString turns missing keys into "" rather than null. Malformed JSON
	 * leaves every field null, and a later failure keeps the fields set before it.
	 */
	public static PushInfo parseData(String json) {
		PushInfo pushInfo = new PushInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);
			pushInfo.setSound(jsonObject.optString("sound"));
			pushInfo.setPage(jsonObject.optString("page"));
			pushInfo.setTitle(jsonObject.optString("title"));
			// The body text is read from the key "context", not "content".
			pushInfo.setContent(jsonObject.optString("context"));
			pushInfo.setH5Url(jsonObject.optString("h5Url"));
			pushInfo.setSubId(jsonObject.optString("subId"));
			pushInfo.setProInterface(jsonObject.optString("proInterface"));

			//解析抢购提醒相关数据
			String type = jsonObject.optString("type");
			// Snap-up fields are filled only for this exact type. For any other type, type stays
			// null and the snap-up getters return "".
			if (!TextUtils.isEmpty(type) && type.equals("SNAPUP_REMIND")) {
				pushInfo.setType("SNAPUP_REMIND");
				pushInfo.setProductId(jsonObject.optString("productId"));
				pushInfo.setActId(jsonObject.optString("actId"));
				pushInfo.setActType(jsonObject.optString("actType"));
			}

			// optString also turns a nested object into its JSON text, so both a string value and
			// an object value reach Gson. A Gson failure is caught below and keeps the fields
			// already set.
			String appPageParams = jsonObject.optString("appPageParams");
			if (!TextUtils.isEmpty(appPageParams)) {
				Gson gson = new Gson();
				PushAppPageParams pushAppPageParams = gson.fromJson(appPageParams, PushAppPageParams.class);
				if (pushAppPageParams != null) {
					pushInfo.setAppPageParams(pushAppPageParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushInfo.print();
		return pushInfo;
	}

	/**
	 * Title and content come from the arguments. Page and sound are read from the map and stay
	 * null when a key is absent.
	 */
	public static PushInfo parseAliData(String title, String content, Map<String, String> params) {
		PushInfo pushInfo = new PushInfo();
		pushInfo.setTitle(title);
		pushInfo.setContent(content);
		if (params != null && params.size() > 0) {
			pushInfo.setPage(params.get("page"));
			pushInfo.setSound(params.get("sound"));
		}
		pushInfo.print();
		return pushInfo;
	}

	/**
	 * A non-empty title or context inside params overrides the argument. If params are malformed,
	 * the argument title and content remain and page and sound stay null.
	 */
	public static PushInfo parseAliData(String title, String content, String params) {
		PushInfo pushInfo = new PushInfo();
		pushInfo.setTitle(title);
		pushInfo.setContent(content);
		try {
			JSONObject jsonObject = new JSONObject(params);
			pushInfo.setPage(jsonObject.optString("page"));
			pushInfo.setSound(jsonObject.optString("sound"));
			if (!TextUtils.isEmpty(jsonObject.optString("title"))) {
				pushInfo.setTitle(jsonObject.optString("title"));
			}
			if (!TextUtils.isEmpty(jsonObject.optString("context"))) {
				pushInfo.setContent(jsonObject.optString("context"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushInfo.print();
		return pushInfo;
	}

	/**
	 * Carried as a Serializable intent extra, so every field type, PushAppPageParams included,
	 * must stay serializable.
	 */
	public static class PushInfo implements Serializable {

		private static final long serialVersionUID = -516988541478864399L;
		private String mSound;
		private String mPage;
		private String mTitle;
		private String mContent;
		private String mH5Url;
		private String subId;
		private String proInterface;

		private String type;//type=SNAPUP_REMIND时，表示抢购提醒推送
		private String productId;
		private String actId;
		private String actType;


		private PushAppPageParams appPageParams;

		private final String TAG = "PUSH";

		public void setSound(String sound) {
			mSound = sound;
		}

		public String getSound() {
			return mSound;
		}

		public void setPage(String page) {
			mPage = page;
		}

		public String getPage() {
			return mPage;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public String getTitle() {
			return mTitle;
		}

		public void setContent(String content) {
			mContent = content;
		}

		public String getContent() {
			return mContent;
		}

		public void setH5Url(String h5Url) {
			mH5Url = h5Url;
		}

		public String getH5Url() {
			return mH5Url;
		}

		public String getSubId() {
			return subId;
		}

		public void setSubId(String subId) {
			this.subId = subId;
		}

		public String getProInterface() {
			return proInterface;
		}

		public void setProInterface(String proInterface) {
			this.proInterface = proInterface;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * The snap-up getters return "" for both null and empty values.
		 */
		public String getProductId() {
			return TextUtils.isEmpty(productId) ? "" : productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getActType() {
			return TextUtils.isEmpty(actType) ? "" : actType;
		}

		public void setActType(String actType) {
			this.actType = actType;
		}

		public String getActId() {
			return TextUtils.isEmpty(actId) ? "" : actId;
		}

		public void setActId(String actId) {
			this.actId = actId;
		}

		public PushAppPageParams getAppPageParams() {
			return appPageParams;
		}

		public void setAppPageParams(PushAppPageParams appPageParams) {
			this.appPageParams = appPageParams;
		}

		/**
		 * Logs only the common fields, not the snap-up fields or the page params.
		 */
		public void print() {
			LogUtil.d(TAG, "info:sound=" + mSound);
			LogUtil.d(TAG, "    :page=" + mPage);
			LogUtil.d(TAG, "    :title=" + mTitle);
			LogUtil.d(TAG, "    :content=" + mContent);
			LogUtil.d(TAG, "    :h5Url=" + mH5Url);
			LogUtil.d(TAG, "    :subId=" + subId);
			LogUtil.d(TAG, "    :proInterface=" + proInterface);
		}

	}

}
