/*
 * Binds home-page goods rows with name, price, star rating, sold count, reward text and a rounded
 * image, plus a button that adds one unit to the cart. The sold-out flag decides whether that
 * button is enabled and which icon it shows. On a click, a user who is not logged in is sent to
 * the login screen. Otherwise the cart update is requested through HomePageActivity when that is
 * the host, and a ProductAnimEvent is posted on the default EventBus for the cart animation.
 */
package com.brarera.user.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.cartanim.ProductAnimEvent;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.star.RatingStarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeGoodsAdapter extends CommonRecyclerAdapter<HomeGoodsBean.GoodsBean> {

    public HomeGoodsAdapter(Context mContext, List<HomeGoodsBean.GoodsBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final HomeGoodsBean.GoodsBean item) {
        ImageView productImg = holder.getView(R.id.iv_goods_img);
        TextView productName = holder.getView(R.id.tv_goods_name);
        TextView productPrice = holder.getView(R.id.tv_goods_price);
        ImageView productAdd = holder.getView(R.id.iv_goods_add);
        RelativeLayout rl = holder.getView(R.id.rl_goods_img);
        ImageView ivSoldout = holder.getView(R.id.iv_shouqin);
        RatingStarView ratingStarView = holder.getView(R.id.sv_goods_star_rating);
        TextView saleTv = holder.getView(R.id.tv_sales_volume);
        TextView rewardTv = holder.getView(R.id.tv_pay_donate);

        productName.setText(item.getGoodsName());
        // Appending an empty string turns the value into text; handing an int straight to setText
        // would be read as a string resource id instead.
        productPrice.setText(item.getGoodsPrice() + "");
        ratingStarView.setRating(item.getGoodsLevel());
        saleTv.setText(item.getSoldNumber() + "");
        GlideUtil.loadRoundImg(AppApi.BASE_IMG + item.getGoodsImage(), productImg);
        rewardTv.setText(item.getRewardAlert());

        //根据卖光状态 判断是否可加入购物车
        if (item.getIsSellOut() == 1) {
            //卖光了
            ivSoldout.setVisibility(View.VISIBLE);
            productAdd.setImageResource(R.mipmap.icon_home_jia_h);
            // A disabled view does not deliver clicks, so the listener set below never runs for
            // sold-out goods.
            productAdd.setEnabled(false);
        } else {
            // Any sold-out value other than 1 counts as available. Both branches set the badge,
            // the icon and the enabled state, because recycled rows would otherwise keep the state
            // of the item shown before.
            ivSoldout.setVisibility(View.GONE);
            productAdd.setImageResource(R.mipmap.icon_home_jia);
            productAdd.setEnabled(true);
        }

        productAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static login flag is read at click time, so a login that happens after the
                // row was bound takes effect without rebinding.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // The host class must equal HomePageActivity exactly. A subclass or any other
                // context skips the cart request for one unit, but the animation event below is
                // still posted.
                if (mContext.getClass().equals(HomePageActivity.class)) {
                    ((HomePageActivity) mContext).reqUpdateShoppingCart(1, item.getGoodsId());
                }
                //ps:创建ProductAnimEvent并传递，动画view，图片url
                EventBus.getDefault().post(new ProductAnimEvent(holder.getView(R.id.iv_goods_img),
                        AppApi.BASE_IMG + item.getGoodsImage()));//cartAnim
            }
        });

    }
}
