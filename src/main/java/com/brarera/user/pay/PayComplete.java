/*
 * Keeps one lazily created PayComplete and a static listener slot; payment code sets the listener
 * before paying, and the Alipay result handler reads it to report the outcome.
 */
package com.brarera.user.pay;

public class PayComplete {

    private static PayComplete payComplete;

    private static PayCompleteListener listener;

    private PayComplete() {
    }

    public static PayComplete getInstance() {
        if (payComplete == null) {
            payComplete = new PayComplete();
        }

        return payComplete;
    }

    public void setPayCompleteListener(PayCompleteListener listener) {
        PayComplete.listener = listener;
    }

    public PayCompleteListener getPayCompleteListener() {
        return listener;
    }
}
