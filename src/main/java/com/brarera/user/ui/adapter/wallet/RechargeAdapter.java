/*
 * Renders recharge amounts as tappable labels and tracks one selected amount by its dicValue
 * string. Tapping a row moves the selection, and every row is then rebound so only the matching
 * label shows as selected.
 */
package com.brarera.user.ui.adapter.wallet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.RechargeAmountListBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class RechargeAdapter extends CommonRecyclerAdapter<RechargeAmountListBean.RecordsBean> {
    /**
     * Holds the selected row's dicValue. Rows are matched by string equality, so two entries with
     * the same value would both show as selected.
     */
    private String selectAmount;

    public String getSelectAmount() {
        return selectAmount;
    }

    public void setSelectAmount(String selectAmount) {
        this.selectAmount = selectAmount;
    }

    public RechargeAdapter(Context context, List<RechargeAmountListBean.RecordsBean> list, int layoutId) {
        super(context, list, layoutId);
        // The first amount starts out selected.
        selectAmount = list.isEmpty() ? null : list.get(0).getDicValue();
    }

    @Override
    public void convert(CommonViewHolder holder, int position, RechargeAmountListBean.RecordsBean bean) {
        TextView view = holder.getView(R.id.tv_amount);
        // The label is the dicValue with 元 appended, so "100" shows as "100元".
        view.setText(bean.getDicValue() + "元");
        if (selectAmount.equals(bean.getDicValue())) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount = bean.getDicValue();
                // Rebinding every row is what clears the selected state from the previously chosen
                // label.
                notifyDataSetChanged();
            }
        });
    }

}
