/*
 * Summary counts for work orders: finished and accepted totals plus an average rating, all zero
 * until set.
 */
package com.qualelin.server.kinclient.workorder.data;

/**
 * 工单总体进度信息对象
 */
public class WoCompleteCountInfo {
	private int finishWoSum; // 已完成工单数
	private int acceptWoSum; // 已接受工单数
	/**
	 * A float, so the average can carry a fraction.
	 */
	private float appraisalVal; // 平均评分

	public int getFinishWoSum() {
		return finishWoSum;
	}

	public void setFinishWoSum(int finishWoSum) {
		this.finishWoSum = finishWoSum;
	}

	public int getAcceptWoSum() {
		return acceptWoSum;
	}

	public void setAcceptWoSum(int acceptWoSum) {
		this.acceptWoSum = acceptWoSum;
	}

	public float getAppraisalVal() {
		return appraisalVal;
	}

	public void setAppraisalVal(float appraisalVal) {
		this.appraisalVal = appraisalVal;
	}
}
