/*
 * Shows the comments left on a delivery order, each with an image, a star rating, the comment date
 * and the comment text. The image source depends on each comment's type, so one list can mix goods
 * comments and rider comments.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryOrderDetailBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.star.RatingStarView;

import java.util.List;

public class DeliveryOrderPjAdapter extends CommonRecyclerAdapter<DeliveryOrderDetailBean.OrderTakeCommentBean> {

    public DeliveryOrderPjAdapter(Context context, List<DeliveryOrderDetailBean.OrderTakeCommentBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, DeliveryOrderDetailBean.OrderTakeCommentBean o) {

        ImageView headImage = holder.getView(R.id.iv_evaluate_person_img);
        RatingStarView sView = holder.getView(R.id.sv_goods_star_rating);
        TextView time = holder.getView(R.id.tv_evaluate_time);
        TextView content = holder.getView(R.id.tv_evaluate_content);

        // A comment type of "0" shows the goods image, and any other value shows the rider head
        // image. equals is called on the type, so a null type throws NullPointerException.
        if(o.getCommentType().equals("0")){
            GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), headImage);
        }else{
            GlideUtil.loadImg(AppApi.BASE_IMG + o.getRiderHeadImage(), headImage);
        }

        // The level is converted with Float.valueOf for the stars, so "4" becomes 4.0. If the
        // level is text, it must be numeric or the conversion throws NumberFormatException.
        sView.setRating(Float.valueOf(o.getCommentLevel()));
        time.setText(o.getCreateDate());
        // Null or empty comment text shows a fixed placeholder meaning no comment content was
        // entered, instead of leaving the line blank.
        if (TextUtils.isEmpty(o.getCommentContent())) {
            content.setText("未填写评价内容");
        } else {
            content.setText(o.getCommentContent());
        }


    }


}
