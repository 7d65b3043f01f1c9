/*
 * Filter criteria for a work order list, Serializable so a whole filter can be stored or passed as
 * one object; every criterion is an optional string.
 */
package com.qualelin.server.kinclient.workorder.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 工单筛选信息对象
 */
public class WoFilterInfo implements Serializable {

	private String businessType; // 工单分类
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String isVrt; // 虚拟工单
	private String woSource; // 工单来源
	private String woTitle; // 工单标题

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsVrt() {
		return isVrt;
	}

	public void setIsVrt(String isVrt) {
		this.isVrt = isVrt;
	}

	public String getWoSource() {
		return woSource;
	}

	public void setWoSource(String woSource) {
		this.woSource = woSource;
	}

	public String getWoTitle() {
		return woTitle;
	}

	public void setWoTitle(String woTitle) {
		this.woTitle = woTitle;
	}

	/**
	 * Returns true only when all six criteria are null or zero-length, as judged by
	 * TextUtils.isEmpty; a whitespace-only value counts as set. A new criterion field must be
	 * added to this chain, or it will be ignored when deciding whether any filter is active.
	 */
	public boolean isEmpty() {
		if (!TextUtils.isEmpty(businessType)) {
			return false;
		}
		else if (!TextUtils.isEmpty(startTime)) {
			return false;
		}
		else if (!TextUtils.isEmpty(endTime)) {
			return false;
		}
		else if (!TextUtils.isEmpty(isVrt)) {
			return false;
		}
		else if (!TextUtils.isEmpty(woSource)) {
			return false;
		}
		else if (!TextUtils.isEmpty(woTitle)) {
			return false;
		}
		else {
			return true;
		}
	}
}
