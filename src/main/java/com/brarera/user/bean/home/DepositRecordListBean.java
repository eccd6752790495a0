/*
 * Holds one page of deposit ledger entries, each with a date, a remark, a type marking income or
 * spending, and an amount, all as strings.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 押金明细分页
 */
public class DepositRecordListBean {

    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public static class Records {

        private String createDate;
        private String eventRemark;
        /**
         * Compared as text, so "1".equals(recordType) picks income, and anything else, including
         * null, falls to spending.
         */
        private String recordType;//1 收入 其他 支出
        /**
         * Kept as text, so parse it before summing, e.g. "3.50" becomes 3.5.
         */
        private String recordAmount;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getEventRemark() {
            return eventRemark;
        }

        public void setEventRemark(String eventRemark) {
            this.eventRemark = eventRemark;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public String getRecordAmount() {
            return recordAmount;
        }

        public void setRecordAmount(String recordAmount) {
            this.recordAmount = recordAmount;
        }
    }
}
