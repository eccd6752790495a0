/*
 * Binds wallet record rows to a date and a signed amount. The sign is chosen once per adapter by
 * the type passed at construction.
 */
package com.brarera.user.ui.adapter.wallet;

import android.content.Context;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.WalletListBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class WalletListAdapter extends CommonRecyclerAdapter<WalletListBean.RecordsBean> {
    private int type;//类型  0.充值列表  1消费列表

    public WalletListAdapter(Context context, List<WalletListBean.RecordsBean> list, int layoutId, int type) {
        super(context, list, layoutId);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, WalletListBean.RecordsBean recordsBean) {
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        tvDate.setText(recordsBean.getCreateDate());
        // Type 0 prefixes "+" and every other value prefixes "-", so an amount "50" shows as "+50"
        // or "-50"; the amount text itself is not changed.
        if (type == 0) {
            tvAmount.setText("+" + recordsBean.getRecordAmount());
        } else
            tvAmount.setText("-" + recordsBean.getRecordAmount());
    }
}
