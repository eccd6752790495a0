/*
 * Holds one page of buckets obtained through redemption codes whose deposit can be refunded. Each
 * record carries an id, a remark and the deposit amount.
 */
package com.brarera.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换码获得的桶(可退押金)分页
 */
public class DhmBucketListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Serializable, so a single record can be passed through Java serialization, for example as an
     * Android Intent extra.
     */
    public static class RecordsBean implements Serializable {

        private String recordId;
        private String eventRemark;
        /**
         * A double, so sums can show rounding error; in Java, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double recordAmount;//押金金额

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getEventRemark() {
            return eventRemark;
        }

        public void setEventRemark(String eventRemark) {
            this.eventRemark = eventRemark;
        }

        public double getRecordAmount() {
            return recordAmount;
        }

        public void setRecordAmount(double recordAmount) {
            this.recordAmount = recordAmount;
        }
    }
}
