/*
 * Drives the sign-up screen, where the user enters a phone, image captcha, SMS code, password and
 * an invite code, and must tick the agreement box. The SMS code comes through the same chain as on
 * the login screen, captcha check first and then the send, but with codeType 02. Tapping the
 * register button copies all inputs into fields, and reqRegBySms validates them in order before
 * posting; success stores the returned user and replaces the task with the home page. Tapping the
 * agreement text fetches its HTML and opens it in WebviewActivity.
 */
package com.brarera.user.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.home.WebviewActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.Md5;
import com.brarera.user.util.StrUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llPhone;
    private EditText etPhone;
    private RelativeLayout rlGraphValidateCode;
    private EditText etGraphValidateCode;
    private ImageView ivGraphValidateCode;
    private RelativeLayout rlValidateCode;
    private EditText etValidateCode;
    private CountdownButton tvSendValidateCode;
    private LinearLayout llPsw;
    private EditText etPsw;
    private LinearLayout llInviteId;
    private EditText etInviteId;
    private TextView tvLogin;
    private CheckBox cbProtocol;
    private TextView tvProtocol;
    private ImageView ivBack;


    /**
     * Filled from the inputs by reg() or the send-code path and read by the request methods.
     */
    private String phone;
    private String validateCode;
    private String graphValidateCode;
    private String psw;
    private String inviteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keyboardEnable with ADJUST_RESIZE lets the window shrink when the soft keyboard opens,
        // so the lower fields and the register button can stay reachable on this longer form.
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int initLayout() {
        return R.layout.ac_reg;
    }

    @Override
    public void initView() {
        setTitleBarVisibility(View.GONE);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        rlGraphValidateCode = findViewById(R.id.rl_graph_validate_code);
        etGraphValidateCode = findViewById(R.id.et_graph_validate_code);
        ivGraphValidateCode = findViewById(R.id.iv_graph_validate_code);
        rlValidateCode = findViewById(R.id.rl_validate_code);
        etValidateCode = findViewById(R.id.et_validate_code);
        tvSendValidateCode = findViewById(R.id.tv_send_validate_code);
        llPsw = findViewById(R.id.ll_psw);
        etPsw = findViewById(R.id.et_psw);
        llInviteId = findViewById(R.id.ll_invite_id);
        etInviteId = findViewById(R.id.et_invite_id);
        tvLogin = findViewById(R.id.tv_login);
        cbProtocol = findViewById(R.id.cb_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        ivBack = findViewById(R.id.iv_back);

        // Only these five views respond to taps; onClick dispatches on their ids.
        ivBack.setOnClickListener(this);
        ivGraphValidateCode.setOnClickListener(this);
        tvSendValidateCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only the captcha is loaded on entry; this screen has no mode switch or version check.
        reqCaptcha();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_graph_validate_code:
                reqCaptcha();
                break;
            case R.id.tv_login:
                reg();
                break;
            case R.id.tv_protocol:
                reqConfig();
                break;
            case R.id.tv_send_validate_code:
                // Only emptiness is checked; the phone format is enforced later, in reqRegBySms.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                reqCheckCaptcha();
                break;
        }
    }

    /**
     * Only copies the inputs; all validation happens in reqRegBySms, which reads these fields.
     */
    private void reg() {
        phone = etPhone.getText().toString();
        graphValidateCode = etGraphValidateCode.getText().toString();
        validateCode = etValidateCode.getText().toString();
        psw = etPsw.getText().toString();
        inviteId = etInviteId.getText().toString();
        reqRegBySms();
    }

    /**
     * 获取图形验证码
     */
    private void reqCaptcha() {
        // The same device identifier is sent with the captcha check, SMS and register requests of
        // this screen.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captchaWidth", "130");
        mapParam.put("captchaHigth", "50");
        httpRequest.post(this, AppApi.Captcha, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                GlideUtil.loadImg(AppApi.BASE_IMG + response.data, ivGraphValidateCode);
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /**
     * 校验图形验证码
     */
    private void reqCheckCaptcha() {
        // Re-read so reqSendSmsCode sends the value the server has just verified.
        graphValidateCode = etGraphValidateCode.getText().toString();
        if (TextUtils.isEmpty(graphValidateCode)) {
            showToast("输入图形验证码");
            return;
        }
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captcha", graphValidateCode);
        httpRequest.post(this, AppApi.CheckCaptcha, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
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

    /**
     * 发送短信
     */
    private void reqSendSmsCode() {
        // Read again because this runs asynchronously after the captcha check, and the input may
        // have changed meanwhile.
        phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("输入手机号");
            return;
        }
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captcha", graphValidateCode);
        mapParam.put("frontType", "app");//入口类型
        mapParam.put("codeType", "02");//验证码类型 02：注册
        mapParam.put("mobilePhone", phone);
        httpRequest.post(this, AppApi.SendSmsCode, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The countdown starts only once the server accepts the send.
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


    private void reqRegBySms() {
        // Checks stop at the first failure, in order: phone format, captcha, SMS code, password,
        // agreement box; e.g. a valid phone with an empty captcha reports only the captcha.
        if (!StrUtil.isPhoneNum(phone)) {
            showToast("输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(graphValidateCode)) {
            showToast("输入图形验证码");
            return;
        }

        if (TextUtils.isEmpty(validateCode)) {
            showToast("输入短信验证码");
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            showToast("输入密码");
            return;
        }
        if (!cbProtocol.isChecked()) {
            showToast("请先阅读并同意用户使用协议");
            return;
        }
        showLoad();
        // The captcha is checked above for emptiness but is not put into this map; the invite code
        // is sent as typed, so an empty field sends an empty string.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("frontType", "app");//入口类型
        mapParam.put("codeType", "02");//验证码类型 02：注册
        mapParam.put("mobilePhone", phone);
        mapParam.put("smsCode", validateCode);
        // Hashed with the same Md5.getMd5_32 as the password login, so a password set here matches
        // what LoginActivity sends later.
        mapParam.put("loginPwd", Md5.getMd5_32(psw));
        mapParam.put("inviteCode", inviteId);
        httpRequest.post(this, AppApi.RegisterBySms, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(response.data, UserInfoBean.class));
                showToast("注册成功");
                closeLoad();
                Intent intent = new Intent(mContext, HomePageActivity.class);
                // CLEAR_TASK empties the task, so Back from the home page does not return to
                // registration or login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void reqConfig() {
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("textType", "01");//协议类型 01：用户协议
        httpRequest.post(mContext, AppApi.ConfigText, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                Bundle bundle = new Bundle();
                // response.data goes into the bundle under H5 with TYPE HTML and the agreement
                // title; closeLoad follows startActivity so the indicator is closed on this
                // screen.
                bundle.putString("H5", response.data);
                bundle.putString("TYPE", "HTML");
                bundle.putString("TITLE", "注册协议");
                startActivity(WebviewActivity.class, bundle);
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
