/*
 * Binds the goods lines nested inside one row of the order list with their image, name, price and
 * quantity. MyOrderListAdapter creates one instance per order row with the item_my_order_goods
 * layout and sets the click listener that opens the order detail.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.OrderDetailListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

/**
 * 我的订单---商品
 */
public class MyOrderGoodsListAdapter extends CommonRecyclerAdapter<OrderDetailListBean> {

    public MyOrderGoodsListAdapter(Context context, List<OrderDetailListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, OrderDetailListBean o) {

        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvNum = holder.getView(R.id.tv_num);

        // The price text is passed through unchanged.
        tvPrice.setText(o.getGoodsPrice());
        tvGoodsName.setText(o.getGoodsName());

        GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), ivGoodsImg);

        // The quantity view here has id tv_num, unlike the tv_goods_num used by the detail goods
        // adapter, and the quantity is shown as "x" plus the number.
        tvNum.setText("x"+o.getGoodsNumber());
    }

}
