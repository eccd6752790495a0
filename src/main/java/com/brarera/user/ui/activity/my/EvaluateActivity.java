/*
 * Collects ratings for an order's goods and its rider and submits them in one request. The
 * DeliveryOrderDetailBean arrives as an extra, and its goods list feeds PjGoodsAdapter, whose list
 * of SubmitCommentBean supplies each item's id, level and comment. On submit, those entries plus
 * the rider's id, star rating and text are joined into three comma-separated strings. These are
 * posted with the device code, user id and order id; success finishes the screen, while failure
 * keeps it open.
 */
package com.brarera.user.ui.activity.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.DeliveryOrderDetailBean;
import com.brarera.user.bean.home.SubmitCommentBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.my.PjGoodsAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.view.star.RatingStarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：评价
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 商品评价 列表
     */
    private RecyclerView rvGoodsPj;
    /**
     * 骑手评价 星星
     */
    private RatingStarView svQsStarRating;
    /**
     * 骑手评价 内容
     */
    private EditText etQishouPj;
    /**
     * 提交
     */
    private TextView tvSubmit;

    /**
     * These fields are public and are rebuilt from empty on every submit, so a retried submit does
     * not append to the previous attempt's strings.
     */
    public String businessId = "";//商品/配送员id 集合
    public String commentLevel = "";//评价级别
    public String commentContent = "";//评价内容
    PjGoodsAdapter adapter;
    public DeliveryOrderDetailBean deliveryOrderDetailBean;

    @Override
    public int initLayout() {
        return R.layout.ac_evaluate;
    }

    @Override
    public void initView() {
        setTitle("评价");

        rvGoodsPj = findViewById(R.id.rv_goods_pj);
        svQsStarRating = findViewById(R.id.sv_qs_star_rating);
        etQishouPj = findViewById(R.id.et_qishou_pj);
        tvSubmit = findViewById(R.id.tv_submit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqSubmitOrderTakeComment();
            }
        });

    }

    @Override
    public void initData() {
        // The extra must be present with a non-null OrderTakeDetail, since its order detail list,
        // order id and rider id are all read without checks.
        deliveryOrderDetailBean = (DeliveryOrderDetailBean) getIntent().getSerializableExtra(
                "DeliveryOrderDetailBean");

        //商品 适配器
        initAdapterPj(deliveryOrderDetailBean.getOrderTakeDetail().getOrderDetailList());

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 功能:商品 适配器
     *
     * @param orderDetailList 订单商品列表
     */
    private void initAdapterPj(List<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> orderDetailList) {
        adapter = new PjGoodsAdapter(
                mContext, orderDetailList,
                R.layout.item_go_pj_goods);
        // A vertical LinearLayoutManager lists one rating row per ordered item.
        rvGoodsPj.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoodsPj.setAdapter(adapter);
    }

    /**
     * 功能: 接单提交评价
     */
    private void reqSubmitOrderTakeComment() {
        businessId = "";//商品/配送员id 集合
        commentLevel = "";//评价级别
        commentContent = "";//评价内容
        for (SubmitCommentBean itemBean : adapter.list) {
            // If any goods entry has no level yet, the method returns before the loader is shown,
            // so nothing is sent and no message appears.
            if (TextUtils.isEmpty(itemBean.getCommentLevel())) {
                return;
            }
            // Builds three parallel comma-joined lists whose n-th entries belong together. The
            // rider is appended last, without a trailing comma. Example: two products rated 5 and
            // 4 and a rider rated 3 give commentLevel "5,4,3". A comma typed in a goods comment is
            // sent as a full-width "，", so it cannot split that comment into the next entry.
            businessId = businessId + itemBean.getBusinessId() + ",";//商品/配送员id 集合
            commentLevel = commentLevel + itemBean.getCommentLevel() + ",";//评价级别
            commentContent = commentContent + itemBean.getCommentContent().replace(",", "，") + ",";//评价内容
        }
        businessId = businessId + deliveryOrderDetailBean.getOrderTakeDetail().getRiderId();//商品/配送员id 集合
        // The star rating is a float and the cast truncates it, so 3.5 stars is sent as 3.
        commentLevel = commentLevel + ((int)svQsStarRating.getRating());//评价级别
        // The rider's text goes in unchanged as the last entry.
        commentContent = commentContent + etQishouPj.getText().toString();//评价内容
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("orderId", deliveryOrderDetailBean.getOrderTakeDetail().getOrderId());
        map.put("businessId", businessId);//商品/配送员id 集合
        map.put("commentLevel", commentLevel);//评价级别
        map.put("commentContent", commentContent);//评价内容
        httpRequest.post(mContext, AppApi.SubmitOrderTakeComment,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // On success the server message is toasted and the screen finishes; on
                        // failure it stays open with its inputs, so the user can submit again.
                        showToast(response.msg);
                        finish();
                        closeLoad();
                    }

                    @Override
                    public void failed(BaseResponse response) {
                        showToast(response.msg);
                        closeLoad();
                    }
                });
    }
}
