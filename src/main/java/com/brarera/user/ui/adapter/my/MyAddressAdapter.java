/*
 * Binds saved addresses to rows showing the contact name, the phone, a default badge and the full
 * address. The address is built by joining the region names, the detail address and the house info
 * with no separators.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 我的地址 Adapter
 */
public class MyAddressAdapter extends CommonRecyclerAdapter<AddressBean> {

    public MyAddressAdapter(Context context, List<AddressBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, AddressBean addressBean) {

        TextView tvConsignee = holder.getView(R.id.tv_consignee);
        TextView tvTell = holder.getView(R.id.tv_tell);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvMoren = holder.getView(R.id.tv_moren);

        // Only an isDefault value of "1" shows the badge, and every other value hides it with GONE
        // so it takes no space. The else branch also resets rows that are recycled from a default
        // address.
        if (addressBean.getIsDefault().equals("1")){
            tvMoren.setVisibility(View.VISIBLE);
        }else {
            tvMoren.setVisibility(View.GONE);
        }
        tvConsignee.setText(addressBean.getLinkName());
        tvTell.setText(addressBean.getLinkPhone());
        // When the province and city names are equal, the province is left out so the name is not
        // shown twice. For example, province "A", city "A" and area "B" give "AB…" rather than
        // "AAB…". Otherwise all five parts are joined, and equals on a null province would throw.
        if(addressBean.getProvinceName().equals(addressBean.getCityName())){
            tvAddress.setText(addressBean.getCityName()+ addressBean.getAreaName() + addressBean.getDetailAddress()+addressBean.getHouseInfo());
        }else{
            tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress()+addressBean.getHouseInfo());
        }

    }
}
