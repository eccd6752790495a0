/*
 * Holds the full detail of one delivery order in two parts: the order with its goods lines, and a
 * list of comments left on it. The order part carries codes, state, dates, address, counts and
 * rider contact. Each goods line names an item, its stock type and how many pieces it yields.
 * Every class here is Serializable, so the whole tree travels as one object; adding a field of a
 * non-serializable type anywhere in it makes serialization fail with NotSerializableException.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 配送订单详情
 */
public class DeliveryOrderDetailBean implements Serializable {

    /**
     * Null until set; state, address and goods all sit under this one object.
     */
    private OrderTakeDetailBean orderTakeDetail;
    /**
     * Goods comments and rider comments share this one list and are told apart by commentType.
     */
    private List<OrderTakeCommentBean> orderTakeComment;

    public OrderTakeDetailBean getOrderTakeDetail() {
        return orderTakeDetail;
    }

    public void setOrderTakeDetail(OrderTakeDetailBean orderTakeDetail) {
        this.orderTakeDetail = orderTakeDetail;
    }

    public List<OrderTakeCommentBean> getOrderTakeComment() {
        return orderTakeComment;
    }

    public void setOrderTakeComment(List<OrderTakeCommentBean> orderTakeComment) {
        this.orderTakeComment = orderTakeComment;
    }

    public static class OrderTakeDetailBean implements Serializable {

        private String orderId;
        private String orderCode;
        /**
         * An int, so an unset value reads as 0, which matches none of the listed states.
         */
        private int orderState;//2待配送 3配送中 4待评价 5已评价
        private String createDate;
        /**
         * Held as one string, unlike AddressBean, which splits an address into parts.
         */
        private String deliveryAddreess;
        /**
         * Date and time slot arrive as separate strings and are never combined here.
         */
        private String orderDate;
        private String orderTime;
        /**
         * Counts arrive as strings, so arithmetic needs Integer.parseInt and a guard for null or
         * non-numeric text.
         */
        private String goodsNumber;
        private String backBucketNumber;
        /**
         * Rider id and phone are plain strings; nothing here checks that the phone is present
         * before use.
         */
        private String riderId;
        private String riderPhone;
        /**
         * The goods lines sit inside the order rather than beside it, so reaching them needs a
         * non-null orderTakeDetail.
         */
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

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDeliveryAddreess() {
            return deliveryAddreess;
        }

        public void setDeliveryAddreess(String deliveryAddreess) {
            this.deliveryAddreess = deliveryAddreess;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getBackBucketNumber() {
            return backBucketNumber;
        }

        public void setBackBucketNumber(String backBucketNumber) {
            this.backBucketNumber = backBucketNumber;
        }

        public String getRiderId() {
            return riderId;
        }

        public void setRiderId(String riderId) {
            this.riderId = riderId;
        }

        public String getRiderPhone() {
            return riderPhone;
        }

        public void setRiderPhone(String riderPhone) {
            this.riderPhone = riderPhone;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }

        /**
         * Shares its name with the OrderDetailListBean nested in DeliveryOrderListBean but is a
         * separate class with more fields, so one cannot be used as the other.
         */
        public static class OrderDetailListBean implements Serializable {

            private String goodsId;
            private String goodsName;
            private String goodsImage;
            private String stockType;
            /**
             * An int, so a missing value reads as 0 rather than null.
             */
            private int takeNumber;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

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

            public String getStockType() {
                return stockType;
            }

            public void setStockType(String stockType) {
                this.stockType = stockType;
            }

            public int getTakeNumber() {
                return takeNumber;
            }

            public void setTakeNumber(int takeNumber) {
                this.takeNumber = takeNumber;
            }
        }
    }

    /**
     * Serializable like its siblings, so the comment list travels with the order.
     */
    public static class OrderTakeCommentBean implements Serializable {

        /**
         * Compared as text; read it with "0".equals or "1".equals, which also give false on null.
         */
        private String commentType;//0商品评价 1配送员评价
        private String goodsImage;
        private String riderHeadImage;
        /**
         * The level is a string, so a numeric rating must be parsed, e.g. Integer.parseInt("5")
         * gives 5.
         */
        private String commentLevel;
        private String createDate;
        private String commentContent;

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public String getRiderHeadImage() {
            return riderHeadImage;
        }

        public void setRiderHeadImage(String riderHeadImage) {
            this.riderHeadImage = riderHeadImage;
        }

        public String getCommentLevel() {
            return commentLevel;
        }

        public void setCommentLevel(String commentLevel) {
            this.commentLevel = commentLevel;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
    }
}
