/*
 * Books an appointment for empty buckets to be collected, in one of two modes chosen from the
 * launching intent. If a "MyDepositBean" extra is present the mode is deposit return (type 0) and
 * the user picks how many buckets to return. Otherwise a "DhmBucketListBean" record is read, the
 * count is fixed at "1" and its row is hidden (type 1). The default address loads on start, and a
 * date list can be fetched only once an address is known. A time list also needs a date on screen.
 * Submitting posts the collected fields, then shows a server message whose button opens
 * StatusActivity and closes this screen.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.DhmBucketListBean;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.MyDepositBean;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的 === 预约退押
public class MyDepositAppointmentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llAddress;
    private TextView tvConsignee;
    private TextView tvTell;
    private TextView tvAddress;
    private TextView tvEmptyBarrelNum;
    private TextView tvPsDate;
    private TextView tvPsTime;
    private TextView tvAppointment;
    private LinearLayout llEmptyBarrelNum;

    private MyDepositBean myDepositBean;
    private int type = 0;//0==退押预约，1==大桶马预约
    private DhmBucketListBean.RecordsBean recordsBean;//大桶马
    /**
     * Filled by the default-address callback or by the address picker; while empty, the date, time
     * and submit actions stop with a toast.
     */
    private String addressId;
    /**
     * Set only by the date wheel's callback and sent unchanged in both submit requests.
     */
    private String orderDate;
    /**
     * Set only by the time wheel's callback and sent unchanged in both submit requests.
     */
    private String orderTime;
    /**
     * Kept as a string: the count wheel sets it in type 0, it is fixed at "1" in type 1, and
     * submit compares it as text with the server's maximum.
     */
    private String backBucketNumber;
    AddressBean addressBean;
    /**
     * Shared by the date and time pickers; each list response overwrites it just before its own
     * picker opens, so a picker always shows the latest list.
     */
    List<String> listTime;

    @Override
    public void initView() {
        setTitle("预约退押");
        llAddress = findViewById(R.id.ll_address);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvTell = findViewById(R.id.tv_tell);
        tvAddress = findViewById(R.id.tv_address);
        tvEmptyBarrelNum = findViewById(R.id.tv_empty_barrel_num);
        tvPsDate = findViewById(R.id.tv_ps_date);
        tvPsTime = findViewById(R.id.tv_ps_time);
        tvAppointment = findViewById(R.id.tv_appointment);
        llEmptyBarrelNum = findViewById(R.id.ll_empty_barrel_num);

        tvAppointment.setOnClickListener(this);
        tvPsDate.setOnClickListener(this);
        tvPsTime.setOnClickListener(this);
        tvEmptyBarrelNum.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    /**
     * Reads the mode from the intent; the default-address request starts first, and its result
     * arrives later in the callback.
     */
    @Override
    public void initData() {
        reqGetDefaultAddress();
        myDepositBean = (MyDepositBean) getIntent().getSerializableExtra("MyDepositBean");
        if (myDepositBean != null) {
            type = 0;
        } else {
            recordsBean = (DhmBucketListBean.RecordsBean) getIntent().getSerializableExtra("DhmBucketListBean");
            // A GONE row receives no clicks, so chooseBarrelNum, which reads myDepositBean, cannot
            // be reached in type 1.
            llEmptyBarrelNum.setVisibility(View.GONE);
            // Pre-set so the count check in onClick passes without a picker in this mode.
            backBucketNumber = "1";
            type = 1;

        }
    }

    //空桶数量弹框
    private void chooseBarrelNum() {
        // Stops with a toast when the maximum is empty or not above zero, so no empty wheel is
        // opened.
        if (TextUtils.isEmpty(myDepositBean.getBackBucketMaxNumber()) || Integer.valueOf(myDepositBean.getBackBucketMaxNumber()) <= 0) {
            showToast("无可退还的空桶");
            return;
        }
        List<String> list = new ArrayList<>();
        // Builds choices from 1 to the maximum; for example a maximum of "3" gives "1", "2", "3".
        for (int i = 1; i <= Integer.valueOf(myDepositBean.getBackBucketMaxNumber()); i++) {
            list.add(String.valueOf(i));
        }
        // The chosen entry updates both the shown text and the value that is later submitted.
        new WheelDialog(this, list, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String content) {
                tvEmptyBarrelNum.setText(content);
                backBucketNumber = content;
            }
        }).showDialog();

    }

    /**
     * Held in a field so the anonymous button callbacks can close the same dialog they belong to.
     */
    CommonDialog escDialog;
    //是否退还所有空桶
    private void showDialog() {
        escDialog = new CommonDialog(this, "是否要退还所有空桶？", "取消", "确定", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                escDialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                escDialog.closeDialog();
                reqSubmitOrderBackDeposit();
            }
        });
        escDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(mContext, MyAddressListActivity.class);
                // Opens the address list with request code 10000; the chosen address comes back
                // through onActivityResult.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 10000);
                break;
            case R.id.tv_empty_barrel_num:
                chooseBarrelNum();
                break;
            case R.id.tv_ps_date:
                if (TextUtils.isEmpty(addressId)) {
                    showToast("选择配送地址");
                    return;
                }
                // The date list is fetched on each click, so a picker always reflects the current
                // address.
                reqGetDateRangeList();
                break;
            case R.id.tv_ps_time:
                if (TextUtils.isEmpty(addressId)) {
                    showToast("选择配送地址");
                    return;
                }
                // The time request takes the date from the label, which holds the same value as
                // orderDate once a date was picked.
                if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                    showToast("选择配送日期");
                    return;
                }
                reqGetTimeRangeList(tvPsDate.getText().toString());
                break;
            case R.id.tv_appointment:
                if (TextUtils.isEmpty(addressId)) {
                    showToast("选择配送地址");
                    return;
                }
                if (TextUtils.isEmpty(backBucketNumber)) {
                    showToast("选择退桶数量");
                    return;
                }
                // In type 0 the strings are compared: with a maximum of "3", choosing "3" opens
                // the confirmation and choosing "2" submits at once.
                if(type == 0){
                    if (myDepositBean.getBackBucketMaxNumber().equals(backBucketNumber)) {
                        showDialog();
                    }else{
                        reqSubmitOrderBackDeposit();
                    }
                }else{
                    // The record mode has no count choice, so it submits directly.
                    reqDhmSubmitOrderBackDeposit();
                }

                break;
        }
    }

    //选择地址回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code itself must be 10000 and data must carry an "AddressBean" extra; the
        // labels and addressId are then replaced in the same way as for the default address.
        if (resultCode == 10000 && data != null) {
            addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            tvConsignee.setText(addressBean.getLinkName());
            tvTell.setText(addressBean.getLinkPhone());
            // Joins the address parts end to end with no separators.
            tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
            addressId = addressBean.getAddressId();
        }
    }

    //选择配送日期
    private void chooseDate() {
        // Opened only from the date-list success callback, so listTime holds dates here.
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String content) {
                tvPsDate.setText(content);
                orderDate = content;
            }
        }).showDialog();
    }

    //选择配送时间段
    private void chooseTime() {
        // Opened only from the time-list success callback, so listTime holds time slots here.
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String content) {
                tvPsTime.setText(content);
                orderTime = content;
            }
        }).showDialog();
    }

    //默认地址
    private void reqGetDefaultAddress() {
        // Fills the address area from the account's default address, if the server returns one.
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetDefaultAddress, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                addressBean = GsonUtil.GsonToBean(response.data, AddressBean.class);
                // No default address leaves addressId empty, so the user must pick one before
                // going further.
                if (addressBean == null) return;
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                addressId = addressBean.getAddressId();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }
    //配送日期集合
    private void reqGetDateRangeList() {
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        maps.put("addressId", addressId);
        httpRequest.post(mContext, AppApi.GetDateRangeList, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The list is parsed before the picker opens; the spinner closes after the dialog
                // is shown.
                listTime = GsonUtil.GsonToList(response.data, String.class);
                chooseDate();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    //配送时间段集合
    private void reqGetTimeRangeList(String date) {
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        // Time slots are requested for one date and the current address.
        maps.put("orderDate", date);
        maps.put("addressId", addressId);
        httpRequest.post(mContext, AppApi.GetTimeRangeList, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                listTime = GsonUtil.GsonToList(response.data, String.class);
                chooseTime();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }
    //退押
    private void reqSubmitOrderBackDeposit() {
        // Deposit-return submission carries the bucket count together with address, date and time.
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        maps.put("backBucketNumber", backBucketNumber);
        maps.put("addressId", addressId);
        maps.put("orderDate", orderDate);
        maps.put("orderTime", orderTime);
        httpRequest.post(mContext, AppApi.SubmitOrderBackDeposit, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
               // Shows the server's message; its only button opens StatusActivity with type 4 and
               // finishes this screen.
               CommonDialog dialog = new CommonDialog(mContext,response.msg,"确定",new CommonDialog.DialogOneClick(){
                    @Override
                    public void leftBtn() {
                        mIntent = new Intent();
                        mIntent.setClass(mContext,StatusActivity.class);
                        mIntent.putExtra("type",4);
                        startActivity(mIntent);
                        finish();
                    }
                });
               // Back and outside taps are disabled, so the button is the only way to leave the
               // dialog.
               dialog.setCancel(false);
               dialog.setCanceledOnTouchOutside(false);
               dialog.showDialog();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    //大桶马预约
    private void reqDhmSubmitOrderBackDeposit() {
        // Record-mode submission sends the record's id in place of a bucket count; recordsBean
        // comes from the intent in initData.
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        maps.put("recordId", recordsBean.getRecordId());
        maps.put("addressId", addressId);
        maps.put("orderDate", orderDate);
        maps.put("orderTime", orderTime);
        httpRequest.post(mContext, AppApi.DhmSubmitOrderBackDeposit, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                 // Same success flow as the deposit submission: a blocking message, then
                 // StatusActivity with type 4.
                 CommonDialog dialog = new CommonDialog(mContext,response.msg,"确定",new CommonDialog.DialogOneClick(){
                     @Override
                     public void leftBtn() {
                         mIntent = new Intent();
                         mIntent.setClass(mContext,StatusActivity.class);
                         mIntent.putExtra("type",4);
                         startActivity(mIntent);
                         finish();
                     }
                 });
                 dialog.setCancel(false);
                 dialog.setCanceledOnTouchOutside(false);
                 dialog.showDialog();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.ac_my_deposit_appointment;
    }
}
