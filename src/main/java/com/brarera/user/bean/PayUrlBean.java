/*
 * Holds the adverts shown on the payment page: a list of records, each pairing an image address
 * with a link address.
 */
package com.brarera.user.bean;

import java.util.List;

/**
 * 支付页广告列表
 */
public class PayUrlBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {

        private String advertImage;
        /**
         * Kept as a plain string with no validation; the caller decides how to open it.
         */
        private String linkUrl;

        public String getAdvertImage() {
            return advertImage;
        }

        public void setAdvertImage(String advertImage) {
            this.advertImage = advertImage;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
