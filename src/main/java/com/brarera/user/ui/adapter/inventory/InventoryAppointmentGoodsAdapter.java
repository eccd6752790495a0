/*
 * Fills one list row per inventory appointment goods record with its image, name, price and
 * quantity. The constructor passes the context, data list and row layout id to the shared base
 * adapter, and convert writes one record's fields into the views found through the holder.
 */
package com.brarera.user.ui.adapter.inventory;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

public class InventoryAppointmentGoodsAdapter extends CommonRecyclerAdapter<InventoryGoodsListBean.RecordsBean> {

    public InventoryAppointmentGoodsAdapter(Context context, List<InventoryGoodsListBean.RecordsBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, InventoryGoodsListBean.RecordsBean records) {

        ImageView imageView = holder.getView(R.id.iv_goods_img);
        TextView goodsName = holder.getView(R.id.tv_goods_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvNumber = holder.getView(R.id.tv_num);
        tvPrice.setText(records.getGoodsPrice());
        goodsName.setText(records.getGoodsName());
        // Quantity is shown as "x" followed by the number, so 3 reads "x3". If the value is null,
        // string concatenation prints "xnull" instead of throwing.
        tvNumber.setText("x"+records.getPsNumber());

        // The image URL is the shared base image prefix with the record's image path appended
        // directly, and no separator is added here.
        GlideUtil.loadImg(AppApi.BASE_IMG + records.getGoodsImage(), imageView);

    }


}
