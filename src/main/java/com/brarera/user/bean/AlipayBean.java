/*
 * Holds a pay type and a prepared pay result as plain strings.
 */
package com.brarera.user.bean;

/**
 * 支付宝请求成功的实体类
 */

public class AlipayBean {

    private String payType;
    /**
     * Kept as a raw String, unlike WePayBean, where the field of the same name is a WXPayBean
     * object.
     */
    private String praparePayResult;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPraparePayResult() {
        return praparePayResult;
    }

    public void setPraparePayResult(String praparePayResult) {
        this.praparePayResult = praparePayResult;
    }
}
