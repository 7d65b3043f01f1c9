/*
 * Pairs a work order type key with a count that the constructor starts at zero, for callers to
 * fill in through setCount.
 */
package com.qualelin.server.kinclient.workorder.data;

public class WoTypeCountInfo {
	private String woType;
	private int count;

	public WoTypeCountInfo(String woType) {
		this.woType = woType;
		this.count = 0;
	}

	public String getWoType() {
		return woType;
	}

	public void setWoType(String woType) {
		this.woType = woType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
