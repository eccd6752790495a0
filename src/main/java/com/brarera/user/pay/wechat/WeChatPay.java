/*
 * Starts a WeChat payment: it stores the AppId in the static APP_ID, registers the app with the
 * SDK, checks that WeChat is installed, and then sends a PayReq built field by field from the
 * WXPayBean.
 */
package com.brarera.user.pay.wechat;

import android.content.Context;

import com.brarera.user.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用后台返回的预支付信息调起微信，结果由WXPayEntryActivity回调PayComplete
 */
public class WeChatPay {

    /**
     * 最近一次支付使用的微信AppId，WXPayEntryActivity用它接收支付结果
     */
    public static String APP_ID;

    public void pay(Context context, WXPayBean bean) {
        // Assigned before the install check, so APP_ID changes even when the payment never starts.
        APP_ID = bean.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(context, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // Only hands the request to WeChat; the outcome arrives later through the SDK's callback,
        // not as a return value here.
        api.sendReq(req);
    }
}
