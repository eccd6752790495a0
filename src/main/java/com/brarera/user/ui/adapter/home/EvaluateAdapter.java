/*
 * Binds each product comment to a list row: the commenter's avatar is loaded as a circle from the
 * image base address, and the nickname, creation date and comment text fill the three text views.
 */
package com.brarera.user.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.GoodsCommentBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.glide.GlideUtil;

import java.util.List;

/**
 * 评价适配器
 */
public class EvaluateAdapter extends CommonRecyclerAdapter<GoodsCommentBean.CommentBean> {

    /**
     * Passes the context, the backing list and the row layout id straight to the base adapter;
     * that layout must contain the four view ids looked up in convert.
     */
    public EvaluateAdapter(Context mContext, List<GoodsCommentBean.CommentBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GoodsCommentBean.CommentBean item) {
        ImageView headImg = holder.getView(R.id.iv_head_img);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView timeTv = holder.getView(R.id.tv_time);
        TextView contentTv = holder.getView(R.id.tv_content);

        // The avatar path from the bean is appended to AppApi.BASE_IMG, so the bean has to hold a
        // path relative to that base.
        GlideUtil.loadCircleAvatarImg(AppApi.BASE_IMG + item.getUserHeadImage(), headImg);
        nameTv.setText(item.getUserNickName());
        timeTv.setText(item.getCreateDate());
        // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
        // placeholder text instead of a blank line.
        if (TextUtils.isEmpty(item.getCommentContent())) {
            contentTv.setText("未填写评价内容");
        } else {
            contentTv.setText(item.getCommentContent());
        }
    }
}
