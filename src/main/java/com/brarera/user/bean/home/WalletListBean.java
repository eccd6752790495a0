/*
 * Holds one page of account detail entries. Each record pairs a creation date with an amount, both
 * as Strings, so the amount's sign and format stay exactly as set.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 账户明细分页
 */
public class WalletListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String createDate;
        private String recordAmount;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getRecordAmount() {
            return recordAmount;
        }

        public void setRecordAmount(String recordAmount) {
            this.recordAmount = recordAmount;
        }
    }
}
