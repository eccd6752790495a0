/*
 * Shows the read-only goods lines of an order being submitted: name, unit price, quantity and line
 * total for each GoodsDetailListBean. Both money values go through MathUtil.getRounded2To before
 * display, and the image URL is built by putting AppApi.BASE_IMG in front of the item's image
 * path.
 */
package com.brarera.user.ui.adapter.cart;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.MathUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

/**
 * 订单商品
 */

public class CartPayGoodsAdapter extends CommonRecyclerAdapter<SubmitOrderBean.GoodsDetailListBean> {

    public CartPayGoodsAdapter(Context mContext, List<SubmitOrderBean.GoodsDetailListBean> mDatas,
            int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position,
            final SubmitOrderBean.GoodsDetailListBean goodsDetailListBean) {
        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        tvGoodsName.setText(goodsDetailListBean.getGoodsName());
        // Unlike the cart row, no currency sign is added here.
        tvPrice.setText(MathUtil.getRounded2To(goodsDetailListBean.getGoodsPrice()));
        // The quantity is shown with an x prefix, so a count of 3 reads x3.
        tvNum.setText("x" + goodsDetailListBean.getGoodsNumber());
        tvAmount.setText(MathUtil.getRounded2To(goodsDetailListBean.getGoodsTotalCost()));
        GlideUtil.loadImg(AppApi.BASE_IMG + goodsDetailListBean.getGoodsImage(), ivGoodsImg);
    }
}
