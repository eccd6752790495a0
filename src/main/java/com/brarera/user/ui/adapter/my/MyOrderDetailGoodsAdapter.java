/*
 * Binds each goods line on the order detail screen with its image, name, price and quantity. It
 * renders the same bean as MyOrderGoodsListAdapter but writes the quantity into a view with id
 * tv_goods_num, so its layout must contain that id.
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
public class MyOrderDetailGoodsAdapter extends CommonRecyclerAdapter<OrderDetailListBean> {

    public MyOrderDetailGoodsAdapter(Context context, List<OrderDetailListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, OrderDetailListBean o) {

        ImageView imageView = holder.getView(R.id.iv_goods_img);
        TextView goodsName = holder.getView(R.id.tv_goods_name);
        TextView price = holder.getView(R.id.tv_price);
        TextView tvNum = holder.getView(R.id.tv_goods_num);


        // The price text is set as given, with no currency symbol or formatting added here.
        price.setText(o.getGoodsPrice());
        goodsName.setText(o.getGoodsName());
        // The quantity gets an "x" prefix, so 2 reads "x2".
        tvNum.setText("x"+o.getGoodsNumber());

        GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), imageView);

    }


}
