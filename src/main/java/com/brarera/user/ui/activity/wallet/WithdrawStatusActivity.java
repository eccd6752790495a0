/*
 * Shows a fixed screen titled 提交状态 after a withdrawal is submitted; the layout supplies all
 * content, and the click handler does nothing.
 */
package com.brarera.user.ui.activity.wallet;

import android.view.View;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;

/**
 * 此类描述的是提现提交状态
 */
public class WithdrawStatusActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int initLayout() {
        return R.layout.ac_wallet_withdraw_status;
    }

    @Override
    public void initView() {
        setTitle("提交状态");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
