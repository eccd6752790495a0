/*
 * Fills a plain row for each goods line of a delivery order detail with the goods name and the
 * taken quantity, with no image or click handling.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryOrderDetailBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class DeliveryOrderGoodsAdapter extends CommonRecyclerAdapter<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> {

    public DeliveryOrderGoodsAdapter(Context context, List<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean o) {

        TextView goodsName = holder.getView(R.id.tv_goods_name);
        TextView goodsNum = holder.getView(R.id.tv_goods_num);

        goodsName.setText(o.getGoodsName());
        // Appending an empty string turns the quantity into its text form, so 2 shows as "2" with
        // no prefix, unlike the "x2" style of the other goods lists.
        goodsNum.setText(o.getTakeNumber()+"");
    }


}
