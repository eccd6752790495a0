/*
 * Binds shopping-cart rows and sends row actions to the server. convert fills each row from its
 * bean and wires three actions: toggling the item's selection, deleting it, and stepping its
 * quantity up or down. Quantity and delete requests are posted through HttpRequest, and the local
 * bean or list changes only in the success callback. After that the adapter redraws and asks the
 * hosting HomePageActivity and its twoFragment to refresh the amount and the cart total. Because
 * of those casts, the adapter's context must be a HomePageActivity.
 */
package com.brarera.user.ui.adapter.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.CartGoodsListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.AddAndSubtractView;
import com.brarera.user.view.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends CommonRecyclerAdapter<CartGoodsListBean.CartGoodsBean> {

    public CartAdapter(Context mContext, List<CartGoodsListBean.CartGoodsBean> mDatas,
            int layoutId) {
        super(mContext, mDatas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position,
            final CartGoodsListBean.CartGoodsBean cartGoodsBean) {
        SwipeMenuLayout slItem = holder.getView(R.id.sml_detele);
        ImageView ivChoose = holder.getView(R.id.iv_choose);
        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        AddAndSubtractView asv = holder.getView(R.id.asv);
        TextView tvDel = holder.getView(R.id.tv_delete);
        // The stepper is set from the bean on every bind, so a later notifyDataSetChanged brings
        // the shown quantity back to the stored one, for example after a failed update.
        asv.setValue(cartGoodsBean.getGoodsNumber());
        tvPrice.setText("¥" + cartGoodsBean.getGoodsPrice());
        tvGoodsName.setText(cartGoodsBean.getGoodsName());
        GlideUtil.loadImg(AppApi.BASE_IMG + cartGoodsBean.getGoodsImage(), ivGoodsImg);
        // Selection is stored as the string "1"; null or any other value, such as "0", shows the
        // row unselected.
        if (cartGoodsBean.getIsChoose() != null && cartGoodsBean.getIsChoose().equals("1")) {
            ivChoose.setSelected(true);
        } else {
            ivChoose.setSelected(false);
        }
        ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking a chosen row also clears the fragment's all-choose view.
                if (cartGoodsBean.getIsChoose() != null && cartGoodsBean.getIsChoose().equals("1")) {
                    cartGoodsBean.setIsChoose("0");
                    ((HomePageActivity) mContext).twoFragment.tvAllChoose.setSelected(false);
                } else {
                    // A row whose quantity is 0 or less cannot be checked; the click returns
                    // before any redraw or amount refresh.
                    if (cartGoodsBean.getGoodsNumber() <= 0) {
                        return;
                    }
                    cartGoodsBean.setIsChoose("1");
                }
                // Redraws every row so the checkbox reflects the new flag, then asks the fragment
                // to refresh its amount.
                notifyDataSetChanged();
                ((HomePageActivity) mContext).twoFragment.refreshAmount();
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqDelShoppingCart(cartGoodsBean);
            }
        });
        // Add and minus each post a single-step update; onValueChange does nothing here, and the
        // bean's count is changed only by the server callbacks below.
        asv.setListener(new AddAndSubtractView.AddAndSubtractListener() {
            @Override
            public void onValueAdd() {
                reqUpdateShoppingCart(1, cartGoodsBean);
            }

            @Override
            public void onValueMinus() {
                reqUpdateShoppingCart(0, cartGoodsBean);
            }

            @Override
            public void onValueChange(int newValue) {
            }
        });
    }

    /**
     * @param updateType（0：减 1：加）
     * @param cartGoodsBean
     */
    public void reqUpdateShoppingCart(final int updateType,
            final CartGoodsListBean.CartGoodsBean cartGoodsBean) {
        // Posts a one-step quantity change for the item identified by goodsId, along with the
        // device code and user id; the bean is not touched until the server answers.
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("goodsId", cartGoodsBean.getGoodsId());
        map.put("updateType", updateType + "");
        new HttpRequest().post(mContext, AppApi.UpdateShoppingCart, map, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                // On success the local count moves by exactly one: with updateType 0 a count of 3
                // becomes 2, with 1 it becomes 4.
                if (updateType == 0) {
                    cartGoodsBean.setGoodsNumber(cartGoodsBean.getGoodsNumber() - 1);
                } else {
                    cartGoodsBean.setGoodsNumber(cartGoodsBean.getGoodsNumber() + 1);
                }
                ((HomePageActivity) mContext).twoFragment.refreshAmount();
                ((HomePageActivity) mContext).reqGetShoppingCartTotal();
                notifyDataSetChanged();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                // Rebinding on failure resets the stepper to the unchanged bean count before the
                // server's message is shown.
                notifyDataSetChanged();
                ToastUtil.showShort(mContext, baseResponse.msg);
            }
        });
    }

    /**
     * Deletes by cartId rather than goodsId; the row leaves the list only after the server
     * confirms.
     */
    private void reqDelShoppingCart(CartGoodsListBean.CartGoodsBean cartGoodsBean) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("cartId", cartGoodsBean.getCartId());
        new HttpRequest().post(mContext, AppApi.DelShoppingCart, map, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                // List.remove(Object) drops the first element equal to this bean from the list
                // shared with the caller; the redraw and the total refresh follow.
                mDatas.remove(cartGoodsBean);
                notifyDataSetChanged();
                ((HomePageActivity) mContext).twoFragment.refreshAmount();
                ((HomePageActivity) mContext).reqGetShoppingCartTotal();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                ToastUtil.showShort(mContext, baseResponse.msg);
                notifyDataSetChanged();
            }
        });
    }
}
