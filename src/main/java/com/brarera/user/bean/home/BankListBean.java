/*
 * Holds the banks offered for withdrawal as a list of dictionary entries, each pairing an id with
 * a display value.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 提现银行列表
 */
public class BankListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Has the same id/value shape as the brand entries in BrandBean but is a separate class, so
     * the two cannot be swapped.
     */
    public static class RecordsBean {

        private String dicId;
        private String dicValue;//银行名称

        public String getDicId() {
            return dicId;
        }

        public void setDicId(String dicId) {
            this.dicId = dicId;
        }

        public String getDicValue() {
            return dicValue;
        }

        public void setDicValue(String dicValue) {
            this.dicValue = dicValue;
        }
    }
}
