/*
 * Builds and submits a water-delivery appointment for goods taken from the user's inventory.
 * initData turns the InventoryGoodsListBean extra into a displayed list and into comma-joined
 * stock, goods and quantity strings held in submitOrderTakeBean, then fetches the default address.
 * The user picks an address, then a date, then a time; onClick checks each step, and picking an
 * earlier step clears the later ones. On submit the server is asked whether bucket deposits are
 * due. If they are, a dialog leads to BuyBucketActivity; otherwise the order is submitted directly
 * and StatusActivity is opened.
 */
package com.brarera.user.ui.activity.inventory;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.bean.home.OrderDepositBean;
import com.brarera.user.bean.home.SubmitOrderTakeBean;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.adapter.inventory.InventoryAppointmentGoodsAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llAddress;
    private TextView tvConsignee;
    private TextView tvTell;
    private TextView tvAddress;
    private RecyclerView rvGoods;
    private TextView tvInventoryNum;
    private TextView tvPsDate;
    private TextView tvPsTime;
    private EditText etLeaveMessage;
    private RelativeLayout rl;
    private TextView tvAppointment;

    /**
     * Records copied from the intent bean; the adapter shows them, and initData reads them once to
     * build the request strings.
     */
    private List<InventoryGoodsListBean.RecordsBean> list = new ArrayList<>();
    private InventoryAppointmentGoodsAdapter adapter;
    private InventoryGoodsListBean inventoryGoodsListBean;
    /**
     * Shared by both pickers: reqGetDateRangeList fills it with dates for chooseDate, and
     * reqGetTimeRangeList overwrites it with times for chooseTime, so each picker is opened
     * straight after its own request.
     */
    List<String> listTime;
    /**
     * Collects every value sent to the deposit and order requests, and is passed to
     * BuyBucketActivity when deposits are due.
     */
    private SubmitOrderTakeBean submitOrderTakeBean = new SubmitOrderTakeBean();
    /**
     * Set by the default-address response and replaced by the picker result in onActivityResult.
     */
    AddressBean addressBean;
    /**
     * Set from the deposit response; its isDeposit value chooses between the deposit dialog and
     * direct submission.
     */
    OrderDepositBean orderDepositBean;

    @Override
    public void initView() {
        setTitle("预约送水");
        llAddress = findViewById(R.id.ll_address);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvTell = findViewById(R.id.tv_tell);
        tvAddress = findViewById(R.id.tv_address);
        rvGoods = findViewById(R.id.rv_goods);
        tvInventoryNum = findViewById(R.id.tv_inventory_num);
        tvPsDate = findViewById(R.id.tv_ps_date);
        tvPsTime = findViewById(R.id.tv_ps_time);
        etLeaveMessage = findViewById(R.id.et_leave_message);
        rl = findViewById(R.id.rl);
        tvAppointment = findViewById(R.id.tv_appointment);


        tvPsDate.setOnClickListener(this);
        tvPsTime.setOnClickListener(this);
        tvAppointment.setOnClickListener(this);
        llAddress.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The extra must be present, since its records are read on the next line.
        inventoryGoodsListBean = (InventoryGoodsListBean) getIntent().getSerializableExtra("InventoryGoodsListBean");
        list.addAll(inventoryGoodsListBean.getRecords());
        initAdapter();
        reqGetDefaultAddress();
        int num = 0;
        // Each record adds its quantity to the shown total and appends its stock id, goods id and
        // quantity, each followed by a comma, to the matching bean string. For records with
        // quantities 2 and 3 the total is 5 and the quantity string gains "2,3,". A non-numeric
        // psNumber makes Integer.parseInt throw NumberFormatException.
        for (InventoryGoodsListBean.RecordsBean bean : list) {
            num += Integer.parseInt(bean.getPsNumber());
            submitOrderTakeBean.setStockId(submitOrderTakeBean.getStockId() + bean.getStockId() + ",");

            submitOrderTakeBean.setGoodsId(submitOrderTakeBean.getGoodsId() + bean.getGoodsId() + ",");

            submitOrderTakeBean.setGoodsNumber(submitOrderTakeBean.getGoodsNumber() + bean.getPsNumber() + ",");

        }
        tvInventoryNum.setText(num + "");
    }

    private void initAdapter() {
        // The adapter is created and attached once; later calls only hand it the current list.
        if (this.adapter == null) {
            this.adapter = new InventoryAppointmentGoodsAdapter(mContext, list, R.layout.item_inventory_goods);
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoods.setAdapter(adapter);
        } else {
            this.adapter.refreshData(list);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(mContext, MyAddressListActivity.class);
                intent.putExtra("type", "1");
                // Request code 10000; onActivityResult tests the result code, not the request
                // code, against 10000, so the address list must return with result code 10000 for
                // the choice to be applied.
                startActivityForResult(intent, 10000);
                break;
            case R.id.tv_ps_date:
                // Dates are requested for an address id, so no date can be picked before an
                // address is set.
                if (TextUtils.isEmpty(submitOrderTakeBean.getAddressId())) {
                    showToast("选择收货地址");
                    return;
                }
                reqGetDateRangeList();
                break;
            case R.id.tv_ps_time:
                if (TextUtils.isEmpty(submitOrderTakeBean.getAddressId())) {
                    showToast("选择收货地址");
                    return;
                }
                // The date label is checked here; chooseDate and onActivityResult keep it in step
                // with the bean's order date by setting or clearing both together.
                if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                    showToast("选择配送日期");
                    return;
                }
                reqGetTimeRangeList(tvPsDate.getText().toString());
                break;
            case R.id.tv_appointment:
                // The message is copied before validation, so it is kept even when a check below
                // returns early.
                submitOrderTakeBean.setOrderMessage(etLeaveMessage.getText().toString());
                if (TextUtils.isEmpty(submitOrderTakeBean.getAddressId())) {
                    showToast("选择收货地址");
                    return;
                }
                if (TextUtils.isEmpty(submitOrderTakeBean.getOrderDate())) {
                    showToast("选择配送日期");
                    return;
                }
                if (TextUtils.isEmpty(submitOrderTakeBean.getOrderTime())) {
                    showToast("选择配送时间");
                    return;
                }
                // The deposit check comes first; the order is submitted from reqGetOrderDeposit,
                // or, when deposits are due, the flow continues in BuyBucketActivity.
                reqGetOrderDeposit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the default address loaded at start-up, including the address
        // id used by every later request, and clears the date and time chosen for the old one.
        if (resultCode == 10000 && data != null) {
            addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            tvConsignee.setText(addressBean.getLinkName());
            tvTell.setText(addressBean.getLinkPhone());
            tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
            submitOrderTakeBean.setAddressId(addressBean.getAddressId());
            tvPsDate.setText("");
            tvPsTime.setText("");
            submitOrderTakeBean.setOrderDate("");
            submitOrderTakeBean.setOrderTime("");
        }
    }

    /**
     * Uses whatever listTime holds, which reqGetDateRangeList has just set to the returned dates.
     * Picking a date clears any time chosen before, because times are fetched per date.
     */
    private void chooseDate() {
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String data) {
                tvPsDate.setText(data);
                submitOrderTakeBean.setOrderDate(data);
                tvPsTime.setText("");
                submitOrderTakeBean.setOrderTime("");
            }
        }).showDialog();
    }

    private void chooseTime() {
        // A null or empty time list means no slot is offered; a toast is shown instead of the
        // picker, and the bean's time stays as it was.
        if (listTime == null || listTime.size() == 0) {
            showToast("现在没有可配送时间");
            return;
        }
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String data) {
                tvPsTime.setText(data);
                submitOrderTakeBean.setOrderTime(data);
            }
        }).showDialog();
    }

    /**
     * Fills the labels and the bean's address id from the default address. If the response data
     * parses to null, the labels and the address id are left as they were.
     */
    private void reqGetDefaultAddress() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.GetDefaultAddress, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                closeLoad();
                addressBean = GsonUtil.GsonToBean(res.data, AddressBean.class);
                if (addressBean == null) return;
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                submitOrderTakeBean.setAddressId(addressBean.getAddressId());
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.msg);
                closeLoad();
            }
        });
    }

    private void reqGetDateRangeList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("addressId", submitOrderTakeBean.getAddressId());

        httpRequest.post(mContext, AppApi.GetDateRangeList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                // The picker opens only after this response arrives, so chooseDate sees the dates
                // just fetched.
                listTime = GsonUtil.GsonToList(res.data, String.class);
                chooseDate();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.msg);
                closeLoad();
            }
        });
    }

    /**
     * Times are requested for the given date and the current address id, both checked in onClick
     * before this call.
     */
    private void reqGetTimeRangeList(String date) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("orderDate", date);
        map.put("addressId", submitOrderTakeBean.getAddressId());

        httpRequest.post(mContext, AppApi.GetTimeRangeList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                listTime = GsonUtil.GsonToList(res.data, String.class);
                chooseTime();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.msg);
                closeLoad();
            }
        });
    }

    /**
     * Sends the comma-joined stock, goods and quantity strings built in initData; the answer
     * decides whether bucket deposits are needed.
     */
    private void reqGetOrderDeposit() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("stockId", submitOrderTakeBean.getStockId());
        map.put("goodsId", submitOrderTakeBean.getGoodsId());
        map.put("goodsNumber", submitOrderTakeBean.getGoodsNumber());

        httpRequest.post(mContext, AppApi.GetOrderDeposit, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                orderDepositBean = GsonUtil.GsonToBean(res.data, OrderDepositBean.class);
                closeLoad();
                // An isDeposit of 1 asks the user to confirm paying deposits for
                // getDepositTotalNumber buckets; any other value submits the order without a
                // deposit step.
                if (orderDepositBean.getIsDeposit() == 1) {
                    hintDg("" + orderDepositBean.getDepositTotalNumber());
                } else {
                    reqSubmitOrderTake();
                }
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.msg);
                closeLoad();
            }
        });
    }

    /**
     * Kept in a field so that the button callbacks can close the dialog they belong to.
     */
    private CommonDialog dialog;

    private void hintDg(String number) {
        dialog = new CommonDialog(this, "您需要支付" + number + "个桶的押金，是否继续？", "取消", "继续", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                // This screen is not finished, so it stays beneath BuyBucketActivity in the back
                // stack; both beans go along so the deposit data and the order data reach the
                // payment screen.
                mIntent = new Intent(mContext, BuyBucketActivity.class);
                mIntent.putExtra("OrderDepositBean", orderDepositBean);
                mIntent.putExtra("SubmitOrderTakeBean", submitOrderTakeBean);
                startActivity(mIntent);
                dialog.closeDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Sends every field gathered on this screen; thirdPayType is always "0" in this request.
     */
    private void reqSubmitOrderTake() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("stockId", submitOrderTakeBean.getStockId());
        map.put("goodsId", submitOrderTakeBean.getGoodsId());
        map.put("goodsNumber", submitOrderTakeBean.getGoodsNumber());
        map.put("orderDate", submitOrderTakeBean.getOrderDate());
        map.put("orderTime", submitOrderTakeBean.getOrderTime());
        map.put("thirdPayType", "0");
        map.put("orderMessage", submitOrderTakeBean.getOrderMessage());
        map.put("addressId", submitOrderTakeBean.getAddressId());

        httpRequest.post(mContext, AppApi.SubmitOrderTake, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                // On success StatusActivity is opened with type 3 and this screen is finished, so
                // Back does not return to the filled-in form.
                mIntent = new Intent();
                mIntent.setClass(mContext, StatusActivity.class);
                mIntent.putExtra("type", 3);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.msg);
                closeLoad();
            }
        });
    }


    @Override
    public int initLayout() {
        return R.layout.ac_inventory_appointment;
    }
}
