package com.brarera.user.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarera.user.AppTestBase;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.LoginActivity;

import org.junit.Test;

public class HttpRequestTest extends AppTestBase {

    @Test
    public void aSessionTheBackendEndedClearsTheUserAndOpensLogin() {
        UserInfoBean user = login();
        user.setUserId("ended");
        AppUserInfoUtil.setUser(user);

        HomePageActivity home = openHome().get();
        waitFor("the logout", () -> AppUserInfoUtil.getUser() == null);
        Intent next;
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(AppUserInfoUtil.IS_LOGIN);
        assertNull(AppUserInfoUtil.getUser());
    }
}
