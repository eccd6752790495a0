/*
 * Holds one goods record with plain accessors, and two members carry a default or logic: goodsNum
 * starts as "1", and getRewardAlert turns a null or empty value into "". Implementing Serializable
 * lets instances go through Java serialization, for example in an Android Bundle, and every field
 * must stay serializable for that to keep working. Flags and counts are primitive ints, so an
 * absent value reads as 0 rather than null.
 */
package com.brarera.user.bean.home;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsDetailBean implements Serializable {

    private String brandId;

    private String createDate;

    private String goodsContent;

    private String goodsDetailImage;
    private String goodsId;
    private String goodsImage;
    /**
     * goodsLevel and the is* flags are ints defaulting to 0, so 0 cannot be told apart from a
     * value that was never set.
     */
    private int goodsLevel;
    private String goodsName;
    /**
     * goodsPrice is text, so any price arithmetic needs a parse that this class does not perform.
     */
    private String goodsPrice;
    private int isDelete;
    private int isDeposit;
    private int isHot;
    private int isSellOut;
    private int isShelf;
    private String preOrderReward;
    /**
     * soldNumber is an int here, while HomeGoodsBean.GoodsBean keeps the field of the same name as
     * a String.
     */
    private int soldNumber;

    private String updateDate;
    /**
     * Defaults to "1", so a fresh instance reads one item even if no quantity is set, and
     * setGoodsNum(null) removes that default.
     */
    private String goodsNum="1";
    private String goodsCommentNumber;
    private  String brandName;
    private String rewardAlert;

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }


    /**
     * Normalizes and writes back: after setRewardAlert(null), the first call stores "" in the
     * field and returns it, so later serialization also sees "" instead of null.
     */
    public String getRewardAlert() {
        if (TextUtils.isEmpty(rewardAlert)) {
            rewardAlert = "";
        }
        return rewardAlert;
    }

    /**
     * Stores null or empty as given, and only the getter normalizes.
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


    /**
     * brandName is stored separately from brandId, and nothing here keeps the two consistent.
     */
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }


    /**
     * The comment count is kept as a String, unlike soldNumber, which is an int.
     */
    public String getGoodsCommentNumber() {
        return goodsCommentNumber;
    }

    public void setGoodsCommentNumber(String goodsCommentNumber) {
        this.goodsCommentNumber = goodsCommentNumber;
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

    public int getSoldNumber() {
        return soldNumber;
    }

    public void setSoldNumber(int soldNumber) {
        this.soldNumber = soldNumber;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }


}
