/*
 * Fills one row of the full comment list with a circular avatar from the image base address, the
 * nickname, the creation date and the comment text; its bindings match EvaluateAdapter line for
 * line.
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
 * 全部评价适配器
 */
public class GoodsAllEvaluateAdapter extends CommonRecyclerAdapter<GoodsCommentBean.CommentBean> {

    /**
     * The layout id given here must contain iv_head_img, tv_name, tv_time and tv_content, because
     * convert looks up all four on every row.
     */
    public GoodsAllEvaluateAdapter(Context mContext, List<GoodsCommentBean.CommentBean> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GoodsCommentBean.CommentBean item) {
        ImageView headImg = holder.getView(R.id.iv_head_img);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView timeTv = holder.getView(R.id.tv_time);
        TextView contentTv = holder.getView(R.id.tv_content);

        // The bean's avatar value is joined onto AppApi.BASE_IMG, so it has to be a path relative
        // to that base.
        GlideUtil.loadCircleAvatarImg(AppApi.BASE_IMG + item.getUserHeadImage(), headImg);
        nameTv.setText(item.getUserNickName());
        timeTv.setText(item.getCreateDate());
        // A null or empty comment shows the fixed placeholder text, so the content view never
        // stays blank.
        if (TextUtils.isEmpty(item.getCommentContent())) {
            contentTv.setText("未填写评价内容");
        } else {
            contentTv.setText(item.getCommentContent());
        }
    }
}
