/*
 * Holds one work object of a plan work order with its maintenance steps, each step's options and
 * the beacons where it may be signed in. Step values are kept as strings, and helper methods turn
 * them into checks: whether the object is equipment, whether a step is required, whether any
 * option is ticked. Fields marked transient carry only on-screen state such as sign status and
 * pending bitmaps; Java serialization skips them, as Gson does by default, so they come back as 0
 * or null after an object passes through an Intent or a JSON cache.
 */
package com.qualelin.server.kinclient.workorder.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划工单的一个作业对象（设备或房间）及其保养项。Gson 从 /wo 计划详情填充，整个对象也缓存成 JSON
 * 并作为 Intent extra 传递；步骤里还没上传的图片只放在 transient 的 list 里，不进 JSON 也不进序列化。
 */
public class PlanWorkDetailInfo extends BaseDataInfo implements Serializable {
    private String id; // 子任务id
    private String woId; // 工单id
    private String isComplete; // 1-已完成
    private String qualityResult; // 质检结果 1 合格 2 不合格
    private String pmpType; // 作业对象类型
    private String eqCode; // 设备编码，非空即为设备
    private String eqName;
    private String houseCode; // 房间编码
    private String houseName;
    /**
     * Null when the JSON has no such key; this class never creates the list.
     */
    private List<PlanWorkStepInfo> planWoOptDetails; // 保养项
    private List<PlanWorkStepInfo> planWoRealDetails; // 实际作业步骤（质检后）
    private List<BeaconInfo> signInBeacons; // 可签到的 iBeacon

    public PlanWorkDetailInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * woId has no setter, so it keeps the value it was parsed with.
     */
    public String getWoId() {
        return woId;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getQualityResult() {
        return qualityResult;
    }

    public String getPmpType() {
        return pmpType;
    }

    public void setPmpType(String pmpType) {
        this.pmpType = pmpType;
    }

    public String getEqCode() {
        return eqCode;
    }

    public void setEqCode(String eqCode) {
        this.eqCode = eqCode;
    }

    public String getEqName() {
        return eqName;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public List<PlanWorkStepInfo> getPlanWoOptDetails() {
        return planWoOptDetails;
    }

    public void setPlanWoOptDetails(List<PlanWorkStepInfo> planWoOptDetails) {
        this.planWoOptDetails = planWoOptDetails;
    }

    public List<PlanWorkStepInfo> getPlanWoRealDetails() {
        return planWoRealDetails;
    }

    /**
     * Null if the server sends no beacons for this object.
     */
    public List<BeaconInfo> getSignInBeacons() {
        return signInBeacons;
    }

    /**
     * 有设备编码即为设备，否则为房间。
     */
    public boolean isEq() {
        // Null and empty codes both count as a room, so an object with a blank eqCode is never
        // treated as equipment.
        return !TextUtils.isEmpty(eqCode);
    }

    /**
     * 一个保养项。opType 见 PlanWorkOpType；opVal 为填写的值（图片/视频为逗号分隔的地址）。
     */
    public static class PlanWorkStepInfo extends BaseDataInfo implements Serializable {
        private String id; // 工单保养项id
        private String pmpsId; // 序号
        private String instructions; // 保养说明
        private String opType;
        private String opVal;
        private String isRequired; // 0 非必采 1 必采
        private String isCheck; // 0 未检查
        private long fillInTime; // 填写时间
        private List<PlanWorkStepSelectInfo> contentVoList; // 选项
        private String thumbnailImg; // 视频缩略图
        private String signInBeaconEqId; // 签到的 iBeacon 设备
        /**
         * A plain field, so unlike signStatus it survives serialization and Gson.
         */
        private int signType; // 签到方式 1 扫码（可切换一键签到） 2 一键签到
        /**
         * Resets to 0 (not signed) whenever the step is rebuilt from JSON or an Intent extra.
         */
        private transient int signStatus; // 签到状态 0 未签 1 签到中 2 成功 3 失败
        /**
         * Bitmaps never go into the JSON cache or an Intent; a step that went through either
         * arrives with a null list.
         */
        private transient List<Bitmap> list; // 待上传的图片/视频缩略图

        public PlanWorkStepInfo(int type) {
            super(type);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPmpsId() {
            return pmpsId;
        }

        public String getInstructions() {
            return instructions;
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

        public String getIsRequired() {
            return isRequired;
        }

        public boolean isRequired() {
            // Only the exact string 1 counts; null, 0 or any other value means optional.
            return "1".equals(isRequired);
        }

        public String getIsCheck() {
            return isCheck;
        }

        public long getFillInTime() {
            return fillInTime;
        }

        public void setFillInTime(long fillInTime) {
            this.fillInTime = fillInTime;
        }

        /**
         * 记下填写时间（每次改动值时调用）。
         */
        public void saveCurrentTime() {
            // Wall-clock milliseconds, so the stored time follows the device clock.
            fillInTime = System.currentTimeMillis();
        }

        public List<PlanWorkStepSelectInfo> getContentVoList() {
            return contentVoList;
        }

        public void setContentVoList(List<PlanWorkStepSelectInfo> contentVoList) {
            this.contentVoList = contentVoList;
        }

        /**
         * 选项中至少勾选了一项。
         */
        public boolean isSelect() {
            // Null lists and null entries are skipped, and only an isSelect of exactly 1 counts,
            // so a list with every option at 0 returns false.
            if (contentVoList != null) {
                for (PlanWorkStepSelectInfo info : contentVoList) {
                    if (info != null && "1".equals(info.getIsSelect())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 是/否 项没有选项时，按 opVal（1 是 0 否）给出两项，勾选与 opVal 一致。
         */
        public void setDefaultValue() {
            // Runs only when there are no options, so options from the server are never replaced.
            // Example: opVal 1 gives 是 ticked and 否 not; opVal 0 the reverse; null or any other
            // opVal gives two unticked options.
            if (contentVoList == null || contentVoList.isEmpty()) {
                contentVoList = new ArrayList<>();
                contentVoList.add(new PlanWorkStepSelectInfo("是", "1".equals(opVal) ? "1" : "0"));
                contentVoList.add(new PlanWorkStepSelectInfo("否", "0".equals(opVal) ? "1" : "0"));
            }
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

        public int getSignType() {
            return signType;
        }

        public void setSignType(int signType) {
            this.signType = signType;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public List<Bitmap> getList() {
            return list;
        }

        public void setList(List<Bitmap> list) {
            this.list = list;
        }
    }

    /**
     * 一个选项：selectVal 为显示的文字，isSelect 为 "1" 表示勾选。
     */
    public static class PlanWorkStepSelectInfo implements Serializable {
        private String selectVal;
        private String isSelect;

        public PlanWorkStepSelectInfo(String selectVal, String isSelect) {
            this.selectVal = selectVal;
            this.isSelect = isSelect;
        }

        public String getSelectVal() {
            return selectVal;
        }

        public String getIsSelect() {
            return isSelect;
        }

        /**
         * Uses the same string codes as getIsSelect: 1 ticked, anything else not.
         */
        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }
    }

    /**
     * 可签到的 iBeacon：namespace 对应 uuid，instance 为 (major << 16) | minor。
     */
    public static class BeaconInfo implements Serializable {
        /**
         * BeaconInfo has no setters, so its values come only from deserialization.
         */
        private String beaconEqId;
        private String beaconNamespaceId;
        private String beaconInstanceId;

        public String getBeaconEqId() {
            return beaconEqId;
        }

        public String getBeaconNamespaceId() {
            return beaconNamespaceId;
        }

        public String getBeaconInstanceId() {
            return beaconInstanceId;
        }
    }
}
