/*
 * Holds six cost amounts as boxed Doubles with plain accessors and no computation between them.
 */
package com.brarera.user.bean.home;

public class ComputeTotalCostBean {

    /**
     * Boxed Double fields stay null when unset, and unboxing one, as in getTotalAmount() + 1, then
     * throws NullPointerException.
     */
    private Double depositAmount;
    /**
     * Binary doubles are inexact for money: 0.1 + 0.2 yields 0.30000000000000004, so displayed
     * amounts need rounding.
     */
    private Double totalAmount;
    private Double reduceAmount;
    private Double deliveryAmount;
    /**
     * totalPayAmount is stored as given and is not computed from the other fields here.
     */
    private Double totalPayAmount;
    private Double accountMaxAmount;


    public Double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(Double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(Double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public Double getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(Double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public Double getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(Double totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public Double getAccountMaxAmount() {
        return accountMaxAmount;
    }

    public void setAccountMaxAmount(Double accountMaxAmount) {
        this.accountMaxAmount = accountMaxAmount;
    }
}
