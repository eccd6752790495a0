/*
 * Lets the user choose Alipay, WeChat or account balance to pay for a pick-up order, then submits
 * the order to the server and finishes the payment according to that choice. initData reads two
 * serializable extras: OrderDepositBean supplies the total shown on the submit button, and
 * SubmitOrderTakeBean carries the order fields and receives the chosen thirdPayType. payType is
 * the state shared by onClick and the request callback. For Alipay and WeChat it picks which SDK
 * gets the server's prepay data, and for the balance it takes the server's success as the payment
 * itself. A completed or failed payment opens StatusActivity with type 3 and closes this screen.
 */
package com.brarera.user.ui.activity.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.AlipayBean;
import com.brarera.user.bean.WePayBean;
import com.brarera.user.bean.home.OrderDepositBean;
import com.brarera.user.bean.home.SubmitOrderTakeBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.pay.PayComplete;
import com.brarera.user.pay.PayCompleteListener;
import com.brarera.user.pay.alipay.Alipay;
import com.brarera.user.pay.wechat.WeChatPay;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InventoryPayActivity extends BaseActivity implements View.OnClickListener {

    OrderDepositBean orderDepositBean;
    SubmitOrderTakeBean submitOrderTakeBean;

    private LinearLayout llAlipay;
    private ImageView ivChooseAlipay;
    private LinearLayout llWechat;
    private ImageView ivChooseWechat;
    private LinearLayout llYue;
    private TextView tvYueAmount;
    private ImageView ivChooseYue;
    private TextView tvSubmit;
    /**
     * 1 = ll_alipay, 2 = ll_wechat, 3 = ll_yue. Only 1 and 2 start a payment SDK in success(); for 3
     * a success means the balance has paid.
     */
    private int payType;

    @Override
    public int initLayout() {
        return R.layout.ac_inventory_pay;
    }

    @Override
    public void initView() {
        setTitle("选择支付方式");
        llAlipay = findViewById(R.id.ll_alipay);
        ivChooseAlipay = findViewById(R.id.iv_choose_alipay);
        llWechat = findViewById(R.id.ll_wechat);
        ivChooseWechat = findViewById(R.id.iv_choose_wechat);
        llYue = findViewById(R.id.ll_yue);
        tvYueAmount = findViewById(R.id.tv_yue_amount);
        ivChooseYue = findViewById(R.id.iv_choose_yue);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llYue.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Both extras must be passed by the caller, because the next lines and every onClick read
        // them without a null check.
        orderDepositBean = (OrderDepositBean) getIntent().getSerializableExtra("OrderDepositBean");
        submitOrderTakeBean = (SubmitOrderTakeBean) getIntent().getSerializableExtra("SubmitOrderTakeBean");
        // performClick runs onClick synchronously, so Alipay becomes the default with payType 1
        // and thirdPayType "4" before the user can tap submit. It must come after
        // submitOrderTakeBean is read, because onClick writes to that bean.
        llAlipay.performClick();
        // For example, a deposit total of 25.00 gives the label "确认支付（¥25.00)".
        tvSubmit.setText("确认支付（¥" + orderDepositBean.getDepositTotalAmount() + ")");
    }

    @Override
    public void onClick(View v) {
        // Each row case selects exactly one of the three check icons and keeps payType and
        // thirdPayType in step. The submit case sends only what the last row tap stored.
        switch (v.getId()) {
            case R.id.ll_alipay:
                ivChooseAlipay.setSelected(true);
                ivChooseWechat.setSelected(false);
                ivChooseYue.setSelected(false);
                // payType decides the branch taken in success(), while the thirdPayType string
                // below is the value the server receives for the same choice.
                payType = 1;
                submitOrderTakeBean.setThirdPayType("4");
                break;
            case R.id.ll_wechat:
                ivChooseAlipay.setSelected(false);
                ivChooseWechat.setSelected(true);
                ivChooseYue.setSelected(false);
                payType = 2;
                submitOrderTakeBean.setThirdPayType("1");
                break;
            case R.id.ll_yue:
                ivChooseAlipay.setSelected(false);
                ivChooseWechat.setSelected(false);
                ivChooseYue.setSelected(true);
                // The balance needs no third party, sent to the server as "0".
                payType = 3;
                submitOrderTakeBean.setThirdPayType("0");
                break;
            case R.id.tv_submit:
                reqSubmitOrderTake();
                break;
            default:
                break;
        }
    }

    /**
     * 提交取货
     */
    private void reqSubmitOrderTake() {

        // The loading overlay opened here is closed in both success() and failed().
        showLoad();
        // Every value is a string: the device id from GetAndroidUniqueMark, the user id from the
        // stored login, and the rest copied from submitOrderTakeBean, including the pay type
        // chosen in onClick.
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("stockId", submitOrderTakeBean.getStockId());
        map.put("goodsId", submitOrderTakeBean.getGoodsId());
        map.put("goodsNumber", submitOrderTakeBean.getGoodsNumber());
        map.put("orderDate", submitOrderTakeBean.getOrderDate());
        map.put("orderTime", submitOrderTakeBean.getOrderTime());
        map.put("thirdPayType", submitOrderTakeBean.getThirdPayType());
        map.put("orderMessage", submitOrderTakeBean.getOrderMessage());
        map.put("addressId", submitOrderTakeBean.getAddressId());
        httpRequest.post(mContext, AppApi.SubmitOrderTake, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // payType is read when the response arrives, so the branch follows the row
                // selected at that moment.
                if (payType == 1) {
                    // response.data is parsed as an AlipayBean, and its prepay result is handed to
                    // the Alipay wrapper below.
                    AlipayBean alipayBean = GsonUtil.GsonToBean(response.data, AlipayBean.class);
                    // The listener is registered on the PayComplete singleton before the SDK call,
                    // so the outcome reported through PayComplete finds this activity's handlers
                    // already in place.
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");
                            mIntent = new Intent();
                            mIntent.setClass(mContext, StatusActivity.class);
                            // With CLEAR_TOP, an existing StatusActivity in the task is brought
                            // forward and the activities above it are removed. finish() then also
                            // closes this screen.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("type",3);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");
                            mIntent = new Intent();
                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("type",3);
                            // Only the failure path adds status 0, so StatusActivity can tell
                            // failure from success, which omits the extra.
                            mIntent.putExtra("status",0);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payCancel() {
                            // A cancel only shows a toast, so the user stays here and can choose
                            // again and resubmit.
                            showToast("支付取消");
                        }
                    });
                    new Alipay().pay(mContext, alipayBean.getPraparePayResult());
                } else if (payType == 2) {
                    // Same flow as the Alipay branch, but the response is parsed as a WePayBean
                    // and handed to the WeChat wrapper.
                    WePayBean wePayBean = GsonUtil.GsonToBean(response.data, WePayBean.class);
                    PayComplete.getInstance().setPayCompleteListener(new PayCompleteListener() {
                        @Override
                        public void paySucceed() {
                            showToast("支付成功");
                            mIntent = new Intent();
                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("type",3);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payFailure() {
                            showToast("支付失败");
                            mIntent = new Intent();
                            mIntent.setClass(mContext, StatusActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("type",3);
                            mIntent.putExtra("status",0);
                            startActivity(mIntent);
                            finish();
                        }

                        @Override
                        public void payCancel() {
                            showToast("支付取消");
                        }
                    });
                    new WeChatPay().pay(mContext, wePayBean.getPraparePayResult());
                } else if (payType == 3) {
                    // No SDK step is involved: the server's success response is treated as a
                    // completed balance payment, so the user goes straight to StatusActivity.
                    showToast("支付成功");
                    mIntent = new Intent();
                    mIntent.setClass(mContext, StatusActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("type",3);
                    startActivity(mIntent);
                    finish();
                }
                // This runs once the SDK has been started, not when the payment result arrives, so
                // the overlay closes while the payment UI is still open.
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // The server's message is shown as it is, and the user stays on this screen to
                // retry.
                showToast(response.msg);
                closeLoad();
            }
        });
    }
}
