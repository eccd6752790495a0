/*
 * Shows one order passed in the intent extra "MyOrderListBean": its goods in a RecyclerView plus
 * status, counts, amounts, code and creation time. The pay button forwards the same order bean to
 * CartPayActivity. The discount row appears only when the order has a non-zero reduction.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.MyOrderListBean;
import com.brarera.user.bean.home.OrderDetailListBean;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.cart.CartPayActivity;
import com.brarera.user.ui.adapter.my.MyOrderDetailGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 订单详情
 */

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tvQuxiaoTime is hidden together with the pay button once the order is paid.
     */
    private TextView tvStatus, tvAllNum, tvAmount, tvPayAmount, tvOrderId, tvOrderTime, tvQuxiaoTime, tvPay,tvDiscountsAmount;
    MyOrderListBean.RecordsBean recordsBean;
    private RecyclerView recyclerView;

    private List<OrderDetailListBean> list = new ArrayList<>();
    private MyOrderDetailGoodsAdapter adapter;
    private LinearLayout llDiscountsAmount;

    @Override
    public int initLayout() {
        return R.layout.ac_my_order_detail;
    }

    @Override
    public void initView() {
        tvStatus = findViewById(R.id.tv_status);
        recyclerView = findViewById(R.id.recyclerView);
        tvAllNum = findViewById(R.id.tv_all_num);
        tvAmount = findViewById(R.id.tv_amount);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvQuxiaoTime = findViewById(R.id.tv_quxiao_time);
        tvPay = findViewById(R.id.tv_pay);
        tvDiscountsAmount =findViewById(R.id.tv_discounts_amount);
        llDiscountsAmount =findViewById(R.id.ll_discounts_amount);
        setTitle("我的订单");
        tvPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The order arrives fully built from the previous screen, so no request is made here. The
        // cast expects a RecordsBean under this key.
        recordsBean = (MyOrderListBean.RecordsBean) getIntent().getSerializableExtra("MyOrderListBean");
        // The goods are copied into list before initAdapter so the adapter is built with them.
        list.addAll(recordsBean.getOrderDetailList());
        initAdapter();
        // State 0 shows 待支付 (awaiting payment) and state 1 shows 已支付 (paid). Any other state shows
        // 已过期 (expired). Only state 1 hides the pay button and the time row.
        if (recordsBean.getOrderState() == 0) {
            tvStatus.setText("待支付");
        } else if (recordsBean.getOrderState() == 1) {
            tvStatus.setText("已支付");
            tvPay.setVisibility(View.GONE);
            tvQuxiaoTime.setVisibility(View.GONE);
        } else {
            tvStatus.setText("已过期");
        }
        tvAllNum.setText("共" + recordsBean.getGoodsNumber() + "件商品");
        tvAmount.setText(recordsBean.getOrderAmount());
        tvPayAmount.setText(recordsBean.getPayAmount());
        tvOrderId.setText(recordsBean.getOrderCode());
        tvOrderTime.setText(recordsBean.getCreateDate());
        tvDiscountsAmount.setText(recordsBean.getReduceAmount());

        // The row shows only for a non-empty amount that parses to a non-zero number. For example,
        // "0.00" parses to 0.0 and is hidden, while "5.5" is shown.
        if (!TextUtils.isEmpty(recordsBean.getReduceAmount()) && Double.parseDouble(recordsBean.getReduceAmount()) != 0) {
            llDiscountsAmount.setVisibility(View.VISIBLE);
        } else {
            llDiscountsAmount.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent(mContext, CartPayActivity.class);
                // The same bean goes on under the same key, so the pay screen receives the whole
                // order.
                intent.putExtra("MyOrderListBean", recordsBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the adapter and layout manager once; any later call only refreshes the existing
     * adapter with list.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MyOrderDetailGoodsAdapter(mContext, list, R.layout.item_my_order_detail_goods);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }


    }
}
