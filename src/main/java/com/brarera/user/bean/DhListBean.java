/*
 * Holds one page of redemption records, each naming the issuing department, the code used and the
 * time of use as strings.
 */
package com.brarera.user.bean;

import java.util.List;

/**
 * 兑换记录分页
 */
public class DhListBean {

    /**
     * Null until set; callers must handle both a null list and an empty page.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String departName;//发放机构
        private String exchangeCode;
        /**
         * Stored as raw text and never parsed into a date here.
         */
        private String useDate;//兑换时间

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public String getUseDate() {
            return useDate;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }
    }
}
