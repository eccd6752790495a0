/*
 * Carries one record as plain String fields with paired getters and setters and no logic. Setters
 * store the given reference unchanged and getters return it, so every field stays null until set.
 * Implementing Serializable lets whole instances be written with Java serialization, for example
 * into an Android Bundle. No serialVersionUID is declared, so adding or renaming a field changes
 * the computed version, and earlier serialized forms then fail to deserialize.
 */
package com.brarera.user.bean;

import java.io.Serializable;

/**
 * 兑换码的实体类
 */
public class DhmDetailBean implements Serializable {

    /**
     * Batch, bucket and department identifiers are all text, so comparing them as numbers needs a
     * parse first.
     */
    private String batchCode;
    private String batchId;
    private String bucketNumber;
    /**
     * createString, sendString, useString and upStringString are raw strings that this class never
     * parses or validates.
     */
    private String createString;
    private String departId;
    private String departName;
    private String detailId;
    /**
     * exchangeCode and exchangeCodeAes are stored independently, and nothing here derives one from
     * the other or checks that they match.
     */
    private String exchangeCode;
    private String exchangeCodeAes;
    private String goodsId;
    private String goodsName;
    private String goodsNumber;
    /**
     * isDelete, isSend and isUsed are Strings rather than booleans, so callers must compare their
     * text, and a null means the flag was never set, not false.
     */
    private String isDelete;
    private String isSend;
    private String isUsed;
    private String loginName;
    /**
     * preBucketAmount and rewardAmount are text, and Double.parseDouble on them throws
     * NumberFormatException for non-numeric text and NullPointerException for null.
     */
    private String preBucketAmount;
    private String rewardAmount;
    private String sendString;
    private String templateDesc;
    /**
     * templateEndTime and templateStartTime are raw text, so ordering them as times needs parsing
     * that this class does not do.
     */
    private String templateEndTime;
    /**
     * The template fields are set one by one like the rest, with no check that they belong to the
     * same template.
     */
    private String templateId;
    private String templateImage;
    private String templateName;
    private String templateRule;
    private String templateStartTime;
    private String templateType;
    private String upStringString;
    private String useString;
    /**
     * userId and loginName are separate fields, and nothing ties one to the other.
     */
    private String userId;

    /**
     * Each setter stores the reference as given, with no trimming, null check or copy.
     */
    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBucketNumber(String bucketNumber) {
        this.bucketNumber = bucketNumber;
    }

    public String getBucketNumber() {
        return bucketNumber;
    }

    public void setCreateString(String createString) {
        this.createString = createString;
    }

    public String getCreateString() {
        return createString;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCodeAes(String exchangeCodeAes) {
        this.exchangeCodeAes = exchangeCodeAes;
    }

    public String getExchangeCodeAes() {
        return exchangeCodeAes;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * Accepts any string, and no check restricts the flag to particular values.
     */
    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setPreBucketAmount(String preBucketAmount) {
        this.preBucketAmount = preBucketAmount;
    }

    public String getPreBucketAmount() {
        return preBucketAmount;
    }

    /**
     * Stored as text exactly as received, so formatting such as decimal places is kept.
     */
    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setSendString(String sendString) {
        this.sendString = sendString;
    }

    public String getSendString() {
        return sendString;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public void setTemplateEndTime(String templateEndTime) {
        this.templateEndTime = templateEndTime;
    }

    public String getTemplateEndTime() {
        return templateEndTime;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public String getTemplateRule() {
        return templateRule;
    }

    public void setTemplateStartTime(String templateStartTime) {
        this.templateStartTime = templateStartTime;
    }

    public String getTemplateStartTime() {
        return templateStartTime;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * The property name is upStringString, matching the field, so any name-based mapping must use
     * that exact name.
     */
    public void setUpStringString(String upStringString) {
        this.upStringString = upStringString;
    }

    public String getUpStringString() {
        return upStringString;
    }

    public void setUseString(String useString) {
        this.useString = useString;
    }

    public String getUseString() {
        return useString;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null until setUserId is called.
     */
    public String getUserId() {
        return userId;
    }
}
