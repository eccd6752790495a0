/*
 * Holds the user's account figures as Strings, so no arithmetic or number formatting happens here;
 * each field stays null until its setter is called, and what is stored is exactly what is
 * returned.
 */
package com.brarera.user.bean.home;

/**
 * 我的账户
 */
public class MyAccountBean {

    private String accountTotal;//余额
    private String payAccountTotal;//可支付余额
    private String todayIncome;//今日收入

    public String getAccountTotal() {
        return accountTotal;
    }

    public void setAccountTotal(String accountTotal) {
        this.accountTotal = accountTotal;
    }

    public String getPayAccountTotal() {
        return payAccountTotal;
    }

    public void setPayAccountTotal(String payAccountTotal) {
        this.payAccountTotal = payAccountTotal;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }
}
