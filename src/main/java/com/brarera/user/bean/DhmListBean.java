/*
 * Holds a page of test redemption codes; each record carries only the code string.
 */
package com.brarera.user.bean;

import java.util.List;

/**
 * 测试兑换码列表
 */
public class DhmListBean {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String exchangeCode;

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }
    }
}
