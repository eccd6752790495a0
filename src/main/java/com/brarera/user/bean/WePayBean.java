/*
 * Pairs a pay type string with a structured WXPayBean result.
 */
package com.brarera.user.bean;

import com.brarera.user.pay.wechat.WXPayBean;

/**
 * wepay支付请求成功的时候实体类
 */

public class WePayBean {

    private String payType;
    /**
     * This is a nested object, unlike AlipayBean's String field of the same name, so mapped input
     * must supply an object here, not text.
     */
    private WXPayBean praparePayResult;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public WXPayBean getPraparePayResult() {
        return praparePayResult;
    }

    public void setPraparePayResult(WXPayBean praparePayResult) {
        this.praparePayResult = praparePayResult;
    }


}
