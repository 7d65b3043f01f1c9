/*
 * Request body for saving one ordinary subtask of a scheduled maintenance work order: the subtask
 * id and scan status, plus one PlanStepSaveInfo per maintenance step. Both classes only hold
 * values and contain no logic.
 */
package com.qualelin.server.kinclient.workorder.data;

import java.util.List;

/**
 * 定期保养工单保存普通子任务
 */
public class PlanWorkSaveInfo {
    private String id;
    private List<PlanStepSaveInfo> planWoOptDetails; // 保养项数组
    private String scanStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PlanStepSaveInfo> getPlanWoOptDetails() {
        return planWoOptDetails;
    }

    public void setPlanWoOptDetails(List<PlanStepSaveInfo> planWoOptDetails) {
        this.planWoOptDetails = planWoOptDetails;
    }

    public String getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    /**
     * One step's saved state, where opType decides which of contentVoList, opVal and thumbnailImg
     * carries the step's answer.
     */
    public static class PlanStepSaveInfo {
        /**
         * Shares its element type with PlanWorkDetailInfo, so selection entries from a detail
         * object fit here without conversion, and any change to that type changes this payload
         * too.
         */
        private List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> contentVoList; // opType 为2、3、8实现多选、单选
        /**
         * Stored as a long rather than a formatted string; it stays 0 when never set.
         */
        private long fillInTime; // 截止时间
        private String id; // 工单保养项id
        private String instructions; // 保养说明
        private String opType; // 工单保养项类型 1-无需操作 2-单选 3-多选 4-数值录入 5-拍照 6-扫码
        private String opVal; // 保养值，如类型为数值，则opVal作为数值的单位
        private String pmpsId; // 工单子任务id
        private String signInBeaconEqId; // 签到地点
        private String thumbnailImg; // 拍照的时候上传后的缩略图
        /**
         * Kept as a string, so checks must compare against the text "0" or "1" rather than a
         * number; it is null when never set.
         */
        private String isRequired;
        /**
         * 0—非必采，1—必采
         */
        public String getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public String getOpType() {
            return opType;
        }

        public void setOpType(String opType) {
            this.opType = opType;
        }

        public String getOpVal() {
            return opVal;
        }

        public void setOpVal(String opVal) {
            this.opVal = opVal;
        }

        public String getPmpsId() {
            return pmpsId;
        }

        public void setPmpsId(String pmpsId) {
            this.pmpsId = pmpsId;
        }

        public long getFillInTime() {
            return fillInTime;

        }

        public void setFillInTime(long fillInTime) {
            this.fillInTime = fillInTime;
        }

        public List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> getContentVoList() {
            return contentVoList;
        }

        public void setContentVoList(List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> contentVoList) {
            this.contentVoList = contentVoList;
        }

        public String getThumbnailImg() {
            return thumbnailImg;
        }

        public void setThumbnailImg(String thumbnailImg) {
            this.thumbnailImg = thumbnailImg;
        }

        public String getSignInBeaconEqId() {
            return signInBeaconEqId;
        }

        public void setSignInBeaconEqId(String signInBeaconEqId) {
            this.signInBeaconEqId = signInBeaconEqId;
        }
    }
}
