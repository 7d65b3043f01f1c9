/*
 * String codes for the actions a user can take on a work order, covering accepting, copying,
 * forwarding, withdrawal, extension and transfer requests, and evaluation.
 */
package com.qualelin.server.kinclient.workorder.data;

public class WoActionType {
	
	public final static String TYPE_1 = "actionType_100"; // 接单
	
	public final static String TYPE_2 = "actionType_101"; // 抄送
	
	public final static String TYPE_3 = "actionType_102"; // 转给其他人

	public final static String TYPE_4 = "actionType_103"; // 申请撤回
	
	public final static String TYPE_5 = "actionType_104"; // 同意撤单
	
	public final static String TYPE_6 = "actionType_105"; // 驳回撤单申请
	
	public final static String TYPE_7 = "actionType_106"; // 确认撤单
	
	public final static String TYPE_8 = "actionType_107"; // 申请延期
	
	public final static String TYPE_9 = "actionType_108"; // 同意延期
	
	public final static String TYPE_10 = "actionType_109"; // 驳回延期申请
	
	public final static String TYPE_11 = "actionType_110"; // 确认延期
	
	public final static String TYPE_12 = "actionType_111"; // 申请转机构
	
	public final static String TYPE_13 = "actionType_112"; // 同意转机构
	
	/**
	 * From here on the constant's number no longer tracks the code suffix: actionType_113 has no
	 * constant and TYPE_16 does not exist, so look codes up by value.
	 */
	public final static String TYPE_14 = "actionType_114"; // 驳回转机构申请
	
	public final static String TYPE_15 = "actionType_115"; // 确认转机构
	
	public final static String TYPE_17 = "actionType_116"; // 完工评价
	
	public final static String TYPE_18 = "actionType_117"; // 全部接单
	
	public final static String TYPE_19 = "actionType_118"; // 全部忽略
	
	public final static String TYPE_20 = "actionType_119"; // 工单评价

}
