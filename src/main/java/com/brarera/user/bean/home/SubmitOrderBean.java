/*
 * Models the reply to submitting an order: orderCartMix carries the order id and its money totals,
 * and goodsDetailList lists each purchased goods line. Unlike the String-based order beans in this
 * package, amounts here are doubles and goodsNumber is an int. That means they can be used in
 * arithmetic directly but need formatting for display. Both nested classes implement Serializable,
 * which Java serialization of the outer class requires for its fields.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单的返回
 */
public class SubmitOrderBean implements Serializable {

    /**
     * Null until set, so getOrderCartMix returns null for a reply that never filled it.
     */
    private OrderCartMixBean orderCartMix;
    private List<GoodsDetailListBean> goodsDetailList;

    public OrderCartMixBean getOrderCartMix() {
        return orderCartMix;
    }

    public void setOrderCartMix(OrderCartMixBean orderCartMix) {
        this.orderCartMix = orderCartMix;
    }

    public List<GoodsDetailListBean> getGoodsDetailList() {
        return goodsDetailList;
    }

    public void setGoodsDetailList(List<GoodsDetailListBean> goodsDetailList) {
        this.goodsDetailList = goodsDetailList;
    }

    public static class OrderCartMixBean implements Serializable {

        private String orderId;
        /**
         * A double is a binary approximation, so sums need formatting before display; for example,
         * 0.1 + 0.2 prints as 0.30000000000000004.
         */
        private double orderPayAmount;//应付金额
        private double reduceAmount;//优惠金额
        private double depositAmount;//押金

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public double getOrderPayAmount() {
            return orderPayAmount;
        }

        public void setOrderPayAmount(double orderPayAmount) {
            this.orderPayAmount = orderPayAmount;
        }

        public double getReduceAmount() {
            return reduceAmount;
        }

        public void setReduceAmount(double reduceAmount) {
            this.reduceAmount = reduceAmount;
        }

        public double getDepositAmount() {
            return depositAmount;
        }

        public void setDepositAmount(double depositAmount) {
            this.depositAmount = depositAmount;
        }
    }

    public static class GoodsDetailListBean implements Serializable {

        private String goodsName;
        private String goodsImage;
        /**
         * Unit price as a double. goodsTotalCost is a separate field, so nothing ties it to
         * goodsPrice times goodsNumber.
         */
        private double goodsPrice;
        /**
         * Defaults to 0 when unset.
         */
        private int goodsNumber;
        private double goodsTotalCost;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public double getGoodsTotalCost() {
            return goodsTotalCost;
        }

        public void setGoodsTotalCost(double goodsTotalCost) {
            this.goodsTotalCost = goodsTotalCost;
        }
    }
}
