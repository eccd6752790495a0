/*
 * Plain holder of string fields for one Alipay order, from item text to app id and notify URL.
 */
package com.brarera.user.pay.alipay;

public class AlipayParam {

    public String  body;
    public String  subject;
    public String  out_trade_no;
    public String  timestamp;
    public String  total_amount;
    public String  app_id;
    public String  notify_url;

}
