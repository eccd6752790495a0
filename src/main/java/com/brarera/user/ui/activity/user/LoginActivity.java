/*
 * Drives the sign-in screen, which accepts a phone number plus either a password or an SMS code,
 * each alongside a server-issued image captcha. initView routes eight clickable views to onClick,
 * and initData then flips the mode to SMS, loads the first captcha and checks the server's latest
 * app version. Sending an SMS code is a chain: onClick checks the phone is not empty,
 * reqCheckCaptcha has the server verify the typed captcha, and only that success calls
 * reqSendSmsCode. Inputs are re-read from the EditTexts at each step, and a successful login
 * stores the returned user and replaces the whole task with the home page.
 */
package com.brarera.user.ui.activity.user;

import android.content.Intent;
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
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.AppUpdataBean;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.dialog.AppUpdataDialog;
import com.brarera.user.dialog.IpInputDialog;
import com.brarera.user.dialog.YSXYDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.util.AppUtil;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.Md5;
import com.brarera.user.util.StrUtil;
import com.brarera.user.util.file.FileSharedUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.CountdownButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llPhone;
    private EditText etPhone;
    private RelativeLayout rlGraphValidateCode;
    private EditText etGraphValidateCode;
    private ImageView ivGraphValidateCode;
    private LinearLayout llPsw;
    private EditText etPsw;
    private RelativeLayout rlValidateCode;
    private EditText etValidateCode;
    private CountdownButton tvSendValidateCode;
    private TextView tvLogin;
    private TextView tvLoginSwitch;
    private ImageView ivBack;
    private TextView tvLoginForgetPsw;
    private TextView tvIp;
    private TextView tvReg;

    /**
     * Starts at 0, but initData calls loginTypeSwitch once, so the screen opens in SMS mode (type
     * 1); each later tap on the switch text toggles it again. login() reads it to choose between
     * reqLoginBySms and reqLoginByPwd.
     */
    private int type = 0;//登录类型 0：密码 1：短信

    /**
     * Copies of the inputs that the request methods send; they are current only right after
     * login() or the send-code path has refreshed them from the EditTexts.
     */
    private String phone;
    private String validateCode;
    private String graphValidateCode;
    private String psw;
    YSXYDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with dark icons, with the layout kept clear of the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public int initLayout() {
        return R.layout.ac_login;
    }

    @Override
    public void initView() {
        // The layout carries its own back icon (iv_back), so the shared title bar is hidden.
        setTitleBarVisibility(View.GONE);
        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);
        rlGraphValidateCode = findViewById(R.id.rl_graph_validate_code);
        etGraphValidateCode = findViewById(R.id.et_graph_validate_code);
        ivGraphValidateCode = findViewById(R.id.iv_graph_validate_code);
        llPsw = findViewById(R.id.ll_psw);
        etPsw = findViewById(R.id.et_psw);
        rlValidateCode = findViewById(R.id.rl_validate_code);
        etValidateCode = findViewById(R.id.et_validate_code);
        tvSendValidateCode = findViewById(R.id.tv_send_validate_code);
        tvLogin = findViewById(R.id.tv_login);
        tvLoginSwitch = findViewById(R.id.tv_login_switch);
        ivBack = findViewById(R.id.iv_back);
        tvLoginForgetPsw = findViewById(R.id.tv_login_forget_psw);
        tvIp = findViewById(R.id.tv_ip);
        tvReg = findViewById(R.id.tv_reg);

        // Every tap on these views goes to onClick, which dispatches on the view id; a view left
        // out here does nothing when tapped.
        ivBack.setOnClickListener(this);
        ivGraphValidateCode.setOnClickListener(this);
        tvSendValidateCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvLoginSwitch.setOnClickListener(this);
        tvLoginForgetPsw.setOnClickListener(this);
        tvReg.setOnClickListener(this);
        tvIp.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This call turns type from 0 into 1, so the first state is SMS login with the password
        // row hidden and the code row shown.
        loginTypeSwitch();
        // Loads the first captcha image; tapping the image calls reqCaptcha again for a fresh one.
        reqCaptcha();
        // Runs in the background of the login screen and only shows a dialog when the versions
        // differ.
        getLatestAppVersion();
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
                login();
                break;
            case R.id.tv_login_forget_psw:
                tvLoginForgetPsw.setEnabled(false);
                startActivity(ForgetPswActivity.class);
                tvLoginForgetPsw.setEnabled(true);
                break;
            case R.id.tv_login_switch:
                loginTypeSwitch();
                break;
            case R.id.tv_reg:
                startActivity(new Intent(mContext, RegActivity.class));
                break;
            case R.id.tv_ip:
                new IpInputDialog(mContext).showDialog();
                break;
            case R.id.tv_send_validate_code:
                // Only emptiness is checked here, not the phone format that login() enforces; e.g.
                // "123" passes and goes on to the captcha check. The return leaves onClick early.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("输入手机号");
                    return;
                }
                // Starts the captcha-then-SMS chain; the SMS request itself is sent only from the
                // success callback of reqCheckCaptcha.
                reqCheckCaptcha();
                break;
        }
    }

    /**
     * 登录方式切换
     */
    private void loginTypeSwitch() {
        // Type 1 shows the SMS code row and offers a switch back to password; type 0 shows the
        // password row. The captcha row is never hidden, since both login requests send the
        // captcha.
        if (type == 0) {
            type = 1;
            tvLoginSwitch.setText("用密码登录");
            llPsw.setVisibility(View.GONE);
            rlValidateCode.setVisibility(View.VISIBLE);
        } else {
            type = 0;
            tvLoginSwitch.setText("用短信验证码登录");
            llPsw.setVisibility(View.VISIBLE);
            rlValidateCode.setVisibility(View.GONE);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // All four inputs are read fresh so the request methods, which use the fields, see what is
        // on screen now; the captcha text is read but not checked here, so an empty captcha is
        // still sent.
        phone = etPhone.getText().toString();
        graphValidateCode = etGraphValidateCode.getText().toString();
        validateCode = etValidateCode.getText().toString();
        psw = etPsw.getText().toString();

        // The phone format is checked before the mode-specific checks; e.g. in SMS mode with an
        // empty code, a malformed phone is reported first.
        if (!StrUtil.isPhoneNum(phone)) {
            showToast("输入正确的手机号");
            return;
        }

        if (type == 1) {
            if (TextUtils.isEmpty(validateCode)) {
                showToast("输入短信验证码");
                return;
            }
            reqLoginBySms();
        } else {
            if (TextUtils.isEmpty(psw)) {
                showToast("输入密码");
                return;
            }
            reqLoginByPwd();
        }
    }

    /**
     * 获取图形验证码
     */
    private void reqCaptcha() {
        Map<String, String> mapParam = new HashMap<>();
        // The same device identifier goes into every captcha check, SMS and login request of this
        // screen.
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        // Requested image size, 130 by 50, passed as strings as the parameter map requires.
        mapParam.put("captchaWidth", "130");
        mapParam.put("captchaHigth", "50");
        httpRequest.post(this, AppApi.Captcha, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // response.data is appended to AppApi.BASE_IMG to form the image address that
                // GlideUtil loads into the tappable captcha view.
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
        // Re-read so reqSendSmsCode, which sends this field, gets exactly the value the server has
        // just verified.
        graphValidateCode = etGraphValidateCode.getText().toString();
        if (TextUtils.isEmpty(graphValidateCode)) {
            showToast("输入图形验证码");
            return;
        }
        // Every path after showLoad reaches closeLoad, in either callback.
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captcha", graphValidateCode);
        httpRequest.post(this, AppApi.CheckCaptcha, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The load indicator is closed first because reqSendSmsCode opens its own around
                // the next request.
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
        mapParam.put("codeType", "01");//验证码类型 01：登录
        mapParam.put("mobilePhone", phone);
        httpRequest.post(this, AppApi.SendSmsCode, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The countdown on the send button starts only after the server accepts the send;
                // on failure start() is never called.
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
     * 短信登录
     */
    private void reqLoginBySms() {
        // Sends the phone, SMS code and captcha captured by login(), with codeType 01 to match the
        // code requested by reqSendSmsCode.
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captcha", graphValidateCode);
        mapParam.put("frontType", "app");//入口类型
        mapParam.put("codeType", "01");//验证码类型 01：登录
        mapParam.put("mobilePhone", phone);
        mapParam.put("smsCode", validateCode);
        httpRequest.post(this, AppApi.LoginBySms, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // response.data is parsed into UserInfoBean and handed to AppUserInfoUtil.setUser
                // before the home page starts.
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(response.data, UserInfoBean.class));
                showToast("登录成功");
                Intent intent = new Intent(mContext, HomePageActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task before HomePageActivity
                // starts, so Back from home does not return to this login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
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

    /**
     * 密码登录
     */
    private void reqLoginByPwd() {
        showLoad();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        mapParam.put("captcha", graphValidateCode);
        mapParam.put("mobilePhone", phone);
        // The password is sent as the output of Md5.getMd5_32, not as typed; RegActivity sends
        // loginPwd the same way, so both screens must keep using the same function.
        mapParam.put("loginPwd", Md5.getMd5_32(psw));
        httpRequest.post(this, AppApi.LoginByPwd, mapParam, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(response.data, UserInfoBean.class));
                showToast("登录成功");
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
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

    /**
     * 检查更新
     */
    private void getLatestAppVersion() {
        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        httpRequest.post(this, AppApi.getLatestAppVersion, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AppUpdataBean bean = GsonUtil.GsonToBean(response.data, AppUpdataBean.class);
                // Any difference in versionName, not only a higher one, opens AppUpdataDialog;
                // e.g. server "1.2.0" against an installed "1.3.0" still shows it. A null bean or
                // null Android section shows nothing.
                if (bean != null && bean.getAndroidVersion() != null)
                    if (!TextUtils.equals(bean.getAndroidVersion().getVersionName(), AppUtil.getVersionName(mContext)))
                        new AppUpdataDialog(mContext, bean).showDialog();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void reqConfig2() {
        if ((boolean) FileSharedUtil.get(this, "LOGIN", true)) {
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("textType", "06");//协议类型 06：用户隐私政策
            httpRequest.post(mContext, AppApi.ConfigText, mapParam, new ResultCallback() {
                @Override
                public void success(BaseResponse response) {
                    closeLoad();
                    dialog = new YSXYDialog(LoginActivity.this, response.data, new YSXYDialog.DialogTwoClick() {
                        @Override
                        public void leftBtn() {
                            dialog.closeDialog();
                            finish();
                        }

                        @Override
                        public void rightBtn() {
                            dialog.closeDialog();
                            FileSharedUtil.put(MyApp.getInstance(), "LOGIN", false);
                        }
                    });
                    dialog.showDialog();
                }

                @Override
                public void failed(BaseResponse response) {
                    showToast(response.msg);
                }
            });
        }
    }
}
