/*
 * Shows one deposit-return order taken from the intent extra "DepositOrderListBean": amount, item
 * count, state name, order code, time and delivery address. Tapping the phone row starts a call to
 * the rider's number from the same bean.
 */
package com.brarera.user.ui.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.home.DepositOrderListBean;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.IntentUtil;

public class ReturnDepositDetailActivity extends BaseActivity implements View.OnClickListener  {
    private LinearLayout llDw,llTell;
    private TextView tvPrice,tvAddress,tvDeposit,tvRealAmount,tvOrderId,tvOrderTime,tvAllNum;
    /**
     * Set in initData and read again in onClick, so clicks depend on initData having run.
     */
    private DepositOrderListBean.Records depositOrderListBean;
    @Override
    public int initLayout() {
        return R.layout.ac_return_deposit_detail;
    }

    @Override
    public void initView() {
        setTitle("退押订单");
        tvPrice = findViewById(R.id.tv_price);
        tvDeposit = findViewById(R.id.tv_deposit);
        tvRealAmount = findViewById(R.id.tv_real_amount);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvAllNum = findViewById(R.id.tv_all_num);
        tvAddress = findViewById(R.id.tv_address);

        llDw = findViewById(R.id.ll_dw);
        llTell = findViewById(R.id.ll_tell);

        llDw.setOnClickListener(this);
        llTell.setOnClickListener(this);

    }

    @Override
    public void initData() {
        depositOrderListBean = (DepositOrderListBean.Records) getIntent().getSerializableExtra("DepositOrderListBean");
        // The same applyBucketAmount fills both the price and the real amount fields.
        tvPrice.setText(depositOrderListBean.getApplyBucketAmount());
        tvRealAmount.setText(depositOrderListBean.getApplyBucketAmount());
        tvAllNum.setText("共"+depositOrderListBean.getApplyBucketNumber()+"件商品");
        // The tv_deposit field shows the order state name, not a money amount.
        tvDeposit.setText(depositOrderListBean.getOrderStateName());
        tvOrderId.setText(depositOrderListBean.getOrderCode());
        tvOrderTime.setText(depositOrderListBean.getCreateDate());
        tvAddress.setText(depositOrderListBean.getDeliveryAddreess());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_dw:

                break;
            case R.id.ll_tell:
                // Starts a call to the rider phone stored in the order passed in.
                IntentUtil.tell(this,depositOrderListBean.getRiderPhone());
                break;
        }
    }
}
