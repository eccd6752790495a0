/*
 * Carries the delivery date, time slot and delivery id chosen for goods not taken from stock, all
 * as unparsed strings.
 */
package com.brarera.user.bean.home;

/**
 * 非库存商品的配送日期/时间
 */
public class DataRangeNoStockBean {

    private String orderDate;
    private String orderTime;
    /**
     * Null until set; nothing here ties it to the date and time fields.
     */
    private String deliveryId;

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

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }
}
