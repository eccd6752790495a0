/*
 * Binds delivery orders to rows showing the order code, a goods count, a status label and a nested
 * vertical list of that order's goods. The status text comes from the type fixed at construction,
 * not from each order, so every row in one adapter shows the same label. Tapping any goods row in
 * the nested list opens the delivery order detail screen with this row's whole order attached as
 * an extra.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryOrderListBean;
import com.brarera.user.ui.activity.my.DeliveryOrderDetailActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 我的订单列表
 */
public class DeliveryOrderAdapter extends CommonRecyclerAdapter<DeliveryOrderListBean.RecordsBean> {

    /**
     * This is the list category chosen by the caller. Values 0 to 3 map to the pending delivery,
     * in delivery, awaiting review and reviewed labels.
     */
    private int type = 0;

    public DeliveryOrderAdapter(Context context, List<DeliveryOrderListBean.RecordsBean> datas, int layoutResId,int type) {
        super(context, datas, layoutResId);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final DeliveryOrderListBean.RecordsBean o) {
        TextView orderId = holder.getView(R.id.tv_order_id);
        TextView status = holder.getView(R.id.tv_status);
        TextView allNum = holder.getView(R.id.tv_all_num);
        RecyclerView goodsList = holder.getView(R.id.rv_goods);

        // A type outside 0 to 3 sets no text, so a recycled row keeps whatever status label it
        // showed before.
        switch (type){
            case 0:
                status.setText("待配送");
                break;
            case 1:
                status.setText("配送中");
                break;
            case 2:
                status.setText("待评价");
                break;
            case 3:
                status.setText("已评价");
                break;
        }

        orderId.setText("订单编号："+o.getOrderCode());

        // The goods count is wrapped in a "total N items" phrase, so 5 reads as a total of 5
        // items.
        allNum.setText("共" + o.getGoodsNumber() + "件商品");

        // A new nested adapter and layout manager are built on every bind, because the recycled
        // nested RecyclerView may still hold another order's goods.
        DeliveryOrderGoodsListAdapter adapter = new DeliveryOrderGoodsListAdapter(mContext,
                o.getOrderDetailList(), R.layout.item_delivery_order_goods);
        goodsList.setLayoutManager(new LinearLayoutManager(mContext));

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                Intent intent = new Intent(mContext, DeliveryOrderDetailActivity.class);
                // The order is captured as final so that a click opens the order this row was
                // bound to. putExtra accepts it only as a Serializable or Parcelable value.
                intent.putExtra("DeliveryOrderListBean",o);
                mContext.startActivity(intent);
            }
        });

        goodsList.setAdapter(adapter);
    }

}
