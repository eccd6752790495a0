/*
 * Lists deposit account records, with each row showing the event remark, the creation date and the
 * amount carrying a plus or minus sign.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DepositRecordListBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MyDepositListAdapter extends CommonRecyclerAdapter<DepositRecordListBean.Records> {

    public MyDepositListAdapter(Context context, List<DepositRecordListBean.Records> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, DepositRecordListBean.Records records) {

        TextView awardName = holder.getView(R.id.tv_award_name);
        TextView awardTime = holder.getView(R.id.tv_award_time);
        TextView awardPrice = holder.getView(R.id.tv_award_price);

        awardTime.setText(records.getCreateDate());

        awardName.setText(records.getEventRemark());
        // A record type of "1" is shown with "+¥" and any other type with "-¥". For example,
        // amount 20 reads "+¥20" for type "1" and "-¥20" for type "2". The amount itself is
        // printed as stored.
        if(records.getRecordType().equals("1")){
            awardPrice.setText("+¥"+records.getRecordAmount());
        }else{
            awardPrice.setText("-¥"+records.getRecordAmount());
        }


    }


}
