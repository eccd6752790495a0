/*
 * Collects a withdrawal request and posts it: amount, bank card number, name, ID number, and a
 * bank chosen from a server list. On success it opens WithdrawStatusActivity. Each tap on the bank
 * field fetches the bank list again and shows its names in a WheelDialog. The pick writes the name
 * to tvBank and the matching id to bankId. Submit copies the four text boxes into fields, checks
 * them and bankId for emptiness, and stops at the first one missing.
 */
package com.brarera.user.ui.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.BankListBean;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类描述的是提现提交申请
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private EditText etWithdrawAmount;
    private EditText etBankCode;
    private EditText etName;
    private EditText etIdCard;
    private TextView tvBank;
    private TextView tvSubmit;

    /**
     * These four are refreshed from the text boxes only at submit time. bankId is instead set by
     * the dialog and keeps the last choice across submits.
     */
    private String cashAmount;// 提现金额
    private String bankNo;// 银行卡号
    private String userName;// 姓名
    private String idCard;// 身份证号
    private String bankId;// 银行ID

    @Override
    public int initLayout() {
        return R.layout.ac_wallet_withdraw;
    }

    @Override
    public void initView() {
        setTitle("提到账户");
        etWithdrawAmount = findViewById(R.id.et_withdraw_amount);
        etBankCode = findViewById(R.id.et_bank_code);
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        tvBank = findViewById(R.id.tv_bank);
        tvSubmit = findViewById(R.id.tv_submit);

        tvSubmit.setOnClickListener(this);
        tvBank.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank:
                reqGetBankList();
                break;
            case R.id.tv_submit:
                reqSubmitOrderCash();
                break;
        }
    }

    private void chooseBank(List<BankListBean.RecordsBean> listBank) {
        List<String> list = new ArrayList<>();
        // The wheel lists dicValue names in the order the server returned them.
        for (BankListBean.RecordsBean b : listBank) {
            list.add(b.getDicValue());
        }
        new WheelDialog(this, list, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String data) {
                tvBank.setText(data);
                for (BankListBean.RecordsBean b : listBank) {
                    if (b.getDicValue().equals(data)) {
                        bankId = b.getDicId();
                    }
                }
            }
        }).showDialog();
    }

    private void reqGetBankList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // The bank list request sends this device's id alongside the user id.
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetBankList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                BankListBean bean = GsonUtil.GsonToBean(response.data, BankListBean.class);
                chooseBank(bean.getRecords());
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void reqSubmitOrderCash() {
        cashAmount = etWithdrawAmount.getText().toString();
        // Checks are for emptiness only; format and amount limits are not tested here. Order
        // decides which toast shows: with both amount and bank missing, only the amount prompt
        // appears.
        if (TextUtils.isEmpty(cashAmount)) {
            showToast("输入提现金额");
            return;
        }
        bankNo = etBankCode.getText().toString();
        if (TextUtils.isEmpty(bankNo)) {
            showToast("输入银行账号");
            return;
        }
        userName = etName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast("输入用户姓名");
            return;
        }
        idCard = etIdCard.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            showToast("输入身份证号");
            return;
        }
        // bankId is checked last because it comes from the dialog, not a text box; it stays null
        // until a bank is picked.
        if (TextUtils.isEmpty(bankId)) {
            showToast("选择银行");
            return;
        }

        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("cashAmount", cashAmount);
        map.put("bankNo", bankNo);
        map.put("userName", userName);
        map.put("idCard", idCard);
        map.put("bankId", bankId);
        httpRequest.post(mContext, AppApi.SubmitOrderCash, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // On success this screen is replaced by the status screen and finished, so the
                // form is not returned to.
                startActivity(WithdrawStatusActivity.class);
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
