/*
 * Binds each purchase order to a row with its status, order code, goods count, paid amount, an
 * optional discount line and a nested list of its goods. Unlike the delivery order list, the
 * status here comes from each order's own state. Tapping any nested goods row opens the order
 * detail screen with this row's order passed as an extra.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.MyOrderListBean;
import com.brarera.user.ui.activity.my.MyOrderDetailActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderListAdapter extends CommonRecyclerAdapter<MyOrderListBean.RecordsBean> {

    public MyOrderListAdapter(Context context, List<MyOrderListBean.RecordsBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final MyOrderListBean.RecordsBean o) {
        TextView orderId = holder.getView(R.id.tv_order_id);
        TextView status = holder.getView(R.id.tv_status);
        TextView allNum = holder.getView(R.id.tv_all_num);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        TextView tvDiscountsAmount = holder.getView(R.id.tv_discounts_amount);
        RecyclerView goodsList = holder.getView(R.id.rv_goods);
        LinearLayout discountsAmount = holder.getView(R.id.ll_discounts_amount);
        // State 0 shows unpaid and 1 shows paid. Every other value, including negative ones, shows
        // expired.
        if(o.getOrderState()==0){
            status.setText("待支付");
        }else if(o.getOrderState()==1){
            status.setText("已支付");
        }else {
            status.setText("已过期");
        }

        orderId.setText("订单编号："+o.getOrderCode());

        allNum.setText("共" + o.getGoodsNumber() + "件商品");
        // The paid and reduced amounts are shown as the text the order holds, without any
        // formatting.
        tvAmount.setText(o.getPayAmount());
        tvDiscountsAmount.setText(o.getReduceAmount());


        // The discount line is hidden when the reduced amount is null, empty or parses to zero, so
        // "0.00" hides it and "5.5" shows it. The empty check runs first, so parseDouble never
        // sees null or empty text, but non-numeric text still throws NumberFormatException.
        if(TextUtils.isEmpty(o.getReduceAmount()) || Double.parseDouble(o.getReduceAmount())==0){
            discountsAmount.setVisibility(View.GONE);
        }else{
            discountsAmount.setVisibility(View.VISIBLE);
        }

        // A fresh nested adapter and layout manager are created on every bind, because the
        // recycled nested list may still show another order's goods.
        MyOrderGoodsListAdapter adapter = new MyOrderGoodsListAdapter(mContext,
                o.getOrderDetailList(), R.layout.item_my_order_goods);
        goodsList.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                // Because the order is captured as final, a click opens this row's order. The
                // extra key "MyOrderListBean" must match the key the receiving screen uses to read
                // it.
                intent.putExtra("MyOrderListBean",o);
                mContext.startActivity(intent);
            }
        });

        goodsList.setAdapter(adapter);
    }

}
