/*
 * Collects the parameters for a delivery booking. stockId, goodsId and goodsNumber start as empty
 * Strings rather than null, so concatenation onto them begins from empty text. For example, null +
 * "12" gives "null12", while "" + "12" gives "12".
 */
package com.brarera.user.bean.home;

import java.io.Serializable;

/**
 * 提交配送预约的参数(本地)
 */
public class SubmitOrderTakeBean implements Serializable {

    private String stockId = "";//库存id集合
    private String goodsId = "";//商品id集合
    private String goodsNumber = "";//数量集合
    /**
     * Unlike the three fields above, this and the fields below start as null.
     */
    private String addressId;
    private String orderDate;
    private String orderTime;
    private String orderMessage;
    /**
     * Plain String; no set of allowed values is checked here.
     */
    private String thirdPayType;

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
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

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getThirdPayType() {
        return thirdPayType;
    }

    public void setThirdPayType(String thirdPayType) {
        this.thirdPayType = thirdPayType;
    }
}
