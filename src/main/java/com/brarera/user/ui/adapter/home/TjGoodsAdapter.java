/*
 * Binds goods in a two-column grid: each image box is sized from the screen width, then the name,
 * price and rounded image are shown, along with a sold-out badge and a plus button that adds one
 * unit to the cart. The button follows the same path as the home list: a login check, a cart
 * request through HomePageActivity when that is the host, then a ProductAnimEvent on the default
 * EventBus. Tapping anywhere else on the row opens GoodsDetailActivity with the goods id.
 */
package com.brarera.user.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.GoodsDetailActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.ScreenUtil;
import com.brarera.user.util.cartanim.ProductAnimEvent;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品 2列
 */
public class TjGoodsAdapter extends CommonRecyclerAdapter<HomeGoodsBean.GoodsBean> {

    public TjGoodsAdapter(Context mContext, List<HomeGoodsBean.GoodsBean> mList, int layoutId) {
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

        // The screen width minus a 30 dp margin is split into two columns. For example, on a 1080
        // px screen where 30 dp converts to 90 px, this gives (1080 - 90) / 2 = 495.
        int imgW = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 30)) / 2;
        // Dividing before multiplying rounds the 4:5 height down to a multiple of four: 495 gives
        // 99 * 4 = 396, and so does 497.
        int imgH = imgW /5*4;
        // Each LayoutParams class must match the parent type of its view: the image sits in a
        // RelativeLayout and the box sits in a LinearLayout. Otherwise layout fails with a
        // ClassCastException.
        productImg.setLayoutParams(new RelativeLayout.LayoutParams(imgW, imgH));
        rl.setLayoutParams(new LinearLayout.LayoutParams(imgW, imgH));

        productName.setText(item.getGoodsName());
        productPrice.setText(item.getGoodsPrice() + "");
        GlideUtil.loadRoundImg(AppApi.BASE_IMG + item.getGoodsImage(), productImg);

        //根据卖光状态 判断是否可加入购物车
        if (item.getIsSellOut() == 1) {
            //卖光了
            ivSoldout.setVisibility(View.VISIBLE);
            productAdd.setImageResource(R.mipmap.icon_home_jia_h);
            // Disabling the button stops its click listener from running for sold-out goods.
            productAdd.setEnabled(false);
        } else {
            // Any sold-out value other than 1 counts as available. Both branches set all three
            // properties so recycled rows do not keep the previous item's state.
            ivSoldout.setVisibility(View.GONE);
            productAdd.setImageResource(R.mipmap.icon_home_jia);
            productAdd.setEnabled(true);
        }

        //点击增加商品按钮--加入到购物车
        productAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUserInfoUtil.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Only a host whose class is exactly HomePageActivity gets the cart request; the
                // animation event is posted either way.
                if (mContext.getClass().equals(HomePageActivity.class)) {
                    ((HomePageActivity) mContext).reqUpdateShoppingCart(1, item.getGoodsId());
                }
                //ps:创建ProductAnimEvent并传递，动画view，图片url
                EventBus.getDefault().post(new ProductAnimEvent(holder.getView(R.id.iv_goods_img),
                        AppApi.BASE_IMG + item.getGoodsImage()));//cartAnim
            }
        });

        //点击item
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button is a clickable child with its own listener, so tapping it does
                // not open the detail screen.
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The extra key "goodsId" and the type of the value must match what
                // GoodsDetailActivity reads.
                intent.putExtra("goodsId", item.getGoodsId());
                mContext.startActivity(intent);
            }
        });
    }
}
