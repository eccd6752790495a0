/*
 * Shows deposit orders one per row, with the applied bucket count as a goods total, the applied
 * amount and the order's state name. The rows have no images or click handling.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DepositOrderListBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class ReturnDepositListAdapter extends CommonRecyclerAdapter<DepositOrderListBean.Records> {

    public ReturnDepositListAdapter(Context context, List<DepositOrderListBean.Records> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final DepositOrderListBean.Records o) {
        TextView allNum = holder.getView(R.id.tv_all_num);
        TextView amount = holder.getView(R.id.tv_amount);
        TextView deposit = holder.getView(R.id.tv_deposit);

        // The applied bucket number is wrapped in a "total N items" phrase, so 3 reads as a total
        // of 3 items.
        allNum.setText("共" + o.getApplyBucketNumber() + "件商品");
        amount.setText(o.getApplyBucketAmount());
        // The order's state name text goes into the tv_deposit view as it is, with no mapping from
        // codes.
        deposit.setText(o.getOrderStateName());

    }

}
