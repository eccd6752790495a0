/*
 * Runs an Alipay payment off the main thread and reports its outcome through the listener held by
 * PayComplete. pay() starts a worker thread that calls PayTask.payV2 with the given order string
 * and posts the returned map to mHandler. The handler turns the result status into one of three
 * listener calls. A listener must be set on PayComplete before the result arrives, since the
 * handler calls it without checking.
 */
package com.brarera.user.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brarera.user.pay.PayComplete;

import java.util.Map;

public class Alipay {
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that constructs Alipay,
     * so the listener callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2; PayResult reads the status from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        PayComplete.getInstance().getPayCompleteListener().paySucceed();
                    } else if ((TextUtils.equals(resultStatus, "6001"))) {
                        // Status 6001 maps to payCancel; any status other than 9000 or 6001, 8000
                        // included, goes to payFailure.
                        PayComplete.getInstance().getPayCompleteListener().payCancel();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        PayComplete.getInstance().getPayCompleteListener().payFailure();
                    }
                    break;
            }
        }
    };

    /**
     * 支付方法
     *
     * @param activity
     * @param aliPayParam
     */
    public void pay(final Activity activity, final String aliPayParam) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on this worker
                // thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(aliPayParam, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passes the result back to the handler's thread instead of calling the listener
                // from this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
