/*
 * Drives the password change for a logged-in user with the shared login-test helpers against the
 * test backend, then checks the result by trying password logins on that backend. The main path
 * walks from home to the fifth tab, then settings, then the change screen, building each from the
 * intent the previous screen started. The refusal test builds the change screen directly.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.user.LoginActivityTest.loginStatus;
import static com.brarera.user.ui.activity.user.LoginActivityTest.openFrom;
import static com.brarera.user.ui.activity.user.LoginActivityTest.sendSmsCode;
import static com.brarera.user.ui.activity.user.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.ui.activity.home.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdatePswActivityTest extends AppTestBase {

    @Test
    public void changesThePasswordFromSettingsOnTheMyTab() {
        login();
        HomePageActivity home = openHome().get();
        // The settings button sits on the fifth tab, so that tab is clicked and given a settle()
        // pass before openFrom clicks iv_set.
        home.findViewById(R.id.btn_tab_main_five).performClick();
        settle();
        SetActivity set = openFrom(backend, home, R.id.iv_set, SetActivity.class);
        assertEquals("设置", text(set, R.id.tv_public_titleBar_title));

        UpdatePswActivity update = openFrom(backend, set, R.id.tv_update_psw, UpdatePswActivity.class);
        sendSmsCode(backend, update, PHONE, "03");
        type(update, R.id.et_psw, "654321");
        type(update, R.id.et_psw_two, "654321");
        update.findViewById(R.id.tv_complete).performClick();

        waitFor("the change", update::isFinishing);
        assertEquals("密码修改成功", latestToast());
        // Both logins are checked: the new password must answer 1 and the old one 0, so a change
        // that only added a password would fail.
        assertEquals(1, loginStatus(PHONE, "654321"));
        assertEquals(0, loginStatus(PHONE, PASSWORD));
    }

    @Test
    public void anEmptyPhoneOrDifferentPasswordsChangeNothing() {
        login();
        UpdatePswActivity update = Robolectric.buildActivity(UpdatePswActivity.class).setup().get();
        update.findViewById(R.id.tv_send_validate_code).performClick();
        assertEquals("输入手机号", latestToast());

        sendSmsCode(backend, update, PHONE, "03");
        type(update, R.id.et_psw, "654321");
        type(update, R.id.et_psw_two, "654320");
        update.findViewById(R.id.tv_complete).performClick();
        assertEquals("两次密码不一致", latestToast());
        // settle() lets any pending request run before the screen is checked to still be open and
        // the old password to still log in.
        settle();
        assertFalse(update.isFinishing());
        assertEquals(1, loginStatus(PHONE, PASSWORD));
    }
}
