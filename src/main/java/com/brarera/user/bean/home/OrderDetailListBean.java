/*
 * One purchased goods line inside an order: name, image, unit price, quantity and line total, all
 * as Strings. It must stay Serializable while MyOrderListBean.RecordsBean, which is Serializable,
 * holds a list of it.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;

/**
 * 购买订单的商品
 */
public class OrderDetailListBean implements Serializable {

    private String goodsName;
    private String goodsImage;
    private String goodsPrice;
    private String goodsNumber;
    /**
     * Set separately rather than computed, so nothing here checks that it equals price times
     * number.
     */
    private String goodsTotalCost;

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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsTotalCost() {
        return goodsTotalCost;
    }

    public void setGoodsTotalCost(String goodsTotalCost) {
        this.goodsTotalCost = goodsTotalCost;
    }
}
