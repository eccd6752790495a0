/*
 * Resets a forgotten password from the login screen without logging in first, using the shared
 * login-test helpers and the test backend, and proves the outcome by password logins on that
 * backend. The refusal test covers an unregistered phone and a mismatched password pair. The
 * backend rejects the phone's send before storing any SMS code. The mismatch leaves the activity
 * open and the old password valid.
 */
package com.brarera.user.ui.activity.user;

import static com.brarera.user.ui.activity.user.LoginActivityTest.loginStatus;
import static com.brarera.user.ui.activity.user.LoginActivityTest.openFrom;
import static com.brarera.user.ui.activity.user.LoginActivityTest.openLogin;
import static com.brarera.user.ui.activity.user.LoginActivityTest.sendSmsCode;
import static com.brarera.user.ui.activity.user.LoginActivityTest.type;
import static com.brarera.user.ui.activity.user.LoginActivityTest.typeCaptcha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPswActivityTest extends AppTestBase {

    @Test
    public void resetsTheForgottenPasswordFromTheLoginScreen() {
        ForgetPswActivity forget = openFrom(backend, openLogin(backend), R.id.tv_login_forget_psw,
                ForgetPswActivity.class);
        sendSmsCode(backend, forget, PHONE, "03");
        type(forget, R.id.et_psw, "654321");
        type(forget, R.id.et_psw_two, "654321");

        forget.findViewById(R.id.tv_complete).performClick();
        waitFor("the reset", forget::isFinishing);
        assertEquals("密码修改成功", latestToast());
        assertEquals(1, loginStatus(PHONE, "654321"));
        assertEquals(0, loginStatus(PHONE, PASSWORD));
    }

    @Test
    public void anUnknownPhoneOrDifferentPasswordsChangeNothing() {
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // 13900000009 is a phone the backend does not know, so typeCaptcha is used alone:
        // sendSmsCode would wait for an SMS that never comes.
        typeCaptcha(backend, forget, "13900000009");
        forget.findViewById(R.id.tv_send_validate_code).performClick();
        waitFor("the refusal", () -> latestToast().equals("该手机号未注册，请先注册"));
        assertNull(backend.sms("13900000009", "03"));

        // The same screen then gets a real code for PHONE, so the mismatched pair is the only
        // reason left for the refusal below.
        sendSmsCode(backend, forget, PHONE, "03");
        type(forget, R.id.et_psw, "654321");
        type(forget, R.id.et_psw_two, "654320");
        forget.findViewById(R.id.tv_complete).performClick();
        assertEquals("两次密码不一致", latestToast());
        settle();
        assertFalse(forget.isFinishing());
        assertEquals(1, loginStatus(PHONE, PASSWORD));
    }
}
