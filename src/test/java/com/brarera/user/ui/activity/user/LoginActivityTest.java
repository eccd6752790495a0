/*
 * Holds the screen-driving helpers that the other activity tests import statically, plus the login
 * screen's own tests. The helpers follow the backend's captcha and SMS state for the emulated
 * device. openLogin and openFrom wait until a captcha exists, typeCaptcha copies it into the form,
 * and sendSmsCode asks for a code and types what the backend stored. loginStatus and
 * assertLoggedInAndHome then check the outcome. typeCaptcha and sendSmsCode need a screen with
 * et_phone, et_graph_validate_code, tv_send_validate_code and et_validate_code.
 */
package com.brarera.user.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.Md5;
import com.brarera.user.util.file.FileSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

public class LoginActivityTest extends AppTestBase {

    /**
     * Replaces the whole text of the EditText id, so a later call overwrites rather than appends;
     * a view of another type fails with ClassCastException.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the login screen once the backend has drawn its captcha. */
    public static LoginActivity openLogin(BackendServer backend) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The backend keys captchas by the device's unique id, so the wait ends once a captcha for
        // this device exists.
        waitFor("the captcha", () -> backend.captcha(GetAndroidUniqueMark.getUniqueId(login)) != null);
        return login;
    }

    /** Clicks id on the caller and opens the screen of cls it starts, with the captcha it asks for drawn. */
    public static <T extends Activity> T openFrom(BackendServer backend, Activity caller, int id, Class<T> cls) {
        String device = GetAndroidUniqueMark.getUniqueId(caller);
        // String.valueOf turns an absent captcha into the string "null", so the comparison below
        // also works when the caller had none.
        String old = String.valueOf(backend.captcha(device));
        caller.findViewById(id).performClick();
        Intent next;
        // Started intents are drained in order and each one for another class is dropped, so
        // earlier intents are lost after a match. If none matches, next ends null and the
        // assertion fails with the class name.
        do {
            next = shadowOf(caller).getNextStartedActivity();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        assertNotNull(cls.getName(), next);
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        // Settles at most five times while the device's captcha is unchanged. A screen that asks
        // for a new captcha gets it drawn; one that asks for none costs only five settles.
        for (int i = 0; i < 5 && old.equals(String.valueOf(backend.captcha(device))); i++) {
            settle();
        }
        return screen;
    }

    /** Types the phone and the captcha the backend drew. */
    public static void typeCaptcha(BackendServer backend, Activity a, String phone) {
        String device = GetAndroidUniqueMark.getUniqueId(a);
        waitFor("the captcha", () -> backend.captcha(device) != null);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_graph_validate_code, backend.captcha(device));
    }

    /** Types phone and captcha, sends the SMS code and types it in; returns the code. */
    public static String sendSmsCode(BackendServer backend, Activity a, String phone, String codeType) {
        typeCaptcha(backend, a, phone);
        a.findViewById(R.id.tv_send_validate_code).performClick();
        // Waiting for the disabled send button as well ensures the screen handled the reply and
        // started its countdown, not just that the backend stored the code.
        waitFor("the SMS code", () -> backend.sms(phone, codeType) != null
                && !a.findViewById(R.id.tv_send_validate_code).isEnabled());
        type(a, R.id.et_validate_code, backend.sms(phone, codeType));
        return backend.sms(phone, codeType);
    }

    /** The backend's answer to a password login of phone with pwd: 1 when it holds that password. */
    public static int loginStatus(String phone, String pwd) {
        Map<String, String> p = new HashMap<>();
        p.put("mobilePhone", phone);
        // The password is hashed with Md5.getMd5_32 before sending; the tests read a status of 0
        // as a refused login.
        p.put("loginPwd", Md5.getMd5_32(pwd));
        return answer(AppApi.LoginByPwd, p).status;
    }

    /** Waits for the screen to open home as a fresh task and checks the stored user. */
    public static void assertLoggedInAndHome(Activity a, String phone) {
        waitFor("the home screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for exact equality, so any extra flag on the home intent fails
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(a.isFinishing());
        assertTrue(AppUserInfoUtil.IS_LOGIN);
        assertEquals(phone, AppUserInfoUtil.getUser().getLoginName());
    }

    private LoginActivity open() {
        return openLogin(backend);
    }

    @Test
    public void logsInBySmsCode() {
        LoginActivity login = open();
        // SMS-code login is the default mode: the code row shows and the password row stays gone
        // until tv_login_switch is clicked.
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_validate_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_psw).getVisibility());

        sendSmsCode(backend, login, PHONE, "01");
        assertEquals("验证码发送成功", latestToast());
        assertFalse(login.findViewById(R.id.tv_send_validate_code).isEnabled());
        // The button text turns into a countdown, checked only against digits followed by s.
        assertTrue(text(login, R.id.tv_send_validate_code).matches("\\d+s"));

        login.findViewById(R.id.tv_login).performClick();
        assertLoggedInAndHome(login, PHONE);
    }

    @Test
    public void logsInByPasswordAfterTheSwitch() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_switch).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_psw).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_validate_code).getVisibility());
        assertEquals("用短信验证码登录", text(login, R.id.tv_login_switch));

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_psw, PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        assertLoggedInAndHome(login, PHONE);
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        LoginActivity login = open();
        View send = login.findViewById(R.id.tv_send_validate_code);
        View submit = login.findViewById(R.id.tv_login);
        // Each click fills one more field, so each toast names the first missing or wrong field:
        // phone, then captcha, then the backend's captcha check. The wrong captcha stores no SMS
        // code.
        send.performClick();
        assertEquals("输入手机号", latestToast());
        type(login, R.id.et_phone, PHONE);
        send.performClick();
        assertEquals("输入图形验证码", latestToast());
        type(login, R.id.et_graph_validate_code, "x");
        send.performClick();
        waitFor("the refusal", () -> latestToast().equals("图形验证码错误"));
        assertNull(backend.sms(PHONE, "01"));

        submit.performClick();
        assertEquals("输入短信验证码", latestToast());
        type(login, R.id.et_validate_code, "000000");
        submit.performClick();
        waitFor("the refusal", () -> latestToast().equals("短信验证码错误或已过期"));
        // A three-digit phone is refused at once, with no wait for the backend.
        type(login, R.id.et_phone, "123");
        submit.performClick();
        assertEquals("输入正确的手机号", latestToast());

        login.findViewById(R.id.tv_login_switch).performClick();
        type(login, R.id.et_phone, PHONE);
        submit.performClick();
        assertEquals("输入密码", latestToast());
        type(login, R.id.et_psw, "wrong");
        submit.performClick();
        waitFor("the refusal", () -> latestToast().equals("手机号或密码错误"));

        // After every refusal no screen was started and no user was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppUserInfoUtil.getUser());
    }

    @Test
    public void aDifferentVersionOnTheBackendShowsTheUpdateDialog() {
        open();
        // While the installed version matches the backend's, no dialog appears after settling.
        // Lowering versionName to 0.9.0 makes the next login screen show the update dialog naming
        // V1.0.0.
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(MyApp.getInstance().getPackageManager())
                .getInternalMutablePackageInfo(MyApp.getInstance().getPackageName()).versionName = "0.9.0";
        open();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.0.0", text(dialog.findViewById(android.R.id.content), R.id.common_dialog_title));
    }

    @Test
    public void serverAddressIsStoredForTheNextStart() {
        LoginActivity login = open();
        // AppApi.BASE_IP is a static shared by all tests, so finally restores it even when an
        // assertion fails.
        String current = AppApi.BASE_IP;
        try {
            login.findViewById(R.id.tv_ip).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.findViewById(android.R.id.content);
            assertEquals("当前IP:" + current, text(root, R.id.common_dialog_content));
            ((EditText) root.findViewById(R.id.et_ip)).setText("localhost");
            ((EditText) root.findViewById(R.id.et_port)).setText(String.valueOf(backend.port()));

            root.findViewById(R.id.btn_choose_right).performClick();

            assertFalse(dialog.isShowing());
            assertEquals("http://localhost:" + backend.port(), FileSharedUtil.get(MyApp.getInstance(), "ip", ""));
            assertEquals("http://localhost:" + backend.port(), AppApi.BASE_IP);
        } finally {
            AppApi.BASE_IP = current;
        }
    }
}
