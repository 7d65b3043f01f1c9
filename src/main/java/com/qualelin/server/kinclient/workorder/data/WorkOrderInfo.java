/*
 * Models a single work order list row: the persisted fields come from the server and are exposed
 * through getters only, while the transient fields carry header and loading-row data that the list
 * code sets itself. Because Gson's default settings skip transient fields, a parsed row starts
 * with them null or 0. Each code, whether type, status or flag, is kept as a string, so
 * comparisons are on text rather than numbers.
 */
package com.qualelin.server.kinclient.workorder.data;

import com.qualelin.server.kinclient.dashboard.data.DashboardInfo;
import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 工单列表的一行（大厅、我的工单、售后）。Gson 按字段名从 JSON 填充。
 * dateType 区分行的种类（0 工单，其余为头部、加载/空/出错、底部行）；transient 字段只用于这些行。
 */
public class WorkOrderInfo extends BaseDataInfo {
    private String id; // 工单id
    private String title; // 工单标题
    private String description; // 工单描述
    /**
     * String codes: compare with equals on 1 through 5 rather than parsing.
     */
    private String woType; // 工单类型 1 报事报修 2 计划 3 商品 4 服务 5 督查
    private String woStatus; // 工单状态
    private String woStatusStr; // 工单状态名
    private String createTimeStr; // 创建时间
    private String incidentType; // 报事类型 repair/cmplain/plan
    private String valet; // 代客报事 1-是
    private String isDistribute; // 派单 1-是
    private String isTurnWo; // 转单 1-是
    private String isVrt; // 虚拟工单 1-是
    private String planType; // 计划类型 1 维保 2 巡检
    private String timeOut; // 是否超时 1-是
    /**
     * Minutes as text; parse before doing arithmetic, and expect null when the key is absent.
     */
    private String overTime; // 超时时长(分钟)
    private String price; // 单价
    private String totalNum; // 数量
    private String unit; // 单位
    private String contactName; // 联系人
    private String addr; // 地址
    private String projectName; // 项目名
    private String invoiceType; // 发票类型 1、2 需开票
    private String afterAuditStatus; // 售后审核状态 1-4
    /**
     * Null when the server sends no images.
     */
    private List<ImageInfo> imgList; // 图片
    private List<IncidentDetailInfo.ButtonInfo> operateButtonVoList; // 可做的操作

    /**
     * Parsed rows leave this null until a setter fills it.
     */
    private transient DashboardInfo dashboardInfo; // 大厅头部的看板数据
    private transient WoFilterInfo filterInfo; // 大厅头部的筛选条件
    private transient List<WoTypeCountInfo> list; // 我的工单头部：各类工单数量
    private transient String tabStatus; // 我的工单头部：选中的状态
    /**
     * The default 0 means a freshly created loading row shows the loading state until
     * setLoadStatus changes it.
     */
    private transient int loadStatus; // 加载行：0 加载中 1 空 2 出错
    private transient String loadMessage; // 加载行的提示

    /**
     * Gson uses a no-argument constructor when one exists, so parsed rows go through here and get
     * BaseDataInfo's default type.
     */
    public WorkOrderInfo() {
        super();
    }

    /**
     * For rows built in code, which pass their row type to BaseDataInfo.
     */
    public WorkOrderInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWoType() {
        return woType;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public String getWoStatusStr() {
        return woStatusStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getIncidentType() {
        return incidentType;
    }

    public String getValet() {
        return valet;
    }

    public String getIsDistribute() {
        return isDistribute;
    }

    public String getIsTurnWo() {
        return isTurnWo;
    }

    public String getIsVrt() {
        return isVrt;
    }

    public String getPlanType() {
        return planType;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddr() {
        return addr;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getAfterAuditStatus() {
        return afterAuditStatus;
    }

    public List<ImageInfo> getImgList() {
        return imgList;
    }

    public List<IncidentDetailInfo.ButtonInfo> getOperateButtonVoList() {
        return operateButtonVoList;
    }

    public DashboardInfo getDashboardInfo() {
        return dashboardInfo;
    }

    public void setDashboardInfo(DashboardInfo dashboardInfo) {
        this.dashboardInfo = dashboardInfo;
    }

    public WoFilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(WoFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    /**
     * Returns the per-type counts for the header, not the work order items themselves.
     */
    public List<WoTypeCountInfo> getList() {
        return list;
    }

    public void setList(List<WoTypeCountInfo> list) {
        this.list = list;
    }

    public String getTabStatus() {
        return tabStatus;
    }

    public void setTabStatus(String tabStatus) {
        this.tabStatus = tabStatus;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getLoadMessage() {
        return loadMessage;
    }

    public void setLoadMessage(String loadMessage) {
        this.loadMessage = loadMessage;
    }
}
