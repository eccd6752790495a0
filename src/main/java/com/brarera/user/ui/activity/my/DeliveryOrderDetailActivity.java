/*
 * Shows one delivery order's details: code, dates, address, goods, bucket return count and
 * comments. It also offers a call to the rider and, for orders in state 4, an evaluate button. The
 * order id comes from a DeliveryOrderListBean.RecordsBean extra. Each onResume posts it with the
 * user id to GetUserOrderTakeDetail, so the screen reloads whenever it comes back into view, for
 * example after EvaluateActivity. A non-empty response is parsed into orderDetailBean and kept for
 * the call and evaluate buttons, then handed to setInfo, which fills the views and rebuilds both
 * lists.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.DeliveryOrderDetailBean;
import com.brarera.user.bean.home.DeliveryOrderListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.my.DeliveryOrderGoodsAdapter;
import com.brarera.user.ui.adapter.my.DeliveryOrderPjAdapter;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last loaded detail and stays null until the first successful response with data.
     * Both button handlers read it.
     */
    DeliveryOrderDetailBean orderDetailBean;
    private DeliveryOrderListBean.RecordsBean recordsBean;

    private RecyclerView rvPj;
    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvAddress;
    private LinearLayout llDw;
    private LinearLayout llTell;
    private TextView tvPsDate;
    private TextView tvPsTime;
    private RecyclerView rvGoods;
    private TextView tvAllNum;
    private LinearLayout llStatus;
    private TextView tvPsNum;
    private TextView tvStatus;
    private TextView tvSlType;
    private TextView tvUnitType;
    private LinearLayout llTInfo;
    /**
     * Copied from the loaded detail. Only the value 4 shows the evaluate button.
     */
    private int orderState;

    @Override
    public int initLayout() {
        return R.layout.ac_delivery_order_detail;
    }

    @Override
    public void initView() {
        setTitle("配送订单");
        rvPj = findViewById(R.id.rv_pj);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvAddress = findViewById(R.id.tv_address);
        llDw = findViewById(R.id.ll_dw);
        llTell = findViewById(R.id.ll_tell);
        tvPsDate = findViewById(R.id.tv_ps_date);
        tvPsTime = findViewById(R.id.tv_ps_time);
        rvGoods = findViewById(R.id.rv_goods);
        tvAllNum = findViewById(R.id.tv_all_num);
        llStatus = findViewById(R.id.ll_status);
        tvPsNum = findViewById(R.id.tv_ps_num);
        tvStatus = findViewById(R.id.tv_status);
        tvSlType = findViewById(R.id.tv_sl_type);
        tvUnitType = findViewById(R.id.tv_unit_type);
        llTInfo = findViewById(R.id.ll_t_info);
        llDw.setOnClickListener(this);
        llTell.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // recordsBean must be set before onResume's request, which reads its order id without a
        // null check.
        recordsBean = (DeliveryOrderListBean.RecordsBean) getIntent().getSerializableExtra("DeliveryOrderListBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, not only the first, so returning from evaluation shows
        // the updated state and comments.
        reqGetUserOrderTakeDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dw:
                // A tap on ll_dw is accepted but does nothing.
                break;
            case R.id.ll_tell:
                // The rider phone comes from the latest loaded detail; before one has loaded there is none.
                if (orderDetailBean != null) IntentUtil.tell(this, orderDetailBean.getOrderTakeDetail().getRiderPhone());
                break;
        }
    }

    private void reqGetUserOrderTakeDetail() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("orderId", recordsBean.getOrderId());
        httpRequest.post(mContext, AppApi.GetUserOrderTakeDetail, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Empty data leaves the previous detail and views as they were, but the loading
                // overlay still closes.
                if (!TextUtils.isEmpty(response.data)) {
                    orderDetailBean = GsonUtil.GsonToBean(response.data, DeliveryOrderDetailBean.class);
                    setInfo(orderDetailBean);
                }
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void setInfo(DeliveryOrderDetailBean orderDetailBean) {

        orderState = orderDetailBean.getOrderTakeDetail().getOrderState();
        //待评价
        if (orderState == 4) {
            // Sets the white text and selected background that mark this as an active button.
            tvStatus.setText("去评价");
            tvStatus.setTextColor(Color.WHITE);
            tvStatus.setSelected(true);
            tvStatus.setVisibility(View.VISIBLE);
            // The listener reads the field at click time, so it passes whichever detail was loaded
            // most recently.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("DeliveryOrderDetailBean", DeliveryOrderDetailActivity.this.orderDetailBean);
                    startActivity(intent);
                }
            });
        } else {
            // Any state other than 4 hides the button and frees its layout space.
            tvStatus.setVisibility(View.GONE);
        }
        // Each detail line's takeNumber is added to one of two totals, chosen by whether its
        // stockType is "1". For example, lines of ("1", 2) and ("3", 1) give npNumber 2 and
        // xNumber 1.
        int npNumber = 0;//库存类型为1的商品数量
        int xNumber = 0;//其他库存类型的商品数量
        for (DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean orderDetailListBean : orderDetailBean.getOrderTakeDetail().getOrderDetailList()) {
            if (orderDetailListBean.getStockType().equals("1")) {
                npNumber = npNumber + orderDetailListBean.getTakeNumber();
            } else {
                xNumber = xNumber + orderDetailListBean.getTakeNumber();
            }
        }
        // With no type "1" goods, the bucket info is hidden with INVISIBLE, which keeps its space.
        // Otherwise it is shown, and both remaining branches set the same text, for example
        // "返回2空桶" for a back-bucket count of 2.
        if (npNumber == 0) {
            llTInfo.setVisibility(View.INVISIBLE);
            tvSlType.setText("数量");
        } else if (xNumber == 0) {
            llTInfo.setVisibility(View.VISIBLE);
            tvSlType.setText("数量");
            tvPsNum.setText("返回" + orderDetailBean.getOrderTakeDetail().getBackBucketNumber() + "空桶");
        } else {
            llTInfo.setVisibility(View.VISIBLE);
            tvSlType.setText("数量");
            tvPsNum.setText("返回" + orderDetailBean.getOrderTakeDetail().getBackBucketNumber() + "空桶");
        }
        // Appending "" turns the count into text, so a numeric value is displayed rather than
        // taken as a string resource id.
        tvAllNum.setText(orderDetailBean.getOrderTakeDetail().getGoodsNumber() + "");
        tvOrderId.setText("订单编号：" + orderDetailBean.getOrderTakeDetail().getOrderCode());
        tvOrderTime.setText(orderDetailBean.getOrderTakeDetail().getCreateDate());
        tvAddress.setText(orderDetailBean.getOrderTakeDetail().getDeliveryAddreess());
        tvPsDate.setText(orderDetailBean.getOrderTakeDetail().getOrderDate());
        tvPsTime.setText(orderDetailBean.getOrderTakeDetail().getOrderTime());
        // Both lists are rebuilt on each load, so their contents always follow the latest
        // response.
        initAdapterGoods(orderDetailBean.getOrderTakeDetail().getOrderDetailList());
        initAdapterPj(orderDetailBean.getOrderTakeComment());

    }

    /**
     * 初始化商品列表
     */
    private void initAdapterGoods(List<DeliveryOrderDetailBean.OrderTakeDetailBean.OrderDetailListBean> orderDetailList) {
        // A new adapter and layout manager are created on every load, replacing those from the
        // previous load.
        DeliveryOrderGoodsAdapter mDeliveryOrderGoodsAdapter = new DeliveryOrderGoodsAdapter(mContext, orderDetailList, R.layout.item_delivery_order_detail_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setAdapter(mDeliveryOrderGoodsAdapter);
    }

    /**
     * 初始化评价列表
     */
    private void initAdapterPj(List<DeliveryOrderDetailBean.OrderTakeCommentBean> orderTakeComment) {
        // Lists the order's comments from getOrderTakeComment, using item_order_pj rows.
        DeliveryOrderPjAdapter mDeliveryOrderPjAdapter = new DeliveryOrderPjAdapter(mContext, orderTakeComment, R.layout.item_order_pj);
        rvPj.setLayoutManager(new LinearLayoutManager(mContext));
        rvPj.setAdapter(mDeliveryOrderPjAdapter);
    }
}
