/*
 * An Activity that receives WeChat pay results. The SDK's intent is handed to the IWXAPI, which
 * calls back onResp. The result code is then passed to the listener registered with PayComplete,
 * and the activity closes. It must be in the wxapi package with this exact name to be found.
 */
package com.brarera.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brarera.user.pay.PayComplete;
import com.brarera.user.pay.wechat.WeChatPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页（类名由微信SDK规定），把结果交给PayComplete的监听
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same app id as WeChatPay, so results go to the API instance for this app.
        api = WXAPIFactory.createWXAPI(this, WeChatPay.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() returns the newest result when the activity
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses reach the listener. Any other response type still closes the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0：成功  -2：用户取消  其他：失败
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayComplete.getInstance().getPayCompleteListener().paySucceed();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayComplete.getInstance().getPayCompleteListener().payCancel();
            } else {
                PayComplete.getInstance().getPayCompleteListener().payFailure();
            }
        }
        // The activity has no UI of its own, so it closes after every response.
        finish();
    }
}
