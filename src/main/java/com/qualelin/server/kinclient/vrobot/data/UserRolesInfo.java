/*
 * Gson target for the user-roles response. Each role flag is kept as a raw string rather than a
 * boolean, so callers compare text. Field names must match the JSON keys for Gson to fill them.
 */
package com.qualelin.server.kinclient.vrobot.data;

public class UserRolesInfo {
	/**
	 * Kept verbatim; its values are not interpreted in this class.
	 */
	private String appUserType;
	private String isDirector;// 是否系统管理员
	private String isHousekeeper;// 是否物业管家

	public String getAppUserType() {
		return appUserType;
	}

	public void setAppUserType(String appUserType) {
		this.appUserType = appUserType;
	}

	public String getIsDirector() {
		return isDirector;
	}

	public void setIsDirector(String isDirector) {
		this.isDirector = isDirector;
	}

	public String getIsHousekeeper() {
		return isHousekeeper;
	}

	public void setIsHousekeeper(String isHousekeeper) {
		this.isHousekeeper = isHousekeeper;
	}

}
