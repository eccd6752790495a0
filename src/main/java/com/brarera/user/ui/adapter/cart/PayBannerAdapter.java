/*
 * Binds advert records to single-image rows, one image per record. Each row's image is loaded by
 * GlideUtil from AppApi.BASE_IMG followed by the record's advert image path, and the position
 * argument is not used.
 */
package com.brarera.user.ui.adapter.cart;

import android.content.Context;
import android.widget.ImageView;

import com.brarera.user.R;
import com.brarera.user.bean.PayUrlBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

public class PayBannerAdapter extends CommonRecyclerAdapter<PayUrlBean.RecordsBean> {

    public PayBannerAdapter(Context mContext, List<PayUrlBean.RecordsBean> mDatas,
            int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final PayUrlBean.RecordsBean payUrlBean) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        GlideUtil.loadImg(AppApi.BASE_IMG + payUrlBean.getAdvertImage(), ivImg);
    }
}
