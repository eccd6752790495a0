/*
 * Holds one page of goods the user has in stock. Each record pairs received fields (stock id,
 * goods, price, remaining stock) with two fields used only on the device: a delivery quantity and
 * a selection flag. Both the page and its records are Serializable.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 库存分页
 */
public class InventoryGoodsListBean implements Serializable {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean implements Serializable {

        private String stockId;
        private String goodsId;
        private String goodsName;
        private String goodsImage;
        private String goodsPrice;
        /**
         * Held as text, so bounding the delivery quantity needs both values parsed; for example, a
         * psNumber of "3" against a stockNumber of "2" exceeds it, and this class does not enforce
         * the bound.
         */
        private String stockNumber;//剩余库存
        /**
         * Starts at "1" when a record is constructed, unlike isChoose, which starts as null.
         */
        private String psNumber = "1";//本地 配送数量
        /**
         * Null until set, so "1".equals(isChoose) reads a new record as unselected.
         */
        private String isChoose;//本地 是否选中 1选中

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

        public String getStockNumber() {
            return stockNumber;
        }

        public void setStockNumber(String stockNumber) {
            this.stockNumber = stockNumber;
        }

        public String getPsNumber() {
            return psNumber;
        }

        public void setPsNumber(String psNumber) {
            this.psNumber = psNumber;
        }

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }
    }
}
