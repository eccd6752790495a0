/*
 * Binds the goods lines nested inside one delivery order row to rows with a rounded image, the
 * goods name and the taken quantity. DeliveryOrderAdapter creates one instance per order row and
 * sets its click listener, so tapping a line here opens that order's detail screen.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryOrderListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

/**
 * 我的订单---商品
 */
public class DeliveryOrderGoodsListAdapter extends CommonRecyclerAdapter<DeliveryOrderListBean.RecordsBean.OrderDetailListBean> {

    public DeliveryOrderGoodsListAdapter(Context context, List<DeliveryOrderListBean.RecordsBean.OrderDetailListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, DeliveryOrderListBean.RecordsBean.OrderDetailListBean o) {

        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvNum = holder.getView(R.id.tv_num);

        tvGoodsName.setText(o.getGoodsName());
        // The taken quantity gets an "x" prefix, so 4 reads "x4".
        tvNum.setText("x" + o.getTakeNumber());

        // This uses the rounded image loader, unlike the other goods adapters here. The URL is the
        // base image prefix joined directly to the goods image path.
        GlideUtil.loadRoundImg(AppApi.BASE_IMG + o.getGoodsImage(), ivGoodsImg);
    }

}
