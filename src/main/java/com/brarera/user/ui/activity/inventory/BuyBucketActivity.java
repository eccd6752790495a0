/*
 * Shows the bucket deposit for an order and lets the user continue to payment. initView wires the
 * two clickable labels. initData fills the labels from the OrderDepositBean extra and from the
 * static home data. onClick either opens a number picker or forwards both beans to
 * InventoryPayActivity. initData reads the bean's fields straight away, so the extra must be in
 * the starting intent.
 */
package com.brarera.user.ui.activity.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.OrderDepositBean;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.fragmet.home.HomeFragment;
import com.brarera.user.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyBucketActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBuyNum;
    private TextView tvSubmit;
    private TextView tvAmount;
    private TextView tvBucketdepositdesc;
    private TextView tvYjAmount;

    /**
     * Read from the starting intent in initData and passed on unchanged to InventoryPayActivity on
     * submit.
     */
    OrderDepositBean orderDepositBean;

    @Override
    public void initView() {
        setTitle("购买数量");
        tvAmount = findViewById(R.id.tv_amount);
        tvBuyNum = findViewById(R.id.tv_buy_num);
        tvSubmit = findViewById(R.id.tv_submit);
        tvBucketdepositdesc = findViewById(R.id.tv_bucketdepositdesc);
        tvYjAmount = findViewById(R.id.tv_yj_amount);

        tvBuyNum.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        orderDepositBean = (OrderDepositBean) getIntent().getSerializableExtra("OrderDepositBean");

        tvBuyNum.setText("" + orderDepositBean.getDepositTotalNumber());
        // getPreBucketAmount is parsed with Double.valueOf before it is formatted, so a
        // non-numeric value throws NumberFormatException here.
        String bucketsDeposit = MathUtil.getRounded2To(Double.valueOf(orderDepositBean.getPreBucketAmount()));


        tvAmount.setText(bucketsDeposit);

        tvYjAmount.setText("¥" + orderDepositBean.getDepositTotalAmount() + "\n" + orderDepositBean.getDepositAlertContent());
        // homeBean is a static field of HomeFragment; when it is null the description is left
        // empty.
        tvBucketdepositdesc.setText(HomeFragment.homeBean != null ? HomeFragment.homeBean.getBucketDepositDesc() : "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_num:
                chooseBarrelNum();
                break;
            case R.id.tv_submit:
                // Both the deposit bean and the SubmitOrderTakeBean received from the caller are
                // forwarded, and finish removes this screen from the back stack.
                mIntent = new Intent(mContext, InventoryPayActivity.class);
                mIntent.putExtra("OrderDepositBean", orderDepositBean);
                mIntent.putExtra("SubmitOrderTakeBean", getIntent().getSerializableExtra("SubmitOrderTakeBean"));
                startActivity(mIntent);
                finish();
                break;
        }
    }

    private void chooseBarrelNum() {
        List<String> list = new ArrayList<>();
        // The loop stops before 20, so the picker offers the 19 values "1" to "19"; the chosen
        // value only replaces the label text.
        for (int i = 1; i < 20; i++) {
            list.add(String.valueOf(i));
        }
        new WheelDialog(this, list, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String data) {
                tvBuyNum.setText(data);
            }
        }).showDialog();
    }

    @Override
    public int initLayout() {
        return R.layout.ac_inventory_buy_bucket;
    }
}
