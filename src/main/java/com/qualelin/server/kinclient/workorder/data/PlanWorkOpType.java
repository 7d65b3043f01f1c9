/*
 * String codes for the operation type of a plan work step, held as text so comparisons must use
 * string equality; codes 7 to 9 carry no label here.
 */
package com.qualelin.server.kinclient.workorder.data;

public class PlanWorkOpType {
    public static final String TYPE_DEFAULT = "1"; // 默认
    public static final String TYPE_SINGLE = "2"; // 表单 单列
    public static final String TYPE_CHECK = "3"; // 表单 多列
    public static final String TYPE_NUMBER = "4"; // 录入数值
    public static final String TYPE_PHOTO = "5"; // 拍照上传
    public static final String TYPE_SCAN = "6"; // 扫一扫
    public static final String TYPE_RADIO = "7";
    public static final String TYPE_MULTI = "8";
    public static final String TYPE_VIDEO = "9";
}
