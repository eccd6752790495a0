/*
 * Holds one page of delivery orders. Each record is a lighter form of an order: id, code, total
 * goods count and a list of goods lines, each with a name, an image and a number of pieces. The
 * records and their lines are Serializable but the page wrapper is not, so only single records can
 * go through Java serialization.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 配送订单分页
 */
public class DeliveryOrderListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean implements Serializable {

        /**
         * Both orderId and orderCode are kept as unchecked strings.
         */
        private String orderId;
        private String orderCode;
        /**
         * A string count, unlike takeNumber below, which is an int; comparing the two means
         * parsing this one first, e.g. "4" to 4.
         */
        private String goodsNumber;
        private List<OrderDetailListBean> orderDetailList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }

        /**
         * A separate class from the detail bean's OrderDetailListBean and has only three of its
         * fields.
         */
        public static class OrderDetailListBean implements Serializable {

            private String goodsName;
            private String goodsImage;
            private int takeNumber;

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

            public int getTakeNumber() {
                return takeNumber;
            }

            public void setTakeNumber(int takeNumber) {
                this.takeNumber = takeNumber;
            }
        }
    }
}
