/*
 * Holds one page of deposit refund orders. Each record gives the order code, the number of buckets
 * and amount applied for, a ready-made state name, the creation date, the address and the rider
 * phone, all as strings. Only the record class is Serializable, so single records can be passed
 * between Android components but the page wrapper cannot.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 退押金订单分页
 */
public class DepositOrderListBean {

    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public static class Records implements Serializable {

        private String orderCode;
        /**
         * Count and amount are separate strings; nothing here checks that the amount matches the
         * count.
         */
        private String applyBucketNumber;
        private String applyBucketAmount;
        /**
         * The state arrives as a display name rather than a code, so any logic that branches on
         * state must compare text.
         */
        private String orderStateName;
        private String createDate;
        private String deliveryAddreess;
        private String riderPhone;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getApplyBucketNumber() {
            return applyBucketNumber;
        }

        public void setApplyBucketNumber(String applyBucketNumber) {
            this.applyBucketNumber = applyBucketNumber;
        }

        public String getApplyBucketAmount() {
            return applyBucketAmount;
        }

        public void setApplyBucketAmount(String applyBucketAmount) {
            this.applyBucketAmount = applyBucketAmount;
        }

        public String getOrderStateName() {
            return orderStateName;
        }

        public void setOrderStateName(String orderStateName) {
            this.orderStateName = orderStateName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDeliveryAddreess() {
            return deliveryAddreess;
        }

        public void setDeliveryAddreess(String deliveryAddreess) {
            this.deliveryAddreess = deliveryAddreess;
        }

        public String getRiderPhone() {
            return riderPhone;
        }

        public void setRiderPhone(String riderPhone) {
            this.riderPhone = riderPhone;
        }
    }
}
