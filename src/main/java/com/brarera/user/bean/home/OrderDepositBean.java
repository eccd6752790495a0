/*
 * Describes the deposit side of a delivery booking: whether a deposit is needed, the bucket count
 * and total, the per-bucket amount and an alert text. isDeposit is the only int field; the others
 * are Strings kept as given.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;

/**
 * 配送预约的押金信息
 */
public class OrderDepositBean implements Serializable {

    /**
     * A never-set field defaults to 0, which under the note's 1-means-required rule reads as no
     * deposit.
     */
    private int isDeposit;//是否需要押金 1需要
    private String depositTotalNumber;
    private String depositTotalAmount;
    private String preBucketAmount;//每桶押金
    /**
     * Text for an alert, stored as given and null until set.
     */
    private String depositAlertContent;

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getDepositTotalNumber() {
        return depositTotalNumber;
    }

    public void setDepositTotalNumber(String depositTotalNumber) {
        this.depositTotalNumber = depositTotalNumber;
    }

    public String getDepositTotalAmount() {
        return depositTotalAmount;
    }

    public void setDepositTotalAmount(String depositTotalAmount) {
        this.depositTotalAmount = depositTotalAmount;
    }

    public String getPreBucketAmount() {
        return preBucketAmount;
    }

    public void setPreBucketAmount(String preBucketAmount) {
        this.preBucketAmount = preBucketAmount;
    }

    public String getDepositAlertContent() {
        return depositAlertContent;
    }

    public void setDepositAlertContent(String depositAlertContent) {
        this.depositAlertContent = depositAlertContent;
    }
}
