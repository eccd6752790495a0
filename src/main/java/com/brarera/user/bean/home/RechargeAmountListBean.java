/*
 * Holds the recharge amount choices. Each record carries one amount as a String in dicValue, and
 * records is null until set.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 充值金额列表
 */
public class RechargeAmountListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String dicValue;//金额

        public String getDicValue() {
            return dicValue;
        }

        public void setDicValue(String dicValue) {
            this.dicValue = dicValue;
        }
    }
}
