/*
 * Lets the user pick a recharge amount and a payment channel, asks the server to create an order,
 * and passes the returned prepay data to the Alipay or WeChat Pay wrapper. initData first selects
 * WeChat by simulating a tap on its row, then loads the amount list into the shared list and
 * builds or refreshes the three-column grid. payType is set only by the two channel rows. It
 * decides both the thirdPayType sent with the order and which bean and payment class handle the
 * reply. Results arrive through a listener placed on the PayComplete singleton before pay is
 * called; success or failure opens StatusActivity and closes this screen.
 */
package com.brarera.user.ui.activity.wallet;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.AlipayBean;
import com.brarera.user.bean.WePayBean;
import com.brarera.user.bean.home.RechargeAmountListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.pay.PayComplete;
import com.brarera.user.pay.PayCompleteListener;
import com.brarera.user.pay.alipay.Alipay;
import com.brarera.user.pay.wechat.WeChatPay;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.wallet.RechargeAdapter;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类描述的是充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvAmount;
    private TextView tvSubmit;
    private LinearLayout llWechatPay;
    private ImageView ivWechatPay;
    private LinearLayout llAlipay;
    private ImageView ivAlipay;

    private RechargeAdapter adapter;
    /**
     * Backing list shared with the adapter. Each successful load appends with addAll and never
     * clears first, so loading a second time would list the amounts twice.
     */
    private List<RechargeAmountListBean.RecordsBean> list = new ArrayList<>();
    /**
     * Starts at 1. initData's performClick on the WeChat row sets it to 1 again and also selects
     * the WeChat icon, so the icons and payType agree from the first frame.
     */
    private int payType = 1;// 1微信支付 2支付宝

    @Override
    public int initLayout() {
        return R.layout.ac_recharge;
    }

    @Override
    public void initView() {
        setTitle("选择支付方式");
        rvAmount = findViewById(R.id.rv_amount);
        tvSubmit = findViewById(R.id.tv_submit);
        llWechatPay = findViewById(R.id.ll_wechat_pay);
        ivWechatPay = findViewById(R.id.iv_wechat_pay);
        llAlipay = findViewById(R.id.ll_alipay);
        ivAlipay = findViewById(R.id.iv_alipay);

        tvSubmit.setOnClickListener(this);
        llWechatPay.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // performClick runs onClick synchronously, so the channel icons are set before the amount
        // request is sent.
        llWechatPay.performClick();
        reqGetRechargeAmountList();
    }

    /**
     * The first call creates the adapter and attaches it to rvAmount in a 3-column grid with an
     * empty item-click handler; later calls only hand the list to refreshData. Until this first
     * runs, adapter stays null, which reqSubmitOrderRecharge reads as "amounts not loaded yet".
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new RechargeAdapter(mContext, list, R.layout.item_recharge);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
            rvAmount.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvAmount.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                reqSubmitOrderRecharge();
                break;
            case R.id.ll_wechat_pay:
                // The two channel rows exclude each other: each sets payType and flips both icons
                // so only one is selected.
                payType = 1;
                ivAlipay.setSelected(false);
                ivWechatPay.setSelected(true);
                break;
            case R.id.ll_alipay:
                payType = 2;
                ivAlipay.setSelected(true);
                ivWechatPay.setSelected(false);
                break;
        }
    }

    /**
     * 充值金额列表
     */
    private void reqGetRechargeAmountList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetRechargeAmountList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Empty data or an empty record list skips addAll, but initAdapter still runs. The
                // grid then exists even if empty, and submit no longer stops at the null-adapter
                // check.
                if (!TextUtils.isEmpty(response.data)) {
                    RechargeAmountListBean bean = GsonUtil.GsonToBean(response.data, RechargeAmountListBean.class);
                    if (bean.getRecords() != null && bean.getRecords().size() > 0) {
                        list.addAll(bean.getRecords());
                    }
                }
                initAdapter();

                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * 提交充值金额
     */
    private void reqSubmitOrderRecharge() {
        // Only checks that the amount list response has arrived. The amount sent comes from
        // adapter.getSelectAmount().
        if (adapter == null) {
            showToast("选择充值金额");
            return;
        }
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("rechargeAmount", adapter.getSelectAmount());
        // Sent as the text "1" or "2". The callback reads the same payType again to decide how to
        // parse response.data.
        map.put("thirdPayType", "" + payType);
        httpRequest.post(mContext, AppApi.SubmitOrderRecharge, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                if (payType == 2) {// 支付宝
                    AlipayBean bean = GsonUtil.GsonToBean(response.data, AlipayBean.class);
                    // Registered before pay is called so it is in place when the payment result is
                    // delivered through PayComplete.
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");

                            // Uses the mIntent inherited from BaseActivity. The success and
                            // failure intents differ only in the extra status 0 added on failure;
                            // both carry type 2.
                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 2);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");

                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 2);
                            mIntent.putExtra("status", 0);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payCancel() {
                            // Cancel only shows a toast and leaves this screen open, so the user
                            // can choose again and resubmit.
                            showToast("支付取消");
                        }
                    });
                    new Alipay().pay(mContext, bean.getPraparePayResult());

                } else if (payType == 1) {// 微信
                    // Same flow as the Alipay branch, but response.data is parsed as WePayBean and
                    // handed to WeChatPay.
                    WePayBean bean = GsonUtil.GsonToBean(response.data, WePayBean.class);
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");

                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 2);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");

                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 2);
                            mIntent.putExtra("status", 0);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payCancel() {
                            showToast("支付取消");
                        }
                    });
                    new WeChatPay().pay(mContext, bean.getPraparePayResult());
                }

                // Runs right after pay is called, not when payment ends; the outcome comes later
                // through the listener.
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
