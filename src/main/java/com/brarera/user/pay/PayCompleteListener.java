package com.brarera.user.pay;

/**
 * Alipay's handler calls exactly one of these for each payment result.
 */
public interface PayCompleteListener {

    void payFailure();//支付失败

    void paySucceed();//支付成功

    void payCancel();//支付取消

}
