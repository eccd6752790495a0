/*
 * Collects a star rating and a text comment for each goods line of a delivery order. The
 * constructor builds one comment bean per goods line, in the same order, holding the goods id, a
 * default level of 5 and empty text. The public list is what callers read back. convert restores
 * each row from its stored bean and then keeps that bean updated as the user types or taps the
 * stars, so input survives row recycling.
 */
package com.brarera.user.ui.adapter.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryOrderDetailBean;
import com.brarera.user.bean.home.SubmitCommentBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.star.RatingStarView;

import java.util.ArrayList;
import java.util.List;

public class PjGoodsAdapter extends CommonRecyclerAdapter<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> {

    /**
     * This list is indexed in step with the adapter data, so entry i holds the comment for goods
     * line i. Changing the data without changing this list misaligns them.
     */
    public List<SubmitCommentBean> list = new ArrayList<>();

    public PjGoodsAdapter(Context context, List<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
        // This runs once at construction, so the list matches the data only as it was then. A null
        // data list throws here.
        for(DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean bean:datas){
            SubmitCommentBean commentBean = new SubmitCommentBean();
            commentBean.setBusinessId(bean.getGoodsId());
            // Every goods line starts at five stars with empty text, so an untouched row still
            // carries a full rating.
            commentBean.setCommentLevel("5");
            commentBean.setCommentContent("");
            list.add(commentBean);
        }
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, final DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean o) {

        final RatingStarView svGoodsStarRating = holder.getView(R.id.sv_goods_star_rating);
        EditText etPjContent = holder.getView(R.id.et_pj_content);
        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);

        // 复用的行先去掉上次绑定的监听，再显示本行已存的内容和星级
        if (etPjContent.getTag() instanceof TextWatcher) {
            etPjContent.removeTextChangedListener((TextWatcher) etPjContent.getTag());
        }
        // The text is set after the old watcher is removed and before the new one is added. This
        // way restoring the text does not write into another row's bean.
        etPjContent.setText(list.get(position).getCommentContent());
        // The stored level text is parsed back into stars, so "5" restores five stars.
        svGoodsStarRating.setRating(Float.parseFloat(list.get(position).getCommentLevel()));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher captures the position from this bind, which is why it must be
                // removed on rebind. A stale watcher would copy the typed text into the wrong
                // bean.
                list.get(position).setCommentContent(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        etPjContent.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag so that the next bind of this recycled view can
        // find it and remove it.
        etPjContent.setTag(watcher);

        svGoodsStarRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a click, the level is stored as the rating truncated to an integer, in text
                // form, so 3.5 stars stores "3".
                list.get(position).setCommentLevel(""+(int)svGoodsStarRating.getRating());
            }
        });
        GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), ivGoodsImg);
    }


}
