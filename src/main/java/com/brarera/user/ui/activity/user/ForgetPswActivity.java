/*
 * Resets a forgotten password by phone verification, following the same three steps as the
 * change-password screen. First a graphic captcha is fetched, then it is checked with the server,
 * which leads to an SMS code being sent, and finally the new hashed password is submitted. It
 * differs in that captcha loading uses GlideUtil and shows no loading indicator. The final post
 * goes to AppApi.RiderForgetPwd with no userId. Every request carries the device id, and the
 * String fields keep the most recently read input for later requests.
 */
package com.brarera.user.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.Md5;
import com.brarera.user.util.StrUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvComplete;
    private ImageView ivBack;
    private LinearLayout llPhone;
    private EditText etPhone;
    private RelativeLayout rlValidateCode;
    private EditText etValidateCode;
    private EditText etPsw;
    private EditText etGraphValidateCode;
    private LinearLayout llPswTwo;
    private EditText etPswTwo;
    private String loginPwd;
    private String mobilePhone;
    /**
     * Filled by reqCheckCaptcha and sent unchanged in the SMS request that follows a successful
     * check.
     */
    private String graphValidateCode;
    /**
     * Counts down only after the server has accepted an SMS send.
     */
    private CountdownButton tvSendValidateCode;
    private ImageView ivGraphValidateCode;
    private RelativeLayout rlGraphValidateCode;
    private LinearLayout llPsw;
    private String smsCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons; fitsSystemWindows keeps content below the bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();


    }

    @Override
    public void initView() {
        // The title bar is hidden because the layout has its own back arrow, iv_back.
        setTitleBarVisibility(View.GONE);
        rlGraphValidateCode = findViewById(R.id.rl_graph_validate_code);
        etGraphValidateCode = findViewById(R.id.et_graph_validate_code);
        ivGraphValidateCode = findViewById(R.id.iv_graph_validate_code);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        rlValidateCode = findViewById(R.id.rl_validate_code);
        etValidateCode = findViewById(R.id.et_validate_code);
        tvSendValidateCode = findViewById(R.id.tv_send_validate_code);
        llPsw = findViewById(R.id.ll_psw);
        etPsw = findViewById(R.id.et_psw);
        llPswTwo = findViewById(R.id.ll_psw_two);
        etPswTwo = findViewById(R.id.et_psw_two);
        tvComplete = findViewById(R.id.tv_complete);
        ivBack = findViewById(R.id.iv_back);

        // Every tappable view routes to onClick, which switches on the view id.
        ivBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        ivGraphValidateCode.setOnClickListener(this);
        tvSendValidateCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loads a captcha immediately so the image field is filled when the form appears.
        reqCaptcha();
    }

    @Override
    public int initLayout() {
        return R.layout.ac_forget_psw;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_graph_validate_code:
                reqCaptcha();
                break;
            case R.id.tv_send_validate_code:
                mobilePhone = etPhone.getText().toString();
                // Only emptiness is checked here; the phone format is checked later in
                // reqRiderForgetPwd.
                if (TextUtils.isEmpty(mobilePhone)) {
                    showToast("输入手机号");
                    return;
                }

                // The SMS code is requested only after the captcha passes the server check.
                reqCheckCaptcha();


                break;
            case R.id.tv_complete:
                reqRiderForgetPwd();

                break;
        }
    }

    /**
     * No showLoad or closeLoad here, so a captcha refresh does not block the screen; a failure
     * only shows the server message.
     */
    private void reqCaptcha() {
        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        param.put("captchaWidth", "130");
        param.put("captchaHigth", "50");

        httpRequest.post(this, AppApi.Captcha, param, new ResultCallback() {


            @Override
            public void success(BaseResponse response) {
                // The returned relative path is joined to AppApi.BASE_IMG before loading.
                GlideUtil.loadImg(AppApi.BASE_IMG + response.data, ivGraphValidateCode);

            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });

    }
    private void reqCheckCaptcha() {
        graphValidateCode = etGraphValidateCode.getText().toString();
        // An empty captcha stops the chain before any network call.
        if (TextUtils.isEmpty(graphValidateCode)) {
            showToast("输入图形验证码");
            return;
        }
        showLoad();

        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        param.put("captcha", graphValidateCode);
        httpRequest.post(this, AppApi.CheckCaptcha, param, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The loader is closed first because reqSendSmsCode shows a new one.
                closeLoad();
                reqSendSmsCode();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }
    private void reqSendSmsCode() {
        // The phone is reread since the field can be edited during the captcha check.
        mobilePhone = etPhone.getText().toString();
        if (TextUtils.isEmpty(mobilePhone)) {
            showToast("输入手机号");
            return;
        }

        showLoad();

        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        param.put("captcha", graphValidateCode);
        param.put("frontType", "app");
        param.put("codeType", "03");
        param.put("mobilePhone", mobilePhone);

        httpRequest.post(this, AppApi.SendSmsCode, param, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The countdown starts only here, after a successful send.
                tvSendValidateCode.start();
                showToast("验证码发送成功");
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
     * Validates in order: phone format, captcha, SMS code, password, confirmation. The first
     * failing check shows a toast and returns with no request. For example, passwords "abc123" and
     * "abc124" stop at "两次密码不一致".
     */
    private void reqRiderForgetPwd() {
        loginPwd = etPsw.getText().toString();
        graphValidateCode = etGraphValidateCode.getText().toString();
        mobilePhone = etPhone.getText().toString();
        smsCode = etValidateCode.getText().toString();


        if (!StrUtil.isPhoneNum(mobilePhone)) {
            showToast("输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(graphValidateCode)) {
            showToast("输入图形验证码");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("输入短信验证码");
            return;
        }


        if (TextUtils.isEmpty(loginPwd)) {
            showToast("输入密码");
            return;
        }

        if (!loginPwd.equals(etPswTwo.getText().toString())) {
            showToast("两次密码不一致");
            return;
        }

        showLoad();

        Map<String, String> param = new HashMap<>();
        param.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        param.put("captcha", graphValidateCode);
        param.put("frontType", "app");
        param.put("codeType", "03");
        param.put("smsCode", smsCode);
        param.put("mobilePhone", mobilePhone);
        param.put("userType", "0");
        // The password leaves the device only as its Md5.getMd5_32 digest.
        param.put("loginPwd", Md5.getMd5_32(loginPwd));
        // The parameters match the change-password request except that no userId is sent.
        httpRequest.post(this, AppApi.RiderForgetPwd, param, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("密码修改成功");
                closeLoad();
                // The screen closes on success; on failure it stays open with the inputs intact.
                finish();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }
}
