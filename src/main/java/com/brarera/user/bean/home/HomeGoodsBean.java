/*
 * Holds one page of goods: current, pages, size and total are paging numbers, and records carries
 * that page's GoodsBean items. Only the nested GoodsBean implements Serializable, so single items
 * can pass through Java serialization, such as in an Android Bundle, while the page wrapper
 * cannot. GoodsBean mirrors much of GoodsDetailBean, including the same getRewardAlert
 * normalization. It also adds the int counters goodsNumber, tsNum and takeNumber and keeps
 * soldNumber as a String.
 */
package com.brarera.user.bean.home;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsBean {

    /**
     * Paging values are primitive ints that read 0 when unset, so a zero total cannot be told
     * apart from a missing one.
     */
    private int current;
    private int pages;
    private int size;
    private int total;
    /**
     * Null until set, so callers iterating it must handle null as well as an empty list.
     */
    private List<GoodsBean> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this bean's records.
     */
    public List<GoodsBean> getRecords() {
        return records;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setRecords(List<GoodsBean> records) {
        this.records = records;
    }

    /**
     * Static nested, so items can be created and deserialized without a HomeGoodsBean instance,
     * and its fields are declared in several blocks between the accessors.
     */
    public static class GoodsBean implements Serializable {
        private String brandIdLevel1;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        private String brandName;
        //daySellStock 日销量
        //sortNumber 序号
        //stockType 库存
        private String daySellStock;
        /**
         * firstGoodsReduce, preGoodsReduce and preGoodsReward are text, and nothing here parses
         * them or relates them to goodsPrice.
         */
        private String firstGoodsReduce;

        /**
         * Starts at 1, so a fresh item reads one unit, and setGoodsNumber can still set 0 or a
         * negative number since nothing checks it.
         */
        private int goodsNumber = 1;

        /**
         * stockType is a String, so comparisons against it are textual.
         */
        public String getStockType() {
            return stockType;
        }

        public void setStockType(String stockType) {
            this.stockType = stockType;
        }
        //sortNumber	string	排序
        public String getSortNumber() {
            return sortNumber;
        }

        public void setSortNumber(String sortNumber) {
            this.sortNumber = sortNumber;
        }

        //goodsReward	string	商品奖励(首次商品)
        public String getGoodsReward() {
            return goodsReward;
        }

        public void setGoodsReward(String goodsReward) {
            this.goodsReward = goodsReward;
        }

        /**
         * Returns 1 for an item whose count was never changed, because of the field's initializer.
         */
        public int getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getBrandIdLevel1() {
            return brandIdLevel1;
        }

        public void setBrandIdLevel1(String brandIdLevel1) {
            this.brandIdLevel1 = brandIdLevel1;
        }

        public String getDaySellStock() {
            return daySellStock;
        }

        public void setDaySellStock(String daySellStock) {
            this.daySellStock = daySellStock;
        }

        public String getFirstGoodsReduce() {
            return firstGoodsReduce;
        }

        public void setFirstGoodsReduce(String firstGoodsReduce) {
            this.firstGoodsReduce = firstGoodsReduce;
        }

        /**
         * The count is kept as a String, like soldNumber in this class.
         */
        public String getGoodsCommentNumber() {
            return goodsCommentNumber;
        }

        public void setGoodsCommentNumber(String goodsCommentNumber) {
            this.goodsCommentNumber = goodsCommentNumber;
        }


        public String getPreGoodsReduce() {
            return preGoodsReduce;
        }

        public void setPreGoodsReduce(String preGoodsReduce) {
            this.preGoodsReduce = preGoodsReduce;
        }

        public String getPreGoodsReward() {
            return preGoodsReward;
        }

        public void setPreGoodsReward(String preGoodsReward) {
            this.preGoodsReward = preGoodsReward;
        }

        private String goodsCommentNumber;
        private String goodsReward;
        private String preGoodsReduce;
        private String preGoodsReward;
        private String sortNumber;
        private String stockType;
        /**
         * takeNumber has no initializer and reads 0 until set.
         */
        private int takeNumber;
        /**
         * The explicit 0 matches Java's default for int, and setTsNum replaces it with no bounds
         * check.
         */
        private int tsNum=0;


        public int getTsNum() {
            return tsNum;
        }

        public void setTsNum(int tsNum) {
            this.tsNum = tsNum;
        }

        public int getTakeNumber() {
            return takeNumber;
        }

        public void setTakeNumber(int takeNumber) {
            this.takeNumber = takeNumber;
        }

        /**
         * brandId, brandIdLevel1 and brandName are independent fields, and nothing links or
         * validates them together.
         */
        private String brandId;


        private String createDate;
        private String rewardAlert;
        private String preOrderReward;
        private String goodsContent;
        private String goodsDetailImage;

        public String getGoodsContent() {
            return goodsContent;
        }

        public void setGoodsContent(String goodsContent) {
            this.goodsContent = goodsContent;
        }

        public String getGoodsDetailImage() {
            return goodsDetailImage;
        }

        public void setGoodsDetailImage(String goodsDetailImage) {
            this.goodsDetailImage = goodsDetailImage;
        }

        /**
         * Normalizes and writes back: a null or empty rewardAlert becomes "" in the field on first
         * read, so a later serialized copy holds "" instead of null.
         */
        public String getRewardAlert() {
            if (TextUtils.isEmpty(rewardAlert)) {
                rewardAlert = "";
            }
            return rewardAlert;
        }

        /**
         * Accepts null, and only the getter turns it into "".
         */
        public void setRewardAlert(String rewardAlert) {
            this.rewardAlert = rewardAlert;
        }

        public String getPreOrderReward() {
            return preOrderReward;
        }

        public void setPreOrderReward(String preOrderReward) {
            this.preOrderReward = preOrderReward;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        /**
         * goodsLevel and the is* flags are ints defaulting to 0, so an unset flag reads the same
         * as 0.
         */
        public int getGoodsLevel() {
            return goodsLevel;
        }

        public void setGoodsLevel(int goodsLevel) {
            this.goodsLevel = goodsLevel;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * The price stays text, as in GoodsDetailBean, so arithmetic needs a parse that throws on
         * null or non-numeric text.
         */
        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsDeposit() {
            return isDeposit;
        }

        public void setIsDeposit(int isDeposit) {
            this.isDeposit = isDeposit;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getIsSellOut() {
            return isSellOut;
        }

        public void setIsSellOut(int isSellOut) {
            this.isSellOut = isSellOut;
        }

        public int getIsShelf() {
            return isShelf;
        }

        public void setIsShelf(int isShelf) {
            this.isShelf = isShelf;
        }

        /**
         * Returns a String here, while GoodsDetailBean.getSoldNumber returns an int, so values
         * copied between the two need converting.
         */
        public String getSoldNumber() {
            return soldNumber;
        }

        public void setSoldNumber(String soldNumber) {
            this.soldNumber = soldNumber;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        /**
         * These fields back the accessors above, and Java allows declaring them after their first
         * use in the class.
         */
        private String goodsId;
        private String goodsImage;
        private int goodsLevel;
        private String goodsName;
        private String goodsPrice;
        private int isDelete;
        private int isDeposit;
        private int isHot;
        private int isSellOut;
        private int isShelf;
        private String soldNumber;
        private String updateDate;
    }
}
