/*
 * Maps the goods or service order detail response: the order itself with its product lines, the
 * processing log and the operations offered. The log and button types are reused from
 * IncidentDetailInfo. PaymentInfo is not a field of the response; it is a row whose values callers
 * copy in from DetailInfo. Every nested class extends BaseDataInfo while the outer one does not,
 * so only the nested ones can go into a BaseDataInfo list.
 */
package com.qualelin.server.kinclient.workorder.data;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

/**
 * 商品/服务工单详情（/wo/orderEngine/getWoDetailByService，键名与 IncidentDetailInfo 相同）。
 */
public class SubscibeDetailInfo {
    /**
     * Gson binds by field name, so this field must stay named detail to match the response key
     * even though its accessors say DetailInfo.
     */
    private DetailInfo detail;
    /**
     * Null when the response omits the list.
     */
    private List<IncidentDetailInfo.TransactionInfo> transactionLogList; // 处理过程
    private List<IncidentDetailInfo.ButtonInfo> operateButtonVoList; // 可做的操作

    /**
     * Null if the response had no detail key.
     */
    public DetailInfo getDetailInfo() {
        return detail;
    }

    public void setDetailInfo(DetailInfo detailInfo) {
        this.detail = detailInfo;
    }

    /**
     * Only the field names tie to the JSON keys; these getter names can change without affecting
     * parsing.
     */
    public List<IncidentDetailInfo.TransactionInfo> getTransactionList() {
        return transactionLogList;
    }

    public List<IncidentDetailInfo.ButtonInfo> getOperateButtonList() {
        return operateButtonVoList;
    }

    /**
     * 订单/预约信息
     */
    public static class DetailInfo extends BaseDataInfo {
        private String id; // 工单id
        private String code; // 订单编号
        private String woType; // 3 商品单 4 服务单
        private String woStatus; // 工单状态
        private String isTurn; // 可转单 1-是
        private String createTimeStr; // 下单时间
        private String userName; // 下单人
        private String contactName; // 收货人
        private String contactTel; // 联系电话
        private String deliveryAddr; // 收货/服务地址
        private String remark; // 备注
        private String expectedServiceTimeStr; // 预约服务时间
        private String totalNum; // 总数量
        /**
         * Both cost values are kept as strings exactly as sent; nothing here converts between
         * them.
         */
        private String actualCost; // 实付金额
        private String actualCostStr; // 实付金额
        private String actualId; // 支付单id
        private String couponCostStr; // 优惠券金额
        private String postageCostStr; // 运费
        private List<ProductInfo> subProductInfoList; // 商品
        /**
         * Left as an unparsed string; decoding it is up to the reader.
         */
        private String extendJson; // 服务器把详情放在这段 JSON 里

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getWoType() {
            return woType;
        }

        public String getWoStatus() {
            return woStatus;
        }

        /**
         * woStatus is the only DetailInfo field with a setter, so it is the one value that can
         * change after parsing.
         */
        public void setWoStatus(String woStatus) {
            this.woStatus = woStatus;
        }

        public String getIsTurn() {
            return isTurn;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getUserName() {
            return userName;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactTel() {
            return contactTel;
        }

        public String getDeliveryAddr() {
            return deliveryAddr;
        }

        public String getRemark() {
            return remark;
        }

        public String getExpectedServiceTimeStr() {
            return expectedServiceTimeStr;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getActualCost() {
            return actualCost;
        }

        public String getActualCostStr() {
            return actualCostStr;
        }

        public String getActualId() {
            return actualId;
        }

        public String getCouponCostStr() {
            return couponCostStr;
        }

        public String getPostageCostStr() {
            return postageCostStr;
        }

        public List<ProductInfo> getSubProductInfoList() {
            return subProductInfoList;
        }

        public String getExtendJson() {
            return extendJson;
        }
    }

    /**
     * 支付信息行，由详情拼出
     */
    public static class PaymentInfo extends BaseDataInfo {
        /**
         * Fields mirror the matching DetailInfo fields by name; id and actualId can only be set,
         * the rest can be set and read.
         */
        private String id;
        private String actualId;
        private String totalNum;
        private String actualCost;
        private String couponCostStr;
        private String postageCostStr;

        public void setId(String id) {
            this.id = id;
        }

        public void setActualId(String actualId) {
            this.actualId = actualId;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getActualCost() {
            return actualCost;
        }

        public void setActualCost(String actualCost) {
            this.actualCost = actualCost;
        }

        public String getCouponCostStr() {
            return couponCostStr;
        }

        public void setCouponCostStr(String couponCostStr) {
            this.couponCostStr = couponCostStr;
        }

        public String getPostageCostStr() {
            return postageCostStr;
        }

        public void setPostageCostStr(String postageCostStr) {
            this.postageCostStr = postageCostStr;
        }
    }

    /**
     * 一种商品
     */
    public static class ProductInfo extends BaseDataInfo {
        /**
         * All values, prices and counts included, are strings, so arithmetic needs parsing and a
         * missing key leaves null.
         */
        private String productName;
        private String price;
        private String unit;
        private String subNum; // 购买数量
        private String imgId; // 图片地址（无图片列表时用）
        private List<ImageInfo> imgList;

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getSubNum() {
            return subNum;
        }

        public String getImgId() {
            return imgId;
        }

        public List<ImageInfo> getImgList() {
            return imgList;
        }
    }
}
