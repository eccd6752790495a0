/*
 * Models one page of purchase orders as a two-level list: records holds the orders, and each
 * RecordsBean nests its own list of OrderDetailListBean goods lines. Amounts, counts and dates are
 * Strings and pass through unchanged. orderState is the one int field, so it can be compared
 * directly without parsing.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 购买订单分页
 */
public class MyOrderListBean {

    /**
     * Null until setRecords is called, so a missing list and an empty page are different states
     * for any caller that iterates it.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One order. It is Serializable, and Java serialization of it also walks orderDetailList, so
     * OrderDetailListBean must stay Serializable for that to succeed.
     */
    public static class RecordsBean implements Serializable {

        private String orderId;
        /**
         * Unset, it defaults to 0, which falls in the unpaid case. Under the note's rule any value
         * other than 0 or 1 counts as expired, for example 2 or -1.
         */
        private int orderState;//0待支付 1已支付 其他已过期
        private String orderCode;
        private String goodsNumber;
        private String orderAmount;
        private String payAmount;
        private String reduceAmount;
        private String orderPayAmount;//应付金额
        private String depositAmount;//押金
        private String createDate;
        /**
         * Goods lines of this order; null until set.
         */
        private List<OrderDetailListBean> orderDetailList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getReduceAmount() {
            return reduceAmount;
        }

        public void setReduceAmount(String reduceAmount) {
            this.reduceAmount = reduceAmount;
        }

        public String getOrderPayAmount() {
            return orderPayAmount;
        }

        public void setOrderPayAmount(String orderPayAmount) {
            this.orderPayAmount = orderPayAmount;
        }

        public String getDepositAmount() {
            return depositAmount;
        }

        public void setDepositAmount(String depositAmount) {
            this.depositAmount = depositAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }
    }
}
