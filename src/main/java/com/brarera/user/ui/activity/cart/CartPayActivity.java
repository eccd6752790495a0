/*
 * Shows an order's goods and amounts, lets the user pick Alipay, WeChat, account balance, or
 * balance mixed with one of the two third parties, and submits the payment. initData reads the
 * order from the intent, fills the amount views and fires the balance and banner requests, so it
 * relies on the views that initView binds. The selected states of the three choice icons are the
 * shared state: each row click toggles them and setPayType reduces them to the payType code.
 * Submitting checks the amounts against the balance, confirms through a dialog where needed, and
 * reqPayOrderPurchase posts the payment and hands any third-party part to the Alipay or WeChat
 * SDK.
 */
package com.brarera.user.ui.activity.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.floatingview.FloatWindow;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.AlipayBean;
import com.brarera.user.bean.PayUrlBean;
import com.brarera.user.bean.WePayBean;
import com.brarera.user.bean.home.MyAccountBean;
import com.brarera.user.bean.home.MyOrderListBean;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.pay.PayComplete;
import com.brarera.user.pay.PayCompleteListener;
import com.brarera.user.pay.alipay.Alipay;
import com.brarera.user.pay.wechat.WeChatPay;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.activity.home.WebviewActivity;
import com.brarera.user.ui.adapter.cart.CartPayGoodsAdapter;
import com.brarera.user.ui.adapter.cart.PayBannerAdapter;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车-选择支付方式(选择支付方式后，跳转 支付结果页)
 */

public class CartPayActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvGoods;
    private CartPayGoodsAdapter adapter;
    /**
     * Goods lines shown in rvGoods, filled once from the order in initData and handed to the
     * adapter by initAdapter.
     */
    private List<SubmitOrderBean.GoodsDetailListBean> list = new ArrayList<>();
    /**
     * Order being paid; after initData it is never null, and its orderCartMix supplies every
     * amount this screen shows or sends.
     */
    private SubmitOrderBean submitOrderBean;
    private LinearLayout llAlipay;
    private LinearLayout llWechat;
    private LinearLayout llYue;
    private TextView tvYueAmount;
    private TextView tvAmount;
    private ImageView ivChooseAlipay;
    private ImageView ivChooseWechat;
    private ImageView ivChooseYue;

    /**
     * Order id sent with the payment request, copied from the order in initData.
     */
    private String orderId;

    private TextView tvHbHint;

    private TextView tvSubmit;

    private EditText etYuePayAmount;
    /**
     * Set only when the screen is opened from an order's details rather than from the cart.
     */
    private MyOrderListBean.RecordsBean orderBean;

    private RecyclerView rvBanner;
    /**
     * Banner records from the last successful ad request, held so the list's click handler can
     * reach them.
     */
    PayUrlBean payUrlBean;

    //支付方式 1-支付宝 2-微信 3-余额 4-混合支付，支付宝+余额  5-混合支付，微信+余额
    private int payType = -1;

    private String goodsTotal;
    private String yePayAmount;//需要余额支付的金额 不含押金
    private String userAccountTotal;//用户账户余额
    private String accountPayAmount;//用于账户支付的金额

    private TextView tvDiscountsAmount;
    private LinearLayout llDiscountsAmount;

    private LinearLayout llYjAmount;
    private TextView tvYjAmount;

    @Override
    public int initLayout() {
        return R.layout.ac_cart_pay;
    }

    @Override
    public void initView() {
        setTitle("选择支付方式");

        rvGoods = findViewById(R.id.rv_goods);
        tvAmount = findViewById(R.id.tv_amount);
        tvHbHint = findViewById(R.id.tv_hb_hint);

        llAlipay = findViewById(R.id.ll_alipay);
        ivChooseAlipay = findViewById(R.id.iv_choose_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        ivChooseWechat = findViewById(R.id.iv_choose_wechat);
        llYue = findViewById(R.id.ll_yue);
        tvYueAmount = findViewById(R.id.tv_yue_amount);
        ivChooseYue = findViewById(R.id.iv_choose_yue);
        tvSubmit = findViewById(R.id.tv_submit);
        etYuePayAmount = findViewById(R.id.et_yue_pay_amount);

        rvBanner = findViewById(R.id.rv_banner);

        tvDiscountsAmount = findViewById(R.id.tv_discounts_amount);
        llDiscountsAmount = findViewById(R.id.ll_discounts_amount);

        llYjAmount = findViewById(R.id.ll_yj_amount);
        tvYjAmount = findViewById(R.id.tv_yj_amount);

        // Only these four rows report to this activity; the balance row's listener may later be
        // swapped by reqGetMyAccountInfo when the balance is zero.
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llYue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The cart flow passes a ready SubmitOrderBean, while the order-detail flow passes only a
        // list record.
        submitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("SubmitOrderBean");
        if (submitOrderBean == null) {// 订单详情去支付：同一订单以"MyOrderListBean"传来
            orderBean = (MyOrderListBean.RecordsBean) getIntent().getSerializableExtra("MyOrderListBean");
            // Builds the same shape by JSON: the record is serialised as orderCartMix and its
            // detail list as goodsDetailList, then parsed back, so the rest of the screen reads
            // both flows alike.
            submitOrderBean = GsonUtil.GsonToBean("{\"orderCartMix\":" + GsonUtil.GsonString(orderBean)
                    + ",\"goodsDetailList\":" + GsonUtil.GsonString(orderBean.getOrderDetailList()) + "}", SubmitOrderBean.class);
        }
        // Either extra must carry the goods list and the order amounts. This method dereferences
        // both without checks.
        list.addAll(submitOrderBean.getGoodsDetailList());
        // The adapter is built here on the first call, and later calls only refresh it.
        initAdapter();

        // The headline amount and the submit button both show the order pay amount rounded to two
        // places.
        tvAmount.setText(MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount()));
        tvSubmit.setText("确认支付（¥" + MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount()) + "）");
        orderId = submitOrderBean.getOrderCartMix().getOrderId();

        // Pure balance payment must cover this whole rounded amount, deposit included.
        accountPayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount());

        tvDiscountsAmount.setText(MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getReduceAmount()));

        tvYjAmount.setText(MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getDepositAmount()));
        // Balance can cover only the part above the deposit; for example, a 50.00 order with a
        // 30.00 deposit gives yePayAmount = 20.00.
        yePayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount() - submitOrderBean.getOrderCartMix().getDepositAmount());

        // The discount row is hidden when the rounded reduction is empty or zero;
        // Double.parseDouble throws if the text is not numeric.
        if (!TextUtils.isEmpty(tvDiscountsAmount.getText().toString().trim()) && Double.parseDouble(tvDiscountsAmount.getText().toString().trim()) != 0) {
            llDiscountsAmount.setVisibility(View.VISIBLE);
        } else {
            llDiscountsAmount.setVisibility(View.GONE);
        }

        // The same test on the deposit text decides whether a deposit applies, and onClick repeats
        // it to choose its checks.
        if (!TextUtils.isEmpty(tvYjAmount.getText().toString().trim()) && Double.parseDouble(tvYjAmount.getText().toString().trim()) != 0) {
            llYjAmount.setVisibility(View.VISIBLE);
        } else {
            llYjAmount.setVisibility(View.GONE);
        }

        // Both requests run independently, so the balance and the banners may arrive in either
        // order.
        reqGetMyAccountInfo();

        reqGetUrl();
    }

    /**
     * 我的账户-余额
     */
    private void reqGetMyAccountInfo() {
        // The loading view opened here is closed in both callbacks.
        showLoad();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        parmas.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetMyAccountInfo, parmas, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                MyAccountBean bean = GsonUtil.GsonToBean(response.data, MyAccountBean.class);
                tvYueAmount.setText("工银水卡¥" + bean.getPayAccountTotal());
                // userAccountTotal stays unset until this callback runs; the submit checks treat
                // an empty value as no balance.
                userAccountTotal = bean.getPayAccountTotal();

                // A positive balance preselects balance payment; a zero, negative or empty one
                // disables the row instead.
                if (!TextUtils.isEmpty(userAccountTotal) && Double.parseDouble(userAccountTotal) > 0) {
                    if (!TextUtils.isEmpty(tvYjAmount.getText().toString().trim()) && Double.parseDouble(tvYjAmount.getText().toString().trim()) != 0) {
                        // With a deposit the prefill is capped at yePayAmount; for example, a
                        // 15.00 balance against a 20.00 cap fills 15.00, and a 25.00 balance fills
                        // 20.00.
                        if (Double.parseDouble(userAccountTotal) < Double.parseDouble(yePayAmount)) {
                            // performClick runs onClick, which toggles the balance icon and
                            // recomputes payType, so the choice is set before the amount is
                            // written.
                            llYue.performClick();
                            etYuePayAmount.setText(userAccountTotal);
                        } else {
                            llYue.performClick();
                            etYuePayAmount.setText(yePayAmount);
                        }
                    } else {
                        //选中余额支付，账户余额小于应付金额时填入账户余额，否则填入应付金额
                        if (Double.parseDouble(userAccountTotal) < Double.parseDouble(accountPayAmount)) {
                            llYue.performClick();
                            etYuePayAmount.setText(userAccountTotal);
                        } else {
                            llYue.performClick();
                            etYuePayAmount.setText(accountPayAmount);
                        }
                    }
                } else {
                    // Replaces the activity as listener for this row, so the balance icon can no
                    // longer be selected and payType cannot become 3, 4 or 5.
                    llYue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("余额不足，不能使用余额支付");
                        }
                    });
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

    /**
     * Adapter and layout manager are created only once; later calls hand the current list to
     * refreshData.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new CartPayGoodsAdapter(mContext, list, R.layout.item_cart_pay_goods);
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoods.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    @Override
    public void onClick(View w) {
        switch (w.getId()) {
            case R.id.ll_alipay:
                // Alipay and WeChat exclude each other: selecting one clears the other, and
                // clicking a selected one only clears it.
                if (ivChooseAlipay.isSelected()) {
                    ivChooseAlipay.setSelected(false);
                } else {
                    ivChooseAlipay.setSelected(true);
                    ivChooseWechat.setSelected(false);
                }
                setPayType();
                break;
            case R.id.ll_wechat:
                if (ivChooseWechat.isSelected()) {
                    ivChooseWechat.setSelected(false);
                } else {
                    ivChooseAlipay.setSelected(false);
                    ivChooseWechat.setSelected(true);
                }
                setPayType();
                break;
            case R.id.ll_yue:
                // Balance toggles on its own, so it can be combined with either third party.
                if (ivChooseYue.isSelected()) {
                    ivChooseYue.setSelected(false);
                } else {
                    ivChooseYue.setSelected(true);
                }
                setPayType();
                break;
            case R.id.tv_submit:
                // payType 3 is balance alone, 4 and 5 are balance plus Alipay or WeChat, and other
                // codes pay directly with no confirmation.
                if (payType == 3) {//余额支付
                    // A deposit cannot be paid from balance, so balance alone is refused whenever
                    // the deposit text is nonzero.
                    if (!TextUtils.isEmpty(tvYjAmount.getText().toString().trim()) && Double.parseDouble(tvYjAmount.getText().toString().trim()) != 0) {
                        showToast("请选择混合支付，桶押金需用微信或支付宝支付");
                    } else {
                        // userAccountTotal is only set once the account request succeeds; until then
                        // the balance counts as not enough.
                        if (TextUtils.isEmpty(userAccountTotal) || Double.parseDouble(userAccountTotal) < Double.parseDouble(accountPayAmount)) {//余额不足 提示
                            showToast("余额不足，您可以选择混合支付");
                            return;
                        }
                        // Nothing is left for a third party, so the dialog always shows 0.00 and
                        // its button starts the payment.
                        new CommonDialog(this, "折扣后应支付¥0.00", "确认支付", new CommonDialog.DialogOneClick() {
                            @Override
                            public void leftBtn() {
                                reqPayOrderPurchase();
                            }
                        }).showDialog();
                    }
                } else if (payType == 4 || payType == 5) {
                    // With a deposit, the entered balance is limited by both the account balance
                    // and yePayAmount; without one, by the account balance and the full order
                    // amount.
                    if (!TextUtils.isEmpty(tvYjAmount.getText().toString().trim()) && Double.parseDouble(tvYjAmount.getText().toString().trim()) != 0) {
                        if (TextUtils.isEmpty(etYuePayAmount.getText().toString())) {
                            showToast("输入余额支付金额");
                            return;
                        }
                        // Double.valueOf throws on text that is not a number; an unset account
                        // balance fails this check.
                        if (TextUtils.isEmpty(userAccountTotal) || Double.valueOf(etYuePayAmount.getText().toString()) > Double.valueOf(userAccountTotal)) {
                            showToast("输入余额不能大于可用余额");
                            return;
                        }

                        // thirdPartyAmount is the part of the balance-payable amount left for the
                        // third party, and the deposit is added on top for display. For example, a
                        // cap of 20.00 with 12.00 entered gives thirdPartyAmount = 8.00, and with a
                        // 30.00 deposit the dialog shows 38.00.
                        double thirdPartyAmount = Double.valueOf(yePayAmount) - Double.valueOf(etYuePayAmount.getText().toString());
                        // A negative remainder means the entry exceeds the part balance may cover;
                        // for example, 25.00 entered against a 20.00 cap gives -5.00.
                        if (thirdPartyAmount < 0) {
                            showToast("输入余额不能大于余额可支付金额");
                            return;
                        }

                        // The deposit is added back only for the dialog text; reqPayOrderPurchase
                        // derives the amount it sends from the order amount.
                        new CommonDialog(this, "折扣后应支付¥" + MathUtil.getRounded2To(thirdPartyAmount + submitOrderBean.getOrderCartMix().getDepositAmount()), "确认支付", new CommonDialog.DialogOneClick() {
                            @Override
                            public void leftBtn() {
                                reqPayOrderPurchase();
                            }
                        }).showDialog();
                    } else {
                        if (TextUtils.isEmpty(etYuePayAmount.getText().toString())) {
                            showToast("输入余额支付金额");
                            return;
                        }
                        if (TextUtils.isEmpty(userAccountTotal) || Double.valueOf(etYuePayAmount.getText().toString()) > Double.valueOf(userAccountTotal)) {
                            showToast("输入余额不能大于可用余额");
                            return;
                        }

                        // Without a deposit, the third party pays the order amount minus the
                        // entered balance. For example, 20.00 - 12.00 = 8.00 is shown in the
                        // dialog.
                        double thirdPartyAmount = Double.valueOf(accountPayAmount) - Double.valueOf(etYuePayAmount.getText().toString());
                        if (thirdPartyAmount < 0) {
                            showToast("输入余额不能大于订单支付金额");
                            return;
                        }
                        double balanceOverOrder = Double.valueOf(etYuePayAmount.getText().toString()) - Double.valueOf(accountPayAmount);
                        // Paying the whole order from balance leaves no third-party part; for
                        // example, 20.00 entered on a 20.00 order passes the check above with 0.00
                        // but stops here.
                        if (balanceOverOrder == 0) {
                            showToast("输入余额等于订单支付金额，请取消混合支付");
                            return;
                        }

                        new CommonDialog(this, "折扣后应支付¥" + MathUtil.getRounded2To(thirdPartyAmount), "确认支付", new CommonDialog.DialogOneClick() {
                            @Override
                            public void leftBtn() {
                                reqPayOrderPurchase();
                            }
                        }).showDialog();
                    }
                } else {
                    // Covers Alipay alone, WeChat alone and no choice; reqPayOrderPurchase shows a
                    // prompt for the last case.
                    reqPayOrderPurchase();
                }
                break;
        }
    }

    private void setPayType() {
        // Maps icon states to a code; for example, Alipay and balance selected gives 4, WeChat
        // alone gives 2, and nothing selected gives -1.
        if (ivChooseAlipay.isSelected()) {
            if (ivChooseYue.isSelected()) {
                payType = 4;
            } else {
                payType = 1;
            }
        } else {
            if (ivChooseWechat.isSelected()) {
                if (ivChooseYue.isSelected()) {
                    payType = 5;
                } else {
                    payType = 2;
                }
            } else {
                if (ivChooseYue.isSelected()) {
                    payType = 3;
                } else {
                    payType = -1;
                }
            }
        }

        // The amount box is shown only for mixed payment; for balance alone the full
        // accountPayAmount is sent instead.
        if (payType == 4 || payType == 5) {
            etYuePayAmount.setVisibility(View.VISIBLE);
        } else {
            etYuePayAmount.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车-确认支付（支付订单去支付）
     */
    private void reqPayOrderPurchase() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        String thirdPayAmount;
        // thirdPayAmount is the order amount minus the entered balance, rounded to two places. For
        // pure third-party payments, nothing is subtracted; balance alone sends 0.
        if (payType == 1) {
            // Each branch sets the third-party channel code, whether the account is used, and how
            // much comes from it, as the side comments list.
            parmas.put("thirdPayType", "4");//第3方支付类型 0-不需第三方支付 1-微信支付 4-支付宝支付
            parmas.put("isAccountPay", "0");//是否使用账户支付 0-否 1-是
            parmas.put("accountPayAmount", "0");//账户支付金额
            thirdPayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount());
        } else if (payType == 2) {
            parmas.put("thirdPayType", "1");//第3方支付类型 0-不需第三方支付 1-微信支付 4-支付宝支付
            parmas.put("isAccountPay", "0");//是否使用账户支付 0-否 1-是
            parmas.put("accountPayAmount", "0");//账户支付金额
            thirdPayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount());
        } else if (payType == 3) {
            parmas.put("thirdPayType", "0");//第3方支付类型 0-不需第三方支付 1-微信支付 4-支付宝支付
            parmas.put("isAccountPay", "1");//是否使用账户支付 0-否 1-是
            parmas.put("accountPayAmount", accountPayAmount);//账户支付金额
            thirdPayAmount = "0";
        } else if (payType == 4) {
            parmas.put("thirdPayType", "4");//第3方支付类型 0-不需第三方支付 1-微信支付 4-支付宝支付
            parmas.put("isAccountPay", "1");//是否使用账户支付 0-否 1-是
            // Repeats the empty check because this method is also reached without the dialog path;
            // an invalid choice returns before any request.
            if (TextUtils.isEmpty(etYuePayAmount.getText().toString()) || Double.valueOf(etYuePayAmount.getText().toString()) < 0) {
                showToast("输入余额支付金额");
                return;
            }
            parmas.put("accountPayAmount", etYuePayAmount.getText().toString());//账户支付金额
            // The deposit stays in the third-party part; for example, a 50.00 order with 30.00
            // deposit and 12.00 entered sends 38.00, matching the dialog's 8.00 plus 30.00.
            thirdPayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount() - (TextUtils.isEmpty(etYuePayAmount.getText().toString()) ? 0 : Double.valueOf(etYuePayAmount.getText().toString())));
        } else if (payType == 5) {
            parmas.put("thirdPayType", "1");//第3方支付类型 0-不需第三方支付 1-微信支付 4-支付宝支付
            parmas.put("isAccountPay", "1");//是否使用账户支付 0-否 1-是
            if (TextUtils.isEmpty(etYuePayAmount.getText().toString()) || Double.valueOf(etYuePayAmount.getText().toString()) < 0) {
                showToast("输入余额支付金额");
                return;
            }
            parmas.put("accountPayAmount", etYuePayAmount.getText().toString());//账户支付金额
            thirdPayAmount = MathUtil.getRounded2To(submitOrderBean.getOrderCartMix().getOrderPayAmount() - (TextUtils.isEmpty(etYuePayAmount.getText().toString()) ? 0 : Double.valueOf(etYuePayAmount.getText().toString())));
        } else {
            showToast("选择支付方式");
            return;
        }

        // The same keys are added for every payment choice once a branch has set thirdPayAmount.
        parmas.put("thirdPayAmount", thirdPayAmount);//第3方支付金额
        parmas.put("orderId", orderId);
        parmas.put("userId", AppUserInfoUtil.getUser().getUserId());
        showLoad();
        // The loading view is closed in both callbacks; on success it closes right after any SDK
        // is started, not after the payment ends.
        httpRequest.post(mContext, AppApi.PayOrderPurchase, parmas, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The response shape depends on payType: prepared Alipay data for 1 and 4,
                // prepared WeChat data for 2 and 5, and no further step for 3.
                if (payType == 1 || payType == 4) {
                    AlipayBean bean = GsonUtil.GsonToBean(response.data, AlipayBean.class);
                    // The listener goes on the shared PayComplete instance before the SDK starts,
                    // so the result callback reaches this screen; registering again replaces the
                    // earlier one.
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");

                            // Success opens the status screen with type 1 and status 1 and closes
                            // this activity; failure and cancel only show a toast and leave the
                            // user here.
                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 1);
                            mIntent.putExtra("status", 1);
                            startActivity(mIntent);
                            finish();

                            if (payType == 4) {
                                // The floating window is shown only when balance took part in the
                                // payment.
                                FloatWindow.get().show();
                            }
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");
                        }

                        @Override
                        public void payCancel() {
                            showToast("支付取消");
                        }
                    });

                    // Starts the Alipay SDK with the prepared result from the server; its outcome
                    // arrives through the listener set above.
                    new Alipay().pay(mContext, bean.getPraparePayResult());
                } else if (payType == 2 || payType == 5) {
                    WePayBean bean = GsonUtil.GsonToBean(response.data, WePayBean.class);
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");

                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.putExtra("type", 1);
                            mIntent.putExtra("status", 1);
                            startActivity(mIntent);
                            finish();

                            if (payType == 5) {
                                FloatWindow.get().show();
                            }
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");
                        }

                        @Override
                        public void payCancel() {
                            showToast("支付取消");
                        }
                    });

                    new WeChatPay().pay(mContext, bean.getPraparePayResult());
                } else if (payType == 3) {
                    // Balance alone is settled by the server call itself, so success goes straight
                    // to the status screen.
                    showToast("支付成功");

                    mIntent.setClass(mContext, StatusActivity.class);
                    mIntent.putExtra("type", 1);
                    mIntent.putExtra("status", 1);
                    startActivity(mIntent);
                    finish();

                    if (payType == 3) {
                        FloatWindow.get().show();
                    }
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

    /**
     * 广告页-（根据引用页获取引用页对应的广告图除首页外）
     */
    private void reqGetUrl() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        parmas.put("userId", AppUserInfoUtil.getUser().getUserId());
        // Asks for up to 100 ads of type 1, the type the side comment ties to the payment page.
        parmas.put("pageSize", "100");
        parmas.put("advertType", "1");//1-支付下层引用页
        httpRequest.post(mContext, AppApi.GetUrl, parmas, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                payUrlBean = GsonUtil.GsonToBean(response.data, PayUrlBean.class);

                // The banner list is rebuilt from the records of each successful response.
                initAdapterBanner(payUrlBean.getRecords());
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * 设置banner
     */
    private void initAdapterBanner(final List<PayUrlBean.RecordsBean> data) {
        // A new adapter is made on each call, with its own item click handler bound to the given
        // list.
        PayBannerAdapter adapter = new PayBannerAdapter(mContext, data, R.layout.item_pay_banner);
        rvBanner.setLayoutManager(new LinearLayoutManager(mContext));
        rvBanner.setAdapter(adapter);

        adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items without an image text do nothing; others open their link in the web view
                // with a fixed title.
                if (!TextUtils.isEmpty(data.get(position).getAdvertImage())) {
                    Bundle b = new Bundle();
                    b.putString("H5", data.get(position).getLinkUrl());
                    b.putString("TYPE", "URL");
                    b.putString("TITLE", "详情");
                    startActivity(WebviewActivity.class, b);
                }
            }
        });
    }
}
