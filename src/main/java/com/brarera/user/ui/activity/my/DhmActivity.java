/*
 * Lets the user redeem an exchange code, either typed into the field or read by a scan screen, and
 * opens that code's detail page. On start, the redemption rules are fetched as HTML and shown in
 * tvRule. Both entry paths end in getdhmDetail, which posts the code with the current user id.
 * When the server returns data, getdhmDetail hands the parsed DhmDetailBean to DhmDetailActivity
 * and clears the input. Each request shows the loading indicator and closes it in both callbacks.
 */
package com.brarera.user.ui.activity.my;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.DhmDetailBean;
import com.brarera.user.bean.DhmListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.permissions.PermissionsUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 兑换码
 */
public class DhmActivity extends BaseActivity implements View.OnClickListener {
    private EditText etCode;
    private TextView tvScan;
    private TextView tvRule;
    private TextView tvSubmit;

    @Override
    public int initLayout() {
        return R.layout.ac_dhm;
    }

    @Override
    public void initView() {
        setTitle("兑换码");
        // The title bar's right-hand text view is reused as the link to the redemption record list
        // opened below.
        tvPublicTitleBarRight.setText("兑换记录");
        tvPublicTitleBarRight.setVisibility(View.VISIBLE);
        etCode = findViewById(R.id.et_code);
        tvScan = findViewById(R.id.tv_scan);
        tvRule = findViewById(R.id.tv_rule);
        tvSubmit = findViewById(R.id.tv_submit);

        tvPublicTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DhmActivity.this, DhListActivity.class);
                startActivity(intent);
            }
        });

        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user has already denied storage read/write or camera, the rationale check
                // is true: the scan is refused with a toast and the permissions are asked for again. Otherwise the
                // camera check runs and the scanner opens only if it is granted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext, Manifest.permission.CAMERA)) {
                    ToastUtil.showShort(mContext, "系统权限被拒，无法使用");
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    // PermissionsUtil reports the camera grant asynchronously through the Action1.
                    // The scan screen is started for result with request code 1000, which
                    // onActivityResult matches.
                    PermissionsUtil.getInstance().checkCAMERA(mContext, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (!aBoolean) {
                                ToastUtil.showShort(mContext, "系统权限被拒，无法使用");
                            } else {
                                Intent intent = new Intent(DhmActivity.this, ScanActivity.class);
                                startActivityForResult(intent, 1000);
                            }
                        }
                    });
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on raw length only, so a code made of nothing but spaces is still
                // sent to the server.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast("输入兑换码");
                } else {
                    getdhmDetail(etCode.getText().toString());
                }
            }
        });
    }

    @Override
    public void initData() {
        // Only the rules text is loaded up front; the code lookup runs on demand from the submit
        // button or a scan result.
        reqConfig();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000, the scan screen, is handled, and resultCode is not examined, so
        // any return that carries an Intent is processed. If no Intent comes back nothing happens,
        // and an Intent whose "CODE" extra is missing or empty only shows a toast.
        if (requestCode == 1000) {
            if (data != null) {
                String code = data.getStringExtra("CODE");
                if (TextUtils.isEmpty(code)) {
                    showToast("兑换码不能为空");
                } else {
                    getdhmDetail(code);
                }
            }
        }
    }


    /**
     * 获取兑换码规则
     */
    private void reqConfig() {
        // The loader is shown before the post and closed in both callbacks; on failure the
        // server's msg is toasted and the rules view keeps its layout text.
        showLoad();
        Map<String, String> map = new HashMap<>();
        //类型 09 兑换码规则
        map.put("textType", "09");
        httpRequest.post(mContext, AppApi.ConfigText,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // response.data is treated as HTML markup, so its tags become styled text
                        // in the rules view rather than being shown literally.
                        tvRule.setText(Html.fromHtml(response.data));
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
     * 兑换码数据
     */
    private void TESTdhm() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.TESTdhm,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        if (!TextUtils.isEmpty(response.data)) {
                            DhmListBean bean = GsonUtil.GsonToBean(response.data, DhmListBean.class);
                            if (bean.getRecords() != null && bean.getRecords().size() > 0) {
                                tvRule.setText(bean.getRecords().get(0).getExchangeCode());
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
     * 根据兑换码查询兑换码信息
     *
     * @param dhm 兑换码
     */
    private void getdhmDetail(String dhm) {
        // On success with non-empty data, the bean is passed as the "dhmBean" extra, which
        // DhmDetailActivity reads back with getSerializableExtra, so DhmDetailBean has to stay
        // Serializable. Empty data closes the loader without navigating and leaves the typed code
        // in place; on failure the server message is toasted and the input is kept as well.
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("exchangeCode", dhm);
        httpRequest.post(mContext, AppApi.dhmDetail,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        if (!TextUtils.isEmpty(response.data)) {
                            DhmDetailBean bean = GsonUtil.GsonToBean(response.data, DhmDetailBean.class);
                            Intent intent = new Intent(DhmActivity.this, DhmDetailActivity.class);
                            intent.putExtra("dhmBean", bean);
                            startActivity(intent);
                            // Cleared only after navigation starts, so returning to this screen
                            // shows an empty field ready for another code.
                            etCode.setText("");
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
}
