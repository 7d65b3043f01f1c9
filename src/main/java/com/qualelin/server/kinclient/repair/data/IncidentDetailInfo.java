/*
 * Holds one incident work order record as plain fields with getters and setters. The order itself
 * is in DetailInfo; the ordinary and system operation buttons are lists of ButtonInfo; there is a
 * log of TransactionInfo steps, inspection entries, per-person work-time rows, and plan entries
 * nested inside DetailInfo. Only PlanWorkInfo.isEq and InspectionInfo.getName compute anything;
 * every other method stores or returns a field as it is. Several accessors carry names that differ
 * from the fields behind them. DetailInfo, ButtonInfo, PlanWorkInfo and WorkTimeInfo implement
 * Serializable; the outer class and InspectionInfo do not.
 */
package com.qualelin.server.kinclient.repair.data;

import android.text.TextUtils;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.io.Serializable;
import java.util.List;

public class IncidentDetailInfo {
    /**
     * Read and written through getDetailInfo and setDetailInfo, not through accessors named after
     * the field.
     */
    private DetailInfo detail;
    @Deprecated
    private List<ButtonInfo> operateButtonList;
    private List<ButtonInfo> operateButtonVoList;
    /**
     * Read and written through getTransactionList and setTransactionList.
     */
    private List<TransactionInfo> transactionLogList;
    /**
     * 工检单
     */
    private List<InspectionInfo> inspectionDetails;
    private List<WorkTimeInfo> workTimeDetails;
    /**
     * 系统操作按钮
     */
    private List<ButtonInfo> sysOperateButtonVoList;

    /**
     * Returns null until something is set; the list getters in this class do not substitute an
     * empty list either.
     */
    public DetailInfo getDetailInfo() {
        return detail;
    }

    public void setDetailInfo(DetailInfo detailInfo) {
        detail = detailInfo;
    }

    /**
     * Reads operateButtonVoList, not the deprecated operateButtonList field declared above.
     */
    public List<ButtonInfo> getOperateButtonList() {
        return operateButtonVoList;
    }

    /**
     * Writes operateButtonVoList, the same field the getter above reads.
     */
    public void setOperateButtonList(List<ButtonInfo> opList) {
        operateButtonVoList = opList;
    }

    /**
     * Returns the stored list or null; code that iterates it has to check for null first.
     */
    public List<TransactionInfo> getTransactionList() {
        return transactionLogList;
    }

    /**
     * Stores the given reference, so later changes to that list show through getTransactionList.
     */
    public void setTransactionList(List<TransactionInfo> transactionLogList) {
        this.transactionLogList = transactionLogList;
    }

    /**
     * Returns the inspection list as stored; each entry's display name comes from
     * InspectionInfo.getName.
     */
    public List<InspectionInfo> getInspectionDetails() {
        return inspectionDetails;
    }

    public void setInspectionDetails(List<InspectionInfo> inspectionDetails) {
        this.inspectionDetails = inspectionDetails;
    }

    public List<WorkTimeInfo> getWorkTimeDetails() {
        return workTimeDetails;
    }

    public void setWorkTimeDetails(List<WorkTimeInfo> workTimeDetails) {
        this.workTimeDetails = workTimeDetails;
    }

    /**
     * Kept apart from the ordinary operate buttons. Nothing here sets a button's isSysOperate flag
     * from the list it sits in, so the flag and the list can disagree.
     */
    public List<ButtonInfo> getSysOperateButtonList() {
        return sysOperateButtonVoList;
    }

    public void setSysOperateButtonList(List<ButtonInfo> sysOperateButtonVoList) {
        this.sysOperateButtonVoList = sysOperateButtonVoList;
    }

    /**
     * One step of the transaction log. It is built through BaseDataInfo's no-argument constructor,
     * unlike FootInfo, which passes a type.
     */
    public static class TransactionInfo extends BaseDataInfo {
        private String conName;
        private String conTel;
        /**
         * Kept as a string; this class does no parsing or formatting of the time.
         */
        private String createTime;
        private String currStep;
        private String description;
        /**
         * imgId and imgList are separate fields; setting one does not fill or change the other.
         */
        private String imgId;
        private String woType;
        private List<ImageInfo> imgList;
        /**
         * An int, so a value that was never set reads as 0, not null.
         */
        private int appraisalVal;//评价优秀的有几颗星

        public String getConName() {
            return conName;
        }

        public void setConName(String conName) {
            this.conName = conName;
        }

        public String getConTel() {
            return conTel;
        }

        public void setConTel(String conTel) {
            this.conTel = conTel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurrStep() {
            return currStep;
        }

        public void setCurrStep(String currStep) {
            this.currStep = currStep;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public List<ImageInfo> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImageInfo> imgList) {
            this.imgList = imgList;
        }

        public int getAppraisalVal() {
            return appraisalVal;
        }

        public void setAppraisalVal(int appraisalVal) {
            this.appraisalVal = appraisalVal;
        }

        public String getWoType() {
            return woType;
        }

        public void setWoType(String woType) {
            this.woType = woType;
        }
    }

    /**
     * One operation button. Being Serializable, it is written field by field, and all of its
     * fields are Strings or a boolean.
     */
    public static class ButtonInfo implements Serializable {
        private String operateId;
        private String operateName;
        @Deprecated
        private String buttonType;
        @Deprecated
        private String buttonColour;
        @Deprecated
        private String operateType;
        /**
         * 工单行为
         */
        private String actions;
        //判断是否有执行中的工单行为   1-是   0-否
        private String hasExecutingWo;
        /**
         * 是否为系统操作按钮
         */
        private boolean isSysOperate;

        public String getOperateId() {
            return operateId;
        }

        public void setOperateId(String operateId) {
            this.operateId = operateId;
        }

        public String getOperateName() {
            return operateName;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        public String getButtonColour() {
            return buttonColour;
        }

        public void setButtonColour(String buttonColour) {
            this.buttonColour = buttonColour;
        }

        public String getButtonType() {
            return buttonType;
        }

        public void setButtonType(String buttonType) {
            this.buttonType = buttonType;
        }

        public String getOperateType() {
            return operateType;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        public String getActions() {
            return actions;
        }

        public void setActions(String actions) {
            this.actions = actions;
        }

        /**
         * The flag is text, not a boolean: test it with "1".equals(...) so that a null value
         * counts as not set instead of throwing.
         */
        public String getHasExecutingWo() {
            return hasExecutingWo;
        }

        public void setHasExecutingWo(String hasExecutingWo) {
            this.hasExecutingWo = hasExecutingWo;
        }

        public boolean isSysOperate() {
            return isSysOperate;
        }

        /**
         * Writes the field named isSysOperate; the accessor pair drops the "is" only on the
         * setter.
         */
        public void setSysOperate(boolean sysOperate) {
            isSysOperate = sysOperate;
        }
    }

    /**
     * The order's main record. Every field is a String except imgList and planWoVos, so yes/no
     * flags such as isTurn, isPlanWO and isPublicArea are text and must be compared by value.
     * Serializing a DetailInfo also writes the entries of both lists, so their element types must
     * be serializable too.
     */
    public static class DetailInfo extends BaseDataInfo implements Serializable {
        private String id;
        /**
         * addr and address are two independent fields; nothing here copies one into the other.
         */
        private String addr;
        private String contactName;
        private String contactTel;
        private String contactUserId;
        private String description;
        /**
         * expectedServiceTime and expectedServiceTimeStr are set separately; changing one leaves
         * the other as it was. The same holds for woStatus and woStatusStr.
         */
        private String expectedServiceTime;
        private String expectedServiceTimeStr;
        private String handleBy;
        private String imgId;
        private String isTurn;
        private String processId;
        private String projectId;
        private String roomId;
        private String threeCategoryName;
        private String title;
        private String woCode;
        private String woStatus;
        private String woStatusStr;
        private String woType;

        private String incidentType;
        private String createTimeStr;

        private List<ImageInfo> imgList;
        /**
         * isPlanWO and planWoVos are not kept in step: the list can be set or null whatever the
         * flag holds.
         */
        private String isPlanWO;
        private List<PlanWorkInfo> planWoVos;
        private String name;
        private String address;
        private String decoreteStage;
        private String coveredArea;
        private String cost;
        private String isPublicArea;
        /**
         * Kept as raw text; this class does no JSON parsing of it.
         */
        private String extendJson;
        //维修设备名称
        private String repairDeviceName;
        //工检单
        private String notCreateSub;//是否创建工检单 1-是,0-否

        /**
         * Its "no" value is "2", while notCreateSub uses "0" for no, so the two flags cannot share
         * one check.
         */
        private String isComplete; //是否完成工检单 1 是， 2 否
        //业务名称
        private String busName;

        //业务标识
        private String busId;

        /**
         * Independent of woType; setting one does not touch the other.
         */
        private String woTypeDetail;
        //工单类型，大与3h为1，小于3h为2
        private String workingTime;
        /**
         * 是否为合作工单
         */
        private String isCooperationWo;
        private String inspectionName;//工检单名

        /**
         * The accessors that follow store and return values unchanged. None trims, checks or
         * converts, so a value that was never sent comes back as null.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getContactUserId() {
            return contactUserId;
        }

        public void setContactUserId(String contactUserId) {
            this.contactUserId = contactUserId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExpectedServiceTime() {
            return expectedServiceTime;
        }

        public void setExpectedServiceTime(String expectedServiceTime) {
            this.expectedServiceTime = expectedServiceTime;
        }

        public String getExpectedServiceTimeStr() {
            return expectedServiceTimeStr;
        }

        public void setExpectedServiceTimeStr(String expectedServiceTimeStr) {
            this.expectedServiceTimeStr = expectedServiceTimeStr;
        }

        public String getHandleBy() {
            return handleBy;
        }

        public void setHandleBy(String handleBy) {
            this.handleBy = handleBy;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public List<ImageInfo> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImageInfo> imgList) {
            this.imgList = imgList;
        }

        public String getIsTurn() {
            return isTurn;
        }

        public void setIsTurn(String isTurn) {
            this.isTurn = isTurn;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getThreeCategoryName() {
            return threeCategoryName;
        }

        public void setThreeCategoryName(String threeCategoryName) {
            this.threeCategoryName = threeCategoryName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWoCode() {
            return woCode;
        }

        public void setWoCode(String woCode) {
            this.woCode = woCode;
        }

        public String getWoStatus() {
            return woStatus;
        }

        public void setWoStatus(String woStatus) {
            this.woStatus = woStatus;
        }

        public String getWoStatusStr() {
            return woStatusStr;
        }

        public void setWoStatusStr(String woStatusStr) {
            this.woStatusStr = woStatusStr;
        }

        public String getWoType() {
            return woType;
        }

        public void setWoType(String woType) {
            this.woType = woType;
        }

        public String getIncidentType() {
            return incidentType;
        }

        public void setIncidentType(String incidentType) {
            this.incidentType = incidentType;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getIsPlanWO() {
            return isPlanWO;
        }

        public void setIsPlanWO(String isPlanWO) {
            this.isPlanWO = isPlanWO;
        }

        public List<PlanWorkInfo> getPlanWoVos() {
            return planWoVos;
        }

        public void setPlanWoVos(List<PlanWorkInfo> planWoVos) {
            this.planWoVos = planWoVos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDecoreteStage() {
            return decoreteStage;
        }

        public void setDecoreteStage(String decoreteStage) {
            this.decoreteStage = decoreteStage;
        }

        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getIsPublicArea() {
            return isPublicArea;
        }

        public void setIsPublicArea(String isPublicArea) {
            this.isPublicArea = isPublicArea;
        }

        public String getExtendJson() {
            return extendJson;
        }

        public void setExtendJson(String extendJson) {
            this.extendJson = extendJson;
        }

        public String getRepairDeviceName() {
            return repairDeviceName;
        }

        public void setRepairDeviceName(String repairDeviceName) {
            this.repairDeviceName = repairDeviceName;
        }

        public String getNotCreateSub() {
            return notCreateSub;
        }

        public void setNotCreateSub(String notCreateSub) {
            this.notCreateSub = notCreateSub;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public String getBusName() {
            return busName;
        }

        public void setBusName(String busName) {
            this.busName = busName;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getWoTypeDetail() {
            return woTypeDetail;
        }

        public void setWoTypeDetail(String woTypeDetail) {
            this.woTypeDetail = woTypeDetail;
        }

        public String getWorkingTime() {
            return workingTime;
        }

        public void setWorkingTime(String workingTime) {
            this.workingTime = workingTime;
        }

        public String getIsCooperationWo() {
            return isCooperationWo;
        }

        public void setIsCooperationWo(String isCooperationWo) {
            this.isCooperationWo = isCooperationWo;
        }

        public String getInspectionName() {
            return inspectionName;
        }

        public void setInspectionName(String inspectionName) {
            this.inspectionName = inspectionName;
        }
    }

    /**
     * 计划工单信息
     */
    public static class PlanWorkInfo implements Serializable {
        /**
         * Held in DetailInfo.planWoVos, so this class has to stay Serializable for a DetailInfo
         * with plan entries to serialize.
         */
        private String eqName;

        private String pmpName;
        private String pmpType;
        private String recordHouseName;//点检或者是保养项目 计划名称
        private String recordHouseCode;//点检或者是保养项目编码
        private String eqCode;//设备id如果这个字段有值代表计划是 设备，反之依然

        public String getEqName() {
            return eqName;
        }

        public void setEqName(String eqName) {
            this.eqName = eqName;
        }

        public String getPmpName() {
            return pmpName;
        }

        public void setPmpName(String pmpName) {
            this.pmpName = pmpName;
        }

        public String getPmpType() {
            return pmpType;
        }

        public void setPmpType(String pmpType) {
            this.pmpType = pmpType;
        }

        public String getRecordHouseName() {
            return recordHouseName;
        }

        public void setRecordHouseName(String recordHouseName) {
            this.recordHouseName = recordHouseName;
        }

        public String getRecordHouseCode() {
            return recordHouseCode;
        }

        public void setRecordHouseCode(String recordHouseCode) {
            this.recordHouseCode = recordHouseCode;
        }

        public String getEqCode() {
            return eqCode;
        }

        public void setEqCode(String eqCode) {
            this.eqCode = eqCode;
        }

        /**
         * True only when eqCode has at least one character: null or "" gives false, while a single
         * space gives true, because TextUtils.isEmpty does not trim.
         */
        public boolean isEq() {
            return !TextUtils.isEmpty(eqCode);
        }
    }

    /**
     * A list entry that carries a count. The type goes to the BaseDataInfo constructor, and size
     * is kept here and can be changed later through setSize.
     */
    public static class FootInfo extends BaseDataInfo {
        private int size;

        public FootInfo(int type, int size) {
            super(type);
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * One inspection entry whose display name lives in one of four fields; getName chooses among
     * them by type.
     */
    public static class InspectionInfo {
        private String woId;
        private String woCode;
        private String woName;
        /**
         * 工检单id
         */
        private String relationId;
        /**
         * 1 设备、2 房间、3 工程组、4工单
         */
        private String type;
        /**
         * 设备名
         */
        private String eqName;
        /**
         * 房间name
         */
        private String roomName;
        /**
         * 工程组名称
         */
        private String groupName;

        public String getWoId() {
            return woId;
        }

        public void setWoId(String woId) {
            this.woId = woId;
        }

        public String getWoCode() {
            return woCode;
        }

        public void setWoCode(String woCode) {
            this.woCode = woCode;
        }

        public String getWoName() {
            return woName;
        }

        public void setWoName(String woName) {
            this.woName = woName;
        }

        public String getRelationId() {
            return relationId;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEqName() {
            return eqName;
        }

        public void setEqName(String eqName) {
            this.eqName = eqName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * With type "2" it returns roomName even when eqName is also filled. Any other type, null
         * included, gives "" rather than null, but the field chosen for a known type may itself
         * still be null.
         */
        public String getName() {
            if ("1".equals(type)) {
                return eqName;
            } else if ("2".equals(type)) {
                return roomName;
            } else if ("3".equals(type)) {
                return groupName;
            } else if ("4".equals(type)) {
                return woName;
            }
            return "";
        }
    }

    /**
     * One person's work-time row. Every field is a String, including the times and the percentage,
     * so any sum or comparison has to parse them first. Each Str field and its plain counterpart
     * are set separately and not kept in step.
     */
    public static class WorkTimeInfo implements Serializable {
        private String type;
        private String userId;
        private String name;
        //实际累计工作时间
        private String actualWorkingTime;
        //当前计时员工占总工作时间百分比   以%表示  如78.60%
        private String percentage;
        //每位员工累计计时时间  （3时16分）
        private String actualWorkingTimeStr;
        //计时员工本人需实际工作时间（4时20分）
        private String workingTimeStr;
        //计时员工本人需实际工作时间
        private String workingTime;

        public String getActualWorkingTime() {
            return actualWorkingTime;
        }

        public void setActualWorkingTime(String actualWorkingTime) {
            this.actualWorkingTime = actualWorkingTime;
        }

        public String getActualWorkingTimeStr() {
            return actualWorkingTimeStr;
        }

        public void setActualWorkingTimeStr(String actualWorkingTimeStr) {
            this.actualWorkingTimeStr = actualWorkingTimeStr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returned exactly as stored, with its percent sign, so it has to be stripped before the
         * number can be parsed.
         */
        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getWorkingTime() {
            return workingTime;
        }

        public void setWorkingTime(String workingTime) {
            this.workingTime = workingTime;
        }

        public String getWorkingTimeStr() {
            return workingTimeStr;
        }

        public void setWorkingTimeStr(String workingTimeStr) {
            this.workingTimeStr = workingTimeStr;
        }
    }
}
