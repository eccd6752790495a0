/*
 * Wraps a list of recommended goods that reuses HomeGoodsBean.GoodsBean, so its item shape follows
 * that class.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 推荐商品
 */
public class QtGoodsBean {

    private List<HomeGoodsBean.GoodsBean> goodsList;

    public List<HomeGoodsBean.GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeGoodsBean.GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
