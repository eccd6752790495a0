/*
 * Tests registration in three ways. The full path runs from the login screen to home with a fresh
 * phone. The agreement opens in the webview. Refusals cover missing fields, an unchecked
 * agreement, an already registered phone and an unknown invite code. Success and failure are both
 * read back from the backend by a password login for the new phone.
 */
package com.brarera.user.ui.activity.user;

import static com.brarera.user.ui.activity.user.LoginActivityTest.assertLoggedInAndHome;
import static com.brarera.user.ui.activity.user.LoginActivityTest.loginStatus;
import static com.brarera.user.ui.activity.user.LoginActivityTest.openFrom;
import static com.brarera.user.ui.activity.user.LoginActivityTest.openLogin;
import static com.brarera.user.ui.activity.user.LoginActivityTest.sendSmsCode;
import static com.brarera.user.ui.activity.user.LoginActivityTest.type;
import static com.brarera.user.ui.activity.user.LoginActivityTest.typeCaptcha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.ui.activity.home.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegActivityTest extends AppTestBase {

    /**
     * A phone the backend does not hold, unlike PHONE, which the refusal test shows is already
     * registered.
     */
    private static final String NEW_PHONE = "13900000001";

    private RegActivity open() {
        return Robolectric.buildActivity(RegActivity.class).setup().get();
    }

    @Test
    public void registersFromTheLoginScreenAndOpensHome() {
        RegActivity reg = openFrom(backend, openLogin(backend), R.id.tv_reg, RegActivity.class);
        sendSmsCode(backend, reg, NEW_PHONE, "02");
        type(reg, R.id.et_psw, "abc123");
        // Without this checkbox, submit is refused with the agreement toast, as the last test
        // shows.
        reg.findViewById(R.id.cb_protocol).performClick();

        reg.findViewById(R.id.tv_login).performClick();
        assertLoggedInAndHome(reg, NEW_PHONE);
        assertEquals("注册成功", latestToast());
        // The password login proves the backend stored the account with abc123, not just that the
        // app went home.
        assertEquals(1, loginStatus(NEW_PHONE, "abc123"));
    }

    @Test
    public void agreementTextOpensInTheWebview() {
        RegActivity reg = open();
        reg.findViewById(R.id.tv_protocol).performClick();
        waitFor("the agreement", () -> shadowOf(reg).peekNextStartedActivity() != null);

        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(reg).getNextStartedActivity()).setup().get();
        assertFalse(web.isFinishing());
        assertEquals("注册协议", text(web, R.id.tv_public_titleBar_title));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadData().data.contains("用户协议"));
    }

    @Test
    public void missingFieldsTheAgreementAndTakenOrUnknownEntriesAreRefused() {
        RegActivity reg = open();
        View send = reg.findViewById(R.id.tv_send_validate_code);
        View submit = reg.findViewById(R.id.tv_login);
        send.performClick();
        assertEquals("输入手机号", latestToast());
        // With no phone typed, submit asks for a correct phone while send asks for a phone, so the
        // two buttons report the empty field with different messages.
        submit.performClick();
        assertEquals("输入正确的手机号", latestToast());
        typeCaptcha(backend, reg, PHONE);
        send.performClick();
        // PHONE is already registered, so the send is refused and no SMS code of type 02 is
        // stored.
        waitFor("the refusal", () -> latestToast().equals("该手机号已注册，请直接登录"));
        assertNull(backend.sms(PHONE, "02"));

        sendSmsCode(backend, reg, NEW_PHONE, "02");
        submit.performClick();
        assertEquals("输入密码", latestToast());
        type(reg, R.id.et_psw, "abc123");
        submit.performClick();
        assertEquals("请先阅读并同意用户使用协议", latestToast());
        reg.findViewById(R.id.cb_protocol).performClick();
        type(reg, R.id.et_invite_id, "999999");
        // A filled invite code is checked by the backend; 999999 is unknown, so no account is
        // created and the password login below answers 0.
        submit.performClick();
        waitFor("the refusal", () -> latestToast().equals("邀请码不存在"));

        assertNull(shadowOf(reg).getNextStartedActivity());
        assertNull(AppUserInfoUtil.getUser());
        assertEquals(0, loginStatus(NEW_PHONE, "abc123"));
    }
}
