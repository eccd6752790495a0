/*
 * Carries the deposit amount and bucket counts as Strings; implementing Serializable lets an
 * instance travel as an Intent extra or in a Bundle.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;

/**
 * 我的押金
 */
public class MyDepositBean implements Serializable {

    private String bucketAmount;//押金金额
    private String bucketNumber;//空桶数
    /**
     * Kept as text like the other counts, so comparing it with a requested return count needs
     * parsing first.
     */
    private String backBucketMaxNumber;//最多可退桶数

    public String getBucketAmount() {
        return bucketAmount;
    }

    public void setBucketAmount(String bucketAmount) {
        this.bucketAmount = bucketAmount;
    }

    public String getBucketNumber() {
        return bucketNumber;
    }

    public void setBucketNumber(String bucketNumber) {
        this.bucketNumber = bucketNumber;
    }

    public String getBackBucketMaxNumber() {
        return backBucketMaxNumber;
    }

    public void setBackBucketMaxNumber(String backBucketMaxNumber) {
        this.backBucketMaxNumber = backBucketMaxNumber;
    }
}
