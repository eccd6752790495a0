/*
 * Binds stock-check rows with a selectable mark, goods name, remaining stock, image and a
 * plus/minus counter. Both the selection and the counter value are stored as strings on the bean
 * itself. Each tap edits the item and then rebinds every row, so the views are always redrawn from
 * the beans.
 */
package com.brarera.user.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.AddAndSubtractView;

import java.util.List;

public class InventoryAdapter extends CommonRecyclerAdapter<InventoryGoodsListBean.RecordsBean> {


    public InventoryAdapter(Context mContext, List<InventoryGoodsListBean.RecordsBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }
    @Override
    public void convert(CommonViewHolder holder, int position, final InventoryGoodsListBean.RecordsBean item) {

        ImageView choose = holder.getView(R.id.iv_choose);
        ImageView iv = holder.getView(R.id.iv_goods_img);
        TextView name = holder.getView(R.id.tv_goods_name);
        TextView surplus = holder.getView(R.id.tv_surplus);
        AddAndSubtractView addAndSubtractView = holder.getView(R.id.add_and_sub);

        name.setText(item.getGoodsName());
        surplus.setText(item.getStockNumber() + "");
        GlideUtil.loadImg(AppApi.BASE_IMG + item.getGoodsImage(),iv);
        // Only the string "1" means selected; null or any other text counts as unselected. Both
        // branches set the state because a recycled row would otherwise keep the previous item's
        // selection.
        if (item.getIsChoose()!=null&&item.getIsChoose().equals("1")) {
            choose.setSelected(true); //点击后的背景
        }else {
            choose.setSelected(false);
        }

        //设置每个view点击
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Toggles between "1" and "0"; a null value becomes "1" on the first tap.
                    if (item.getIsChoose()!=null&&item.getIsChoose().equals("1")) {
                        item.setIsChoose("0");
                    }else {
                        item.setIsChoose("1");
                    }
                    // Rebinding every row reapplies setSelected from the changed bean, which is
                    // how the mark updates on screen.
                    notifyDataSetChanged();
            }
        });

        // The stock number and psNumber must both be integer text; Integer.valueOf throws
        // NumberFormatException on null or non-numeric input.
        addAndSubtractView.setMaxValue(Integer.valueOf(item.getStockNumber()));
        addAndSubtractView.setValue(Integer.valueOf(item.getPsNumber()));
        addAndSubtractView.setListener(new AddAndSubtractView.AddAndSubtractListener() {
            @Override
            public void onValueAdd() {
                // Adds one to the stored count, so "3" becomes "4", then rebinds so the counter
                // reads the new value back from the bean.
                item.setPsNumber(String.valueOf(Integer.valueOf(item.getPsNumber())+1));
                notifyDataSetChanged();
            }

            @Override
            public void onValueMinus() {
                // Subtracts one in the same way, so "4" becomes "3", and rebinds the list.
                item.setPsNumber(String.valueOf(Integer.valueOf(item.getPsNumber())-1));
                notifyDataSetChanged();
            }

            @Override
            public void onValueChange(int value) {
            }
        });

    }
}
