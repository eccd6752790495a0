/*
 * Holds one page of shopping-cart lines. Each line mixes received fields (cart id, goods, price,
 * quantity, stock type, pieces per unit) with two fields used only on the device: a selection flag
 * and a count of water to take out. This class never sets the device-only fields; they start as
 * null and 0 until screen code fills them in.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 购物车分页
 */
public class CartGoodsListBean {

    private List<CartGoodsBean> records;

    public List<CartGoodsBean> getRecords() {
        return records;
    }

    public void setRecords(List<CartGoodsBean> records) {
        this.records = records;
    }

    public static class CartGoodsBean {

        private String cartId;
        private String goodsId;
        private String goodsName;
        private String goodsImage;
        /**
         * Price is a string, so totals need parsing, e.g. "12.50" times goodsNumber 2 gives 25.00,
         * and a null price must be handled first.
         */
        private String goodsPrice;
        private int goodsNumber;
        /**
         * Compared as text, so check it with "1".equals(stockType) rather than as a number.
         */
        private String stockType;//1 桶装水(可提水)
        /**
         * Any total is left to callers; for example, goodsNumber 3 times takeNumber 2 gives 6.
         */
        private int takeNumber;//每件可提数量
        private String isChoose;//本地 是否选中 1选中
        /**
         * Starts at 0, not null, because it is an int.
         */
        private int tsNum;//本地 提水数量

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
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

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }

        public int getTsNum() {
            return tsNum;
        }

        public void setTsNum(int tsNum) {
            this.tsNum = tsNum;
        }
    }
}
